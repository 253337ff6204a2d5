/*
 * Command-line entry point that gathers input grid files and feeds each one to ProcessGrid. main
 * parses the options and builds one file list, taking the -f file first, then a directory walk,
 * then the entries of a list file. It then optionally parses an XML config into a
 * profile-to-actions table, sets the root log handlers' level and processes the files in turn.
 * Grid and writer errors for one file are logged and the loop moves on. Command-line, I/O and
 * config errors end the run with a log message. Loading the class also loads the GridTransformDll
 * native library.
 */
package hec.heclib.grid.UnifiedGridLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.io.DirectoryWalker;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.xml.sax.SAXException;

public class UnifiedGridLoader {
	/**
	 * main looks options up by their short names only.
	 */
	private static final String CONFIG_SHORT_OPTION = "c";
	private static final String CONFIG_LONG_OPTION = "config";
	private static final String CONFIG_OPTION_DESCRIPTION = "name of the xml config file";

	private static final String DIRECTORY_SHORT_OPTION = "d";
	private static final String DIRECTORY_LONG_OPTION = "directory";
	private static final String DIRECTORY_OPTION_DESCRIPTION =
		"name of the directory containing the input files";

	private static final String FILE_SHORT_OPTION = "f";
	private static final String FILE_LONG_OPTION = "file";
	private static final String FILE_OPTION_DESCRIPTION = "name of the input file";

	private static final String HELP_SHORT_OPTION = "h";
	private static final String HELP_LONG_OPTION = "help";
	private static final String HELP_OPTION_DESCRIPTION = "print help message";

	private static final String LIST_SHORT_OPTION = "l";
	private static final String LIST_LONG_OPTION = "list";
	private static final String LIST_OPTION_DESCRIPTION = "name of the file containing a list of input files";

	private static final String SCHEMA_SHORT_OPTION = "m";
	private static final String SCHEMA_LONG_OPTION = "schema";
	private static final String SCHEMA_OPTION_DESCRIPTION =
		"name of the schema file to validate config xml file";

	private static final String RECURSIVE_SHORT_OPTION = "r";
	private static final String RECURSIVE_LONG_OPTION = "recursive";
	private static final String RECURSIVE_OPTION_DESCRIPTION =
		"recurse through input directory (used in conjunction with -d option)";

	private static final String SUFFIX_SHORT_OPTION = "s";
	private static final String SUFFIX_LONG_OPTION = "suffix";
	private static final String SUFFIX_OPTION_DESCRIPTION = "suffix filter string (used in conjunction with -d option)";

	private static final String TYPE_SHORT_OPTION = "t";
	private static final String TYPE_LONG_OPTION = "type";
	private static final String TYPE_OPTION_DESCRIPTION = "type of input file (xmrg/cdf/grib)";

	private static final String VERBOSE_SHORT_OPTION = "v";
	private static final String VERBOSE_LONG_OPTION = "verbose";
	private static final String VERBOSE_OPTION_DESCRIPTION = "turn on detailed debugging info";

	/**
	 * Maps lower-case verbose arguments to logging levels; main falls back to INFO for strings not
	 * found here.
	 */
	private static Hashtable<String, Level> levelMap = new Hashtable<String, Level>();
	private static Logger _logger;;

	static {
		levelMap.put("severe", Level.SEVERE);
		levelMap.put("warning", Level.WARNING);
		levelMap.put("info", Level.INFO);
		levelMap.put("config", Level.CONFIG);
		levelMap.put("fine", Level.FINE);
		levelMap.put("finer", Level.FINER);
		levelMap.put("finest", Level.FINEST);
		
		_logger = Logger.getLogger(UnifiedGridLoader.class.getName());

        // Runs when the class loads, before main; if the library is not on java.library.path,
        // UnsatisfiedLinkError is thrown and the program never starts.
        System.loadLibrary("GridTransformDll");
    }

   	/**
   	 * Registers every option on the given Options; a true third argument means the option takes a
   	 * value.
   	 */
   	private static void createOptions(Options opt) {
		opt.addOption(CONFIG_SHORT_OPTION, CONFIG_LONG_OPTION, true, CONFIG_OPTION_DESCRIPTION);
		opt.addOption(DIRECTORY_SHORT_OPTION, DIRECTORY_LONG_OPTION, true, DIRECTORY_OPTION_DESCRIPTION);
		opt.addOption(FILE_SHORT_OPTION, FILE_LONG_OPTION, true, FILE_OPTION_DESCRIPTION);
		opt.addOption(HELP_SHORT_OPTION, HELP_LONG_OPTION, false, HELP_OPTION_DESCRIPTION);
		opt.addOption(LIST_SHORT_OPTION, LIST_LONG_OPTION, true, LIST_OPTION_DESCRIPTION);
		opt.addOption(SCHEMA_SHORT_OPTION, SCHEMA_LONG_OPTION, true, SCHEMA_OPTION_DESCRIPTION);
		opt.addOption(RECURSIVE_SHORT_OPTION, RECURSIVE_LONG_OPTION, false,RECURSIVE_OPTION_DESCRIPTION);
		opt.addOption(SUFFIX_SHORT_OPTION, SUFFIX_LONG_OPTION, true, SUFFIX_OPTION_DESCRIPTION);
		opt.addOption(TYPE_SHORT_OPTION, TYPE_LONG_OPTION, true, TYPE_OPTION_DESCRIPTION);

		// create the Option 
		OptionBuilder.withArgName("property=value");
		// OptionBuilder keeps its settings in static state until create, so these calls must stay
		// together and in this order. -D takes two values split at '=', so -Dkey=value yields key
		// and value.
		OptionBuilder.hasArgs(2);
		OptionBuilder.withValueSeparator();
		OptionBuilder.withDescription("use value for given property");
		Option property  = OptionBuilder.create("D");
		opt.addOption(property);

		// verbose needs a level name as its argument; it is not a bare switch.
		opt.addOption(VERBOSE_SHORT_OPTION, VERBOSE_LONG_OPTION, true, VERBOSE_OPTION_DESCRIPTION );
	}

	// Hook for sanity checks on command line options; currently performs none
	private static void validateCommandLineOptions(CommandLine cl) {
	}

	/**
	 * Appends file paths under dirFile to fileList. With a suffix, the filter also accepts
	 * directories so the walk can descend, and suffix matching is case-sensitive. Without a
	 * suffix, every file is taken.
	 */
	private static void getListOfFiles(String dirFile, String suffixFilterString,
			boolean recursive, ArrayList<String> fileList) throws IOException {
		// Declared with var so the anonymous subclass type is kept and its extra collect method
		// can be called. The depth limit is -1 for unlimited or 1 for the start directory's own
		// files only: without -r, data/a.xmrg is added but data/sub/b.xmrg is not.
		var dw = new DirectoryWalker<String> (suffixFilterString == null? null :
			FileFilterUtils.or(FileFilterUtils.directoryFileFilter(), FileFilterUtils.suffixFileFilter(suffixFilterString)),recursive?-1:1) {
			@Override
			protected void handleFile(File file, int depth, Collection<String> results) {
				results.add(file.getPath());
			}

			// Exposes the protected walk so the enclosing method can start the traversal.
			public void collect(String file, Collection<String> fileList) throws IOException{
				walk(new File(file), fileList);
			}
		};
		
		dw.collect(dirFile, fileList);
	}

	public static void main(String[] args) {
		// Stays null when no -c option is given, and ProcessGrid then falls back to the default
		// action list.
		Hashtable<GridProfile, ArrayList<GridAction>> profileActionHash = null;

		Options commandLineOptions = new Options();
		createOptions(commandLineOptions);

		CommandLineParser parser = new GnuParser();

		// Process command line options
		try {
			// Parse the command line
			CommandLine commandLine = parser.parse(commandLineOptions, args);

			// Help is printed, but the run then continues with the other options.
			if (commandLine.hasOption(HELP_SHORT_OPTION)) {
				HelpFormatter format = new HelpFormatter();
				format.printHelp( "UnifiedGridLoader: ", commandLineOptions );
			}

			validateCommandLineOptions(commandLine);

			ArrayList<String> fileList = new ArrayList<String>();
			String suffixFilterString = null;

			// If user has specified -file option with an input file, add it to the list first
			if (commandLine.hasOption(FILE_SHORT_OPTION)) {
				String fileName = commandLine.getOptionValue(FILE_SHORT_OPTION);
				// Only regular files are added; a missing path or a directory is logged and
				// skipped.
				if ((new File(fileName){}).isFile())
					fileList.add(fileName);
				else
					_logger.warning("Input file is a directory or doesn't exist: " + fileName);
			}

			// if user has specified -suffix option, then get the value
			if (commandLine.hasOption(SUFFIX_SHORT_OPTION))
				suffixFilterString = commandLine.getOptionValue(SUFFIX_SHORT_OPTION);

			// traverse directory to build a list of files if user has specified
			// directory option
			if (commandLine.hasOption(DIRECTORY_SHORT_OPTION)) {
				getListOfFiles(commandLine.getOptionValue(DIRECTORY_SHORT_OPTION),
					suffixFilterString, commandLine.hasOption(RECURSIVE_SHORT_OPTION), fileList);
			}

			// Retrieve list of input files from -l option file and add it to filelist
			if (commandLine.hasOption(LIST_SHORT_OPTION)) {
				String listFileName = commandLine.getOptionValue(LIST_SHORT_OPTION);
				File listFile = new File(listFileName);
				if (listFile.isFile()) {
					// Each line is taken as a path, read with the platform default encoding; a
					// blank line fails isFile and is logged as a warning.
					for (String fileName : FileUtils.readLines(listFile)) {
						if ((new File(fileName).isFile()))
							fileList.add(fileName);
						else
							_logger.warning("Input file is a directory or doesn't exist: " + fileName);
					}
				}
				else
					_logger.warning("Input file list is a directory or doesn't exist: " + listFileName);
			}

			// Parse config file
			if (commandLine.hasOption(CONFIG_SHORT_OPTION)) {
				GridConfigParser configParser = new GridConfigParser();

				configParser.setConfigFile(commandLine.getOptionValue(CONFIG_SHORT_OPTION));

				if(commandLine.hasOption(SCHEMA_SHORT_OPTION))
					configParser.setSchemaFile(commandLine.getOptionValue(SCHEMA_SHORT_OPTION));

				// Parsed after the file list is built, so a bad config file aborts the run after
				// the directory walk but before any file is processed.
				profileActionHash = configParser.parse();
			}

			// Set logging level based on the level string   
			if (commandLine.hasOption(VERBOSE_SHORT_OPTION)) {
				String logLevel = commandLine.getOptionValue(VERBOSE_SHORT_OPTION);
				Level level = Level.INFO;

				if (levelMap.get(logLevel.toLowerCase()) != null)
					level = levelMap.get(logLevel.toLowerCase());
				else
					_logger.warning("Invalid verbose string. Setting log levels to info");

				// Set the log level
				Handler[] handlers =
					Logger.getLogger( "" ).getHandlers();    
				for ( int index = 0; index < handlers.length; index++ ) {    
					handlers[index].setLevel( level );    
				}  
			}

			// Iterate through the list of input files and process them
			for (String file : fileList) {
				try {
					ProcessGrid pg = new ProcessGrid();
					pg.setFileName(file);

					// Process the grid file
					pg.process(profileActionHash);
				}
				catch(GridException exp) {
					_logger.warning("Grid Exception: " + exp.getMessage());
				}
                catch(GridWriterException exp) {
                    _logger.warning("Error processing grid file: " + exp.getMessage());
                }
			}
		}
		catch (ParseException exp){
			_logger.severe("Error parsing command line arguments: " + exp.getMessage());
		}
		catch (IOException exp) {
			_logger.severe("Error while traversing input directory or reading config file: " + exp.getMessage());
		}
		catch (SAXException exp) {
			_logger.warning("Error parsing config XML file: " + exp.getMessage());
		}
		catch (ParserConfigurationException exp) {
			_logger.warning("Error validating config XML file: " + exp.getMessage());
		}
	}
}
