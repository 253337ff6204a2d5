package hec.plugins.dssvue.ncdc;

import hec.dssgui.ListSelection;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.TimeSeriesContainer;
import hec.util.FortranField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.Arrays;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import rma.util.RMAIO;

/**
 * Import NCDC (National Climatic Data Center) data.  The file format differs depending 
 * on the type of data. This importer attempts to cover most of the seen formats, 
 * but some files may fail to load.
 */
public class NcdcImport3
{

	/**
	 * Mode values are saved in user preferences under "Mode" and read back by the file chooser, so
	 * their numbers must stay stable.
	 */
	public static int DATA_ONLY = 1;
	public static int IMPLICIT_IRREGULAR = 2;
	public static int REGULAR = 3;
	
	// Default to normal data
	protected int _mode = REGULAR;

	public final int Format3240ND = 1;
	public final int Format3260ND = 2;
	public final int Format3240Delim = 3;
	public final int Format3260Delim = 4;
	public final int Format3220Delim = 5; // monthly txt files
	public final int Format3220ND = 6; // old monthly format
	public final int FormatLCD = 7;// LCD csv
	public final int Format3505 = 8;
	public final int FormatDS3200 = 9;
	public final int FormatGSOD = 10;
	public final int Format3200Delim = 11;
	public final int Format3200ND = 12;
	
	public final int Format_CSV =13;

	// Fill in the times between data values on the interval
	protected boolean _fillOnInterval;

	// The column descriptors and the line with the titles (labels)
	protected FortranField[] _fields;
	protected String _titleLine;
	protected String _titleUnderline;
	protected String[] _parsedTitle;
	protected String _Fpart = "NCDC";
	public String _softwareVersion = "3.5";
	public String _softwareDate = "06 Feb 2017";
	
	
	public File[] selectFiles(Component parent)
	{
		// The last directory and mode are stored per user under this class's package, and the
		// chosen mode is also applied to this importer.
		Preferences prefs = Preferences.userNodeForPackage(getClass());
		String directory = prefs.get("NcdcDirectory", "");
		NcdcFileChooser chooser;

		if(directory != null && directory.length() > 0)
		{
			chooser = new NcdcFileChooser(directory);
		}
		else
		{
			chooser = new NcdcFileChooser();
		}
		
		// Display the mode (data only, irregular, regular) from last import
		int mode = prefs.getInt("Mode",REGULAR);
		chooser.setMode(mode);
		
		int result = chooser.showOpenDialog(parent);
		File[] files = (result == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFiles() : null;
		// Null when the dialog is cancelled or nothing is chosen.
		if (files == null || files.length == 0)
		{
			return null;
		}
		
		// Save the directory for the next time the filechooser is called
		directory = RMAIO.getDirectoryFromPath(files[0].getPath());
		// Only the first file's directory is remembered.
		prefs.put("NcdcDirectory", directory);
		
		// Save the mode for next time the filechooser is called
		mode = chooser.getMode();
		this.setMode(mode);
		prefs.putInt("Mode",mode);
		
		return files;
		
	}

	/**
	 * Returns the total number of values imported, 0 when no file was chosen, or -1 at the first
	 * file whose result is null. Containers from earlier files stay in the vector.
	 */
	public int selectFilesAndImport(Component parent, Vector timeSeriesContainers, stringContainer errorMessage)
	{

		ListSelection _ls = null;
		if (parent instanceof ListSelection)
		{
			_ls = (ListSelection) parent;
		}

		File[] files = selectFiles(parent);
		if (files == null || files.length == 0)
		{
			return 0;
		}

		int numberValues = 0;

		for (int i = 0; i < files.length; ++i)
		{
			if (_ls != null)
			{
				_ls.setCursorWait("Importing " + files[i].getAbsolutePath());
			}

			Vector containers = processFile(files[i], errorMessage);

			// check errors
			if (containers != null)
			{
				for (int j = 0; j < containers.size(); j++)
				{
					TimeSeriesContainer tsc = (TimeSeriesContainer) containers.elementAt(j);
					timeSeriesContainers.add(tsc);
					numberValues += tsc.numberValues;
				}

			}
			else
			{
				StringBuffer sb = new StringBuffer();
				sb.append("Error in importing NCDC data from ");
				sb.append(files[i].getAbsolutePath());
				if (errorMessage.string != null && errorMessage.string.length() > 0)
				{
					sb.append("\n");
					sb.append(errorMessage.string);
				}
				errorMessage.string = sb.toString();
				
				return -1;
			}

		}

		if (_ls != null)
		{
			_ls.setCursorDefault();
		}

		return numberValues;

	}

	/**
	 * A simple way to display the results of the import in the GUI
	 * @param parent Can be anything, just use null when running from command line
	 * @param numberDataSets
	 * @param numberValues
	 * @param errorMessage
	 */
	public static void showDoneMessage(Component parent, int numberDataSets, int numberValues, stringContainer errorMessage)
	{
		// A zero count shows errorMessage as a warning instead of a summary.
		if (numberValues == 0)
		{
			JOptionPane.showMessageDialog(parent, errorMessage.string, "NCDC Import", JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			JOptionPane.showMessageDialog(parent, "Imported " + Integer.toString(numberValues) + " values in "
				+ Integer.toString(numberDataSets) + " data sets.", "NCDC Import", JOptionPane.INFORMATION_MESSAGE);
		}
		
	}

	/**
	 * Set the mode for importing data
	 * @param mode DATA_ONLY (only matters if missing values are set explicitly)
	 *             IMPLICIT_IRREGULAR (use data only and no start or end times to determine intervals)
	 *             REGULAR (fill in missing values with old NCDC convention)
	 */
	public void setMode(int mode)
	{
		_mode = mode;
	}

	/**
	 * Get the mode for importing data
	 * @return mode DATA_ONLY (only matters if missing values are set explicitly)
	 *             IMPLICIT_IRREGULAR (use data only and no start or end times to determine intervals)
	 *             REGULAR (fill in missing values with old NCDC convention)
	 */
	public int getMode()
	{
		return _mode;
	}
		
	/**
	 * Process one NCDC file
	 * @param file
	 * @param errorMessage
	 * @return
	 */
	public Vector processFile(File file, stringContainer errorMessage)
	{
		System.out.println("NCDC Import, version " + _softwareVersion + "; " + _softwareDate + "; Processing file " + file.getAbsolutePath());

		// The file name becomes the F part of every pathname built from this file.
		_Fpart = file.getName();

		// Only DATA_ONLY turns off filling on the interval; REGULAR and IMPLICIT_IRREGULAR both
		// fill.
		if (_mode == DATA_ONLY)
		{
			_fillOnInterval = false;
		}
		else
		{
			_fillOnInterval = true;
		}

		Vector timeSeriesContainers = new Vector();

		// Need two input streams to the file
		BufferedReader reader = getTitleLine(file, errorMessage);

		// Both readers stop just after the title line, and countLines later closes countReader. If
		// either open fails, the message is set and an empty vector is returned.
		if (reader == null)
		{
			return timeSeriesContainers;
		}
		BufferedReader countReader = getTitleLine(file, errorMessage);
		if (countReader == null)
		{
			return timeSeriesContainers;
		}

		// The readers' return codes are not used here; results reach the caller only through the
		// vector and errorMessage.
		int type = determineFormatType(_titleLine);


		if (type == Format3240ND)
		{
			processPrecipNoDelim(countReader, reader, timeSeriesContainers, errorMessage, false);
		}
		else if (type == Format3260ND)
		{
			processPrecipNoDelim(countReader, reader, timeSeriesContainers, errorMessage, true);
		}
		else if (type == Format3240Delim)
		{
			processPrecipDelimited(countReader, reader, timeSeriesContainers, errorMessage);
		}
		else if (type == Format3260Delim)
		{
			processPrecipDelimited(countReader, reader, timeSeriesContainers, errorMessage);
		}
		else if (type == Format3220Delim)
		{
			process3220Delim(countReader, reader, timeSeriesContainers, errorMessage);
		}
		else if (type == Format3220ND)
		{
			process3220NoDelim(countReader, reader, timeSeriesContainers, errorMessage);
		}
		else if (type == Format3200ND)
		{
			process3200NoDelim(countReader, reader, timeSeriesContainers, errorMessage);
		}
		else if (type == FormatLCD)
		{
			processLcd(countReader, reader, timeSeriesContainers, errorMessage);
		}
		else if (type == Format3505)
		{
			// Actually this one processes several formats
			processDailyDelimited(countReader, reader, timeSeriesContainers, type, errorMessage);
		}

		else if (type == FormatGSOD)
		{
			// Actually this one processes several formats
			processDailyDelimited(countReader, reader, timeSeriesContainers, type, errorMessage);
		}
		else if (type == Format3200Delim)
		{
			// Actually this one processes several formats
			processDailyDelimited(countReader, reader, timeSeriesContainers, type, errorMessage);
		}
		else if (type == FormatDS3200)
		{
			processDailySummary200(countReader, reader, timeSeriesContainers, errorMessage);
		}
		else if (type==Format_CSV || file.getPath().endsWith(".csv"))
		{
			// A .csv extension selects the CSV reader even when the title line was not recognised.
			processcsv(countReader,reader,timeSeriesContainers,type,errorMessage);
		}
		
		else
		{
			genUnrecognizedFormat(errorMessage, _titleLine);
		}

		return timeSeriesContainers;

	}

	/**
	 * Try to determine what file format is from the title line
	 * @param titleLine
	 * @return
	 */
	protected int determineFormatType(String titleLine)
	{
		
		// Identify the national climate data format from the title line
		
		titleLine = titleLine.toUpperCase();
		
		// Tests run in order and the first match wins. Within COOPID titles, HOUR01 is tried
		// before VALUE, JAN and DAY, and a COOPID title matching none of them returns -1.
		if (titleLine.startsWith("HPD"))
		{
			// The old precip no delimeter
			return Format3240ND;
		}
		else if (titleLine.startsWith("15M"))
		{
			return Format3260ND;
		}
		else if (titleLine.startsWith("COOPID"))
		{
			if (titleLine.indexOf("HOUR01") > 0)
			{
				return Format3240Delim;
			}
			
			if(titleLine.indexOf("VALUE")>0)
				return Format3260Delim;
			
			if (titleLine.indexOf("JAN") > 0)
			{
				return Format3220Delim;
			}
			
			// Daily delimited 
			if (titleLine.indexOf("DAY") > 0)
				return Format3200Delim;
			
		}
		else if (titleLine.startsWith("MLY"))
		{
			return Format3220ND;
		}
		else if (titleLine.startsWith("MONTH:"))
		{
			return FormatLCD;
		}
		else if (titleLine.indexOf(" YR--MODAHRMN") > 0)
		{
			return Format3505;
		}
		else if (titleLine.startsWith("STN---"))
		{
			return FormatGSOD;
		}
		else if( titleLine.startsWith("DLY"))
		{
			return Format3200ND;
		}
		else if( titleLine.startsWith("DSET"))
		{
			if (titleLine.indexOf("DAY01") > 0)
				return FormatDS3200;
		}
		else if(titleLine.startsWith("STATION"))
			return Format_CSV;
		return -1; // Unrecognized, or possibly unimplemented
		
	}

	/*
	 * NCDC data types 3240 and 3260, delimited.
	 * Hourly or 15 minute precipitation, with daily totals at time 2500.
	 */
	protected int processPrecipDelimited(BufferedReader countReader, BufferedReader reader, Vector timeSeriesContainers, stringContainer errorMessage)
	{
		// Returns the number of values read, or -1 when there are no data lines or a required
		// label is missing. Each station's containers are added to the vector as soon as the
		// station ends.
		int numberLines = 0;
		try
		{
			numberLines = initReadDelim(countReader, reader);
		}
		catch (Exception e)
		{
			errorMessage.string = e.toString();

		}

		if (numberLines == 0)
		{
			return -1;
		}

		// Indexes of key fields to labels
		int locationPos = 0;
		int yearPos = -1;
		int monthPos = -1;
		int dayPos = -1;
		int elemPos = -1;
		// Up to 26 TIME and 26 value columns are allowed. The nth HOUR, VALUE or TOTAL column
		// pairs with the nth TIME column, and its flag sits in the column after it.
		int timePos[] = new int[26];
		int valuePos[] = new int[26]; // Units assumed to be INCHES
		int timeCount = 0;
		int valueCount = 0;
		int total = 0;
		
		// 15 minute data if the element starts with Q
		boolean FifteenMinuteData = false;

		// Default to no groups of columns
		for (int i = 0; i < 26; ++i)
		{
			timePos[i] = -1;
			valuePos[i] = -1;
		}

		// Assume that _fields and _parsedTitle are defined
		if (_parsedTitle != null)
		{

			// Location is column 1 when the second label mentions STATION, otherwise column 0.
			if (_parsedTitle[1].toUpperCase().indexOf("STATION") > -1)
			{
				locationPos = 1;
			}
			else
			{
				locationPos = 0;
			}

			// The first match wins, so YEAR is tested before MO and DA, and any other label
			// containing MO or DA is taken as month or day.
			for (int i = 0; i < _parsedTitle.length; ++i)
			{
				String s = _parsedTitle[i].toUpperCase();
				if (s.indexOf("YEAR") > -1)
				{
					yearPos = i;
				}
				else if (s.indexOf("MO") > -1)
				{
					monthPos = i;
				}
				else if (s.indexOf("DA") > -1)
				{
					dayPos = i;
				}
				else if (s.indexOf("TIME") > -1)
				{
					timePos[timeCount++] = i;
				}
				else if (s.indexOf("HOUR") > -1 || s.indexOf("VALUE") > -1)
				{
					valuePos[valueCount++] = i;
				}
				else if (s.indexOf("ELEM") > -1)
				{
					// Need to check if 15 minute data
					elemPos = i;
				}
				else if (s.indexOf("TOTAL") > -1)
				{
					valuePos[valueCount++] = i;
				}
			}

			if (yearPos < 0)
			{
				errorMessage.string = "Unable to find year (YEAR) in title line\n" + _titleLine;
				System.out.println(errorMessage.string);
				return -1;
			}
			if (monthPos < 0)
			{
				errorMessage.string = "Unable to find month (MO) in title line\n" + _titleLine;
				System.out.println(errorMessage.string);
				return -1;
			}
			if (dayPos < 0)
			{
				errorMessage.string = "Unable to find day (DAY) in title line\n" + _titleLine;
				System.out.println(errorMessage.string);
				return -1;
			}
			if (timeCount < 1)
			{
				errorMessage.string = "Unable to find TIME in title line\n" + _titleLine;
				System.out.println(errorMessage.string);
				return -1;
			}
			if (valueCount != timeCount)
			{
				errorMessage.string = "Unable to find HOUR in title line\n" + _titleLine;
				System.out.println(errorMessage.string);
				return -1;
			}

		}

		String loc = "";

		// initialize only one time series container
		int maxSize = numberLines * 24;
		// Capacity is 24 readings per remaining line.
		int times[] = new int[maxSize];
		double values[] = new double[maxSize];
		int qual[] = new int[maxSize];
		int count = 0;

		// We will often have some daily precipitation values here
		double dailyValues[] = new double[numberLines];
		int dailyTimes[] = new int[numberLines];
		int dailyQual[] = new int[numberLines];
		int dailyCount = 0;

		// The run flag is declared once, so an open run carries across lines and across stations.
		boolean missingFlag = false;

		HecTime hecTime = new HecTime();
		TimeSeriesContainer hourlyTsc = null;
		TimeSeriesContainer dailyTsc = null;

		boolean firstLine = true;

		try
		{
			String[] fields;
			while ((fields = readData(reader, "")) != null)
			{

				// Check if 15 minute data or hourly data
				// Fifteen minute data if the element starts with Q
				if (firstLine && elemPos > 0)
				{
					// Only the first line's element is checked, and it decides 15-minute or hourly
					// for the whole file. An element in column 0 is never checked.
					if (fields[elemPos].startsWith("Q"))
					{
						FifteenMinuteData = true;
					}
				}

				// A new location flushes the previous station's hourly and daily series and starts
				// fresh ones. A station whose lines are not contiguous yields several containers.
				if (!loc.equals(fields[locationPos]))
				{
					if (!firstLine)
					{
						// store this tsc and start new one
						if (count > 0)
						{
							storeInTsc(hourlyTsc, times, values, qual, count, _fillOnInterval, 0.0);
							timeSeriesContainers.add(hourlyTsc);
						}
						if (dailyCount > 0)
						{
							storeInTsc(dailyTsc, dailyTimes, dailyValues, dailyQual, dailyCount, _fillOnInterval, 0.0);
							timeSeriesContainers.add(dailyTsc);
						}

						total += count + dailyCount;
						count = 0;
						dailyCount = 0;

					}

					// New tsc
					loc = fields[locationPos];
					hourlyTsc = new TimeSeriesContainer();
					DSSPathname path = new DSSPathname();
					hourlyTsc.location = loc;
					hourlyTsc.parameter = "PRECIP-INC";
					hourlyTsc.version = _Fpart;
					path.setBPart(hourlyTsc.location);
					path.setCPart(hourlyTsc.parameter);
					path.setFPart(hourlyTsc.version);

					// In REGULAR mode the E part names the interval. Otherwise an irregular block
					// is used, but interval stays 15 or 60, so storeInTsc still fills gaps in
					// IMPLICIT_IRREGULAR mode.
					if (FifteenMinuteData)
					{
						if (_mode == REGULAR)
						{
							path.setEPart("15MIN");
						}
						else
						{
							path.setEPart("IR-MONTH");
						}
						hourlyTsc.interval = 15;
					}
					else
					{
						if (_mode == REGULAR)
						{
							path.setEPart("1HOUR");
						}
						else
						{
							path.setEPart("IR-MONTH");
						}
						hourlyTsc.interval = 60;
					}

					hourlyTsc.fullName = path.getPathname();
					hourlyTsc.units = "INCHES";
					hourlyTsc.type = "PER-CUM";
					hourlyTsc.precision = 2;

					// Create a corresponding timeSeriesContainer
					// If some daily values are filled.
					dailyTsc = (TimeSeriesContainer) hourlyTsc.clone();
					// The daily series is a clone, so it shares location, units, type and
					// precision. The same path object is reused, so only the E part differs.
					dailyTsc.interval = 1440;
					if (_mode == REGULAR)
					{
						path.setEPart("1DAY");
					}
					else
					{
						path.setEPart("IR-YEAR");
					}
					dailyTsc.fullName = path.getPathname();

					firstLine = false;

				}

				String date = fields[monthPos] + "-" + fields[dayPos] + "-" + fields[yearPos];

				for (int j = 0; j < valueCount; ++j)
				{
					int t = timePos[j];
					int v = valuePos[j];
					boolean daily = false;
					// Sometimes if daily precip is present, it is put on same line as 2500									
					if (fields[t].equals("2500"))
					{
						daily = true;
						// A 2500 time carries the day total. It is stored at 2400 of the same date
						// in the separate daily series, while other times go to the hourly or
						// 15-minute series.
						hecTime.set(date, "2400");
						dailyTimes[dailyCount] = hecTime.value();
					}
					else
					{
						hecTime.set(date, fields[t]);
						times[count] = hecTime.value();
					}

					
					// Values are whole hundredths of an inch, so "25" becomes 0.25. Empty text,
					// text starting with 99 or -99, and text that is not an integer all become the
					// missing value -3.4028234663852886E38.
					double value;
					
					// First handle missing data
					if (fields[v].length() == 0 || fields[v].startsWith("99"))
						value = -3.4028234663852886E38;
					else if (fields[v].startsWith("-99"))
					{
						value = -3.4028234663852886E38;
					}
					else if (missingFlag)
					{
						value = -3.4028234663852886E38;
					}
					else
					{
						try
						{
							int val = Integer.parseInt(fields[v]);
							value = val * .01;
						}
						catch (Exception e)
						{
							value = -3.4028234663852886E38;
						}

					}

					// Get the quality flag
					if (fields[v + 1] != null && _mode != DATA_ONLY)
					{
						// The flag column directly follows its value. I, P and M make this value
						// missing. a, [ and { open an accumulation run, and A, ] and } close it.
						// The value is parsed before its flag, so the opening entry keeps its
						// number but gets quality 1. Entries inside the run are missing with
						// quality 1, and the closing entry is missing with quality 0. In DATA_ONLY
						// mode only an M flag is looked at.
						if (fields[v + 1].equals("I"))
						{
							value = -3.4028234663852886E38;
						}
						if (fields[v + 1].equals("P"))
						{
							value = -3.4028234663852886E38;
						}
						if (fields[v + 1].equals("M"))
						{
							value = -3.4028234663852886E38;
						}
						if (fields[v + 1].equals("a"))
						{
							missingFlag = true;
						}
						if (fields[v + 1].equals("A"))
						{							
							value = -3.4028234663852886E38;
							missingFlag = false;	
						}
						if (fields[v + 1].equals("["))
						{
							missingFlag = true;
						}
						if (fields[v + 1].equals("]"))
						{
							value = -3.4028234663852886E38;
							missingFlag = false;
						}
						if (fields[v + 1].equals("{"))
						{
							missingFlag = true;
						}
						if (fields[v + 1].equals("}"))
						{
							value = -3.4028234663852886E38;
							missingFlag = false;
						}						
						
					}
					// But here we  have M M M M
					// with no dashes
					else if (fields[v + 1] != null && fields[v + 1].equalsIgnoreCase("M"))
					{
						value = -3.4028234663852886E38;
					}

					
					if (daily)
					{
						dailyValues[dailyCount] = value;
						
						if (missingFlag)
						{
							dailyQual[dailyCount] = 1;
						}
						else
						{
							dailyQual[dailyCount] = 0;
						}
						++dailyCount;
					}
					else
					{

						values[count] = value;
						
						if (missingFlag)
						{
							qual[count] = 1;
						}
						else
						{
							qual[count] = 0;
						}
						++count;
					}
				}
			}

			// One more to do
			if (count > 0)
			{
				storeInTsc(hourlyTsc, times, values, qual, count, _fillOnInterval, 0.0);
				timeSeriesContainers.add(hourlyTsc);
			}
			if (dailyCount > 0)
			{
				storeInTsc(dailyTsc, dailyTimes, dailyValues, dailyQual, dailyCount, _fillOnInterval, 0.0);
				timeSeriesContainers.add(dailyTsc);
			}

		}
		catch (Exception e)
		{

			// Any exception ends the file. Earlier stations stay in the vector, the station being
			// read is not added, and its counts still go into total.
			errorMessage.string += "\n" + e.toString();
		}

		total += count + dailyCount;

		return total; // No errors
	}

	
	
	
	// HPD and 15M
	protected int processPrecipNoDelim(BufferedReader countReader, BufferedReader reader, Vector timeSeriesContainers, stringContainer errorMessage, boolean FifteenMinuteData)
	{

		// Fixed-column HPD and 15M records share one layout, so the caller passes the interval.
		int numberLines = 0;
		try
		{
			numberLines = initRead3240NoDelim(countReader, reader);
		}
		catch (Exception e)
		{
			errorMessage.string = e.toString();
		}

		if (numberLines == 0)
		{
			return -1;
		}

		int locationPos = 0;
		int yearPos = 1;
		int monthPos = 2;
		int dayPos = 3;
		int total = 0;

		// Initialize only one time series container. We are going to add to
		// this string as long as we have the same station. The start time
		// and end time will be useful here
		String loc = "";
		int maxSize = numberLines * 24;
		int times[] = new int[maxSize];
		double values[] = new double[maxSize];
		int qual[] = new int[maxSize];
		int count = 0;

		// We will often have some daily precipitation values here
		double dailyValues[] = new double[numberLines];
		int dailyTimes[] = new int[numberLines];
		int dailyQual[] = new int[numberLines];
		int dailyCount = 0;

		boolean missingFlag = false;

		HecTime hecTime = new HecTime();
		TimeSeriesContainer hourlyTsc = null;
		TimeSeriesContainer dailyTsc = null;

		boolean firstLine = true;
		
		try
		{
			String[] fields;
			// Blank fixed columns come back as null here, and the group loop stops at the first
			// null time or value.
			while ((fields = readData(reader, null)) != null)
			{

				if (!loc.equals(fields[locationPos]))
				{
					if (!firstLine)
					{
						// store this tsc and start new one
						if (count > 0)
						{
							storeInTsc(hourlyTsc, times, values, qual, count, _fillOnInterval, 0.0);
							timeSeriesContainers.add(hourlyTsc);
						}
						if (dailyCount > 0)
						{
							storeInTsc(dailyTsc, dailyTimes, dailyValues, dailyQual, dailyCount, _fillOnInterval, 0.0);
							timeSeriesContainers.add(dailyTsc);
						}

						total += count + dailyCount;
						count = 0;
						dailyCount = 0;

					}

					// New tsc
					loc = fields[locationPos];
					hourlyTsc = new TimeSeriesContainer();
					DSSPathname path = new DSSPathname();
					hourlyTsc.location = loc;
					hourlyTsc.parameter = "PRECIP-INC";
					hourlyTsc.version = _Fpart;
					path.setBPart(hourlyTsc.location);
					path.setCPart(hourlyTsc.parameter);
					path.setFPart(hourlyTsc.version);

					if (FifteenMinuteData)
					{
						if (_mode == REGULAR)
						{
							path.setEPart("15MIN");
						}
						else
						{
							path.setEPart("IR-MONTH");
						}
						hourlyTsc.interval = 15;
					}
					else
					{
						if (_mode == REGULAR)
						{
							path.setEPart("1HOUR");
						}
						else
						{
							path.setEPart("IR-MONTH");
						}
						hourlyTsc.interval = 60;
					}
					path.setFPart(_Fpart);
					hourlyTsc.fullName = path.getPathname();
					hourlyTsc.units = "INCHES";
					hourlyTsc.type = "PER-CUM";
					hourlyTsc.precision = 2;

					// Create a corresponding timeSeriesContainer
					// If some daily values are filled.
					dailyTsc = (TimeSeriesContainer) hourlyTsc.clone();
					dailyTsc.interval = 1440;
					if (_mode == REGULAR)
					{
						path.setEPart("1DAY");
					}
					else
					{
						path.setEPart("IR-YEAR");
					}
					dailyTsc.fullName = path.getPathname();

					
				}

				firstLine = false;

				String date = fields[monthPos] + "-" + fields[dayPos] + "-" + fields[yearPos];

				for (int j = 0; j < 25; ++j)
				{
					// Group j sits in fields 4+3j (time), 5+3j (value) and 6+3j (flag), matching
					// initRead3240NoDelim. Group 0 is fields 4, 5 and 6, and group 24 is fields
					// 76, 77 and 78.
					int t = j * 3 + 4;
					int v = t + 1;

					// The day is not as full as indicated
					if (fields[t] == null)
					{
						break;
					}

					if (fields[v] == null)
					{
						break;
					}

					// Sometimes if daily precip is present, it is put on same line as 2500									
					boolean daily = false;
					if (fields[t].equals("2500"))
					{
						daily = true;
						hecTime.set(date, "2400");
						dailyTimes[dailyCount] = hecTime.value();
					}
					else
					{
						hecTime.set(date, fields[t]);
						times[count] = hecTime.value();												
					}

					
					double value;
					
					if (fields[v].startsWith("99"))
					{
						value = -3.4028234663852886E38;
					}
					else if (fields[v].startsWith("-99"))
					{
						value = -3.4028234663852886E38;
					}
					else if (missingFlag)
					{
						value = -3.4028234663852886E38;
					}
					else
					{
						try
						{
							int val = Integer.parseInt(fields[v]);
							value = val * .01;
						}
						catch (Exception e)
						{
							value = -3.4028234663852886E38;
						}

					}

					// Get the quality flag
					if (fields[v + 1] != null && _mode != DATA_ONLY)
					{						
						if (fields[v + 1].equals("I"))
						{
							value = -3.4028234663852886E38;
						}
						if (fields[v + 1].equals("P"))
						{
							value = -3.4028234663852886E38;
						}
						if (fields[v + 1].equals("M"))
						{
							value = -3.4028234663852886E38;
						}						
						if (fields[v + 1].equals("a"))
						{
							missingFlag = true;
						}
						if (fields[v + 1].equals("A"))
						{							
							value = -3.4028234663852886E38;
							missingFlag = false;	
						}
						if (fields[v + 1].equals("["))
						{
							missingFlag = true;
						}
						if (fields[v + 1].equals("]"))
						{
							value = -3.4028234663852886E38;
							missingFlag = false;
						}
						if (fields[v + 1].equals("{"))
						{
							missingFlag = true;
						}
						if (fields[v + 1].equals("}"))
						{
							value = -3.4028234663852886E38;
							missingFlag = false;
						}						
						
						
					}
					// But here we can have M M M M
					// with no dashes
					else if (fields[v + 1] != null && fields[v + 1].equalsIgnoreCase("M"))
					{
						value = -3.4028234663852886E38;
					}

					
					
					if (daily)
					{
						dailyValues[dailyCount] = value;
						if (missingFlag)
						{
							dailyQual[dailyCount] = 1;
						}
						else
						{
							dailyQual[dailyCount] = 0;
						}
						++dailyCount;
					}
					else
					{
						values[count] = value;
						if (missingFlag)
						{
							qual[count] = 1;
						}
						else
						{
							qual[count] = 0;
						}
						++count;
					}

				}

			}

			// One more to do
			if (count > 0)
			{
				storeInTsc(hourlyTsc, times, values, qual, count, _fillOnInterval, 0.0);
				timeSeriesContainers.add(hourlyTsc);
			}
			if (dailyCount > 0)
			{
				storeInTsc(dailyTsc, dailyTimes, dailyValues, dailyQual, dailyCount, _fillOnInterval, 0.0);
				timeSeriesContainers.add(dailyTsc);
			}

		}
		catch (Exception e)
		{

			errorMessage.string += "\n" + e.toString();
		}

		total += count + dailyCount;

		return total; // No errors
		
	}
	
	
	/**
	 * DSET daily records: each line holds one month for one station and element, with paired time
	 * and DAY value columns. Returns the values read, or -1.
	 */
	protected int processDailySummary200(BufferedReader countReader, BufferedReader reader,
								 Vector timeSeriesContainers, stringContainer errorMessage)
	{
		
		int numberLines =0;
		try
		{
			numberLines = initReadDelim(countReader, reader);
		}
		catch(Exception e)
		{
			errorMessage.string = e.toString();
			
		}
		
		if(numberLines==0)
		{
			return -1;
		}
		
		// Indexes of key fields
		int locationPos = 0;
		int yearPos = -1;
		int elemPos = -1;
		int unitPos = -1;
		int timePos[] = new int[31];
		int valuePos[] = new int[31];
		int timeCount = 0;
		int valueCount = 0;
		int total = 0;
		
		// Default to no groups of columns
		for(int i=0; i<31; ++i)
		{
			timePos[i] = -1;
			valuePos[i] = -1;
		}
		
		// Assume that _fields and _parsedTitle are defined
		if(_parsedTitle != null)
		{
			
			// Location is column 3 when that label mentions STATION, otherwise column 1.
			if(_parsedTitle[3].toUpperCase().indexOf("STATION")>-1)
			{
				locationPos = 3;
			}
			else
			{
				locationPos =1;
			}
			
			for(int i = 0;i<_parsedTitle.length;++i)
			{
				String s = _parsedTitle[i].toUpperCase();
				
				// HOUR and DAHR are tested before DAY, so those labels become time columns; DAY
				// labels become value columns in order.
				if(s.indexOf("YEARMO")>-1)
				{
					yearPos = i;
				}
				else if(s.indexOf("ELEM")>-1)
				{
					elemPos=i;
				}
				else if(s.equals("UN"))
				{
					unitPos=i;
				}
				else if(s.indexOf("HOUR")>-1)
				{
					timePos[timeCount++] = i;			
				}
				else if(s.indexOf("DAHR")>-1)
				{
					timePos[timeCount++] = i;
				}
				else if(s.indexOf("DAY")>-1)
				{
					valuePos[valueCount++] = i;
				}
				
			}
			
			if(yearPos<0)
			{
				errorMessage.string = "Unable to find year (YEAR) in title line\n"+_titleLine;
				System.out.println(errorMessage.string);
				return -1;
			}
			if(elemPos<0)
			{
				errorMessage.string = "Unable to find element (ELEM) in title line\n"+_titleLine;
				System.out.println(errorMessage.string);
				return -1;
			}
			if(timeCount<1)
			{
				errorMessage.string = "Unable to find HOUR or DAHR in title line\n"+_titleLine;
				System.out.println(errorMessage.string);
				return -1;
			}
			if(valueCount!=timeCount)
			{
				errorMessage.string = "Unable to find DAY in title line\n"+_titleLine;
				System.out.println(errorMessage.string);
				return -1;
			}
			
		}
		
		String loc ="";		
		String element ="";
		String unit = "";
		
		// initialize only one time series container
		int maxSize = numberLines*31;
		int times[] = new int[maxSize];
		double values[] = new double[maxSize];
		int qual[] = new int[maxSize];
		int count = 0;
		boolean missingFlag = false;
		
		HecTime hecTime = new HecTime();
		TimeSeriesContainer dailyTsc = null;
		
		boolean firstLine = true;
		try
		{
			String[] fields;
			while((fields = readData(reader,""))!=null)
			{

				// The element of the first line
				if(firstLine && elemPos>0)
					element = fields[elemPos];
				
				// A change of station or element starts a new series.
				if(!loc.equals(fields[locationPos]) || ! element.equals(fields[elemPos]))
				{					
					if(!firstLine)
					{
						// store this tsc and start new one
						if(count >0)
						{
							storeInTsc(dailyTsc,times,values,qual,count,_fillOnInterval, 0.0);
							// checkUnits must run after storeInTsc, because it scales the stored
							// values and edits the stored pathname.
							checkUnits(dailyTsc,unit);
							timeSeriesContainers.add(dailyTsc);
						}
						
						total+=count;
						count = 0;
					}
					
					// New tsc
					loc = fields[locationPos];
					element = fields[elemPos];

					if(unitPos>0)
						unit = fields[unitPos];
					
					dailyTsc = new TimeSeriesContainer();
					DSSPathname path = new DSSPathname();
					dailyTsc.location = loc;
					if (element.equals("PRCP"))
					{
						dailyTsc.parameter = "PRECIP-INC";
						dailyTsc.units = "INCHES";
						dailyTsc.type = "PER-CUM";
						dailyTsc.precision = 2;
					}
					else
					{
						dailyTsc.parameter = element;
					}
					dailyTsc.version = _Fpart;
					path.setBPart(dailyTsc.location);
					path.setCPart(dailyTsc.parameter);
					path.setFPart(dailyTsc.version);
					if (_mode == REGULAR)
					{
						path.setEPart("1DAY");
						dailyTsc.interval = 1440;
					}
					else
					{
						path.setEPart("IR-YEAR");
						// Interval -1 makes storeInTsc skip filling, so irregular output here
						// never gains filled values.
						dailyTsc.interval = -1;
					}
					dailyTsc.fullName = path.getPathname();		
					
					
					firstLine=false;

				}

				// Might have value for 2400 of previous day in the beginning
				// and might have first day of next month at the end
				
				String year = fields[yearPos].substring(0,4);
				// YEARMO holds yyyymm: the first four characters are the year and the next two the
				// month.
				String month = fields[yearPos].substring(4,6);
				
				for(int j=0;j<valueCount;++j)
				{
					int t = timePos[j];
					int v = valuePos[j];

					// The day is not as full as indicated
					if(t> fields.length || v>fields.length)
					{
						break;
					}	
					
					// A line at the end of the file generally is all 9s
					
					if( j> 26 && fields[t].indexOf("99")>-1)
					{
						// Past the 27th pair, a time containing 99 with a value containing 999 is
						// skipped as filler.
						if(fields[v].indexOf("999")>-1)
							continue;
					}					
					
					
					// The time field is DDHH, so "1207" gives day 12 at 0700.
					String date = month+ "-" + fields[t].substring(0,2) + "-" + year;				

					String hour = fields[t].substring(2, 4);
					// An hour of 99 or 00 is stored as 2400 of that day.
					if(hour.equals("99"))
						hour = "24";
					
					if(hour.equals("00"))
						hour = "24";
					
					hour += "00";
					
					hecTime.set(date,hour);

					times[count] = hecTime.value();

					double value;
					
					if(fields[v].length() == 0 || fields[v].startsWith("99"))					
						value = -3.4028234663852886E38;
					else if(fields[v].startsWith("-99"))
					{
						value = -3.4028234663852886E38;
					}
					else if(missingFlag)
					{
						value = -3.4028234663852886E38;
					}
				
					else
					{
						try
						{
							// Values stay as whole numbers here; checkUnits scales them by the UN
							// code afterwards.
							int val = Integer.parseInt(fields[v]);
							value = (double)val;
						}
						catch(Exception e)
						{
							value = -3.4028234663852886E38;
						}
						
					}

					
					// Check for quality flags
					if(v+1<fields.length)
					{
						if(fields[v+1]!=null && _mode != DATA_ONLY)
						{
							if(fields[v+1].equals("I"))
							{
								value = -3.4028234663852886E38;
							}
							if (fields[v + 1].equals("P"))
							{
								value = -3.4028234663852886E38;
							}
							if (fields[v + 1].equals("M"))
							{
								value = -3.4028234663852886E38;
							}
							
							if(fields[v+1].equals("a"))
							{
								missingFlag = true;
							}
							if(fields[v+1].equals("A"))
							{
								// In IMPLICIT_IRREGULAR mode the value carrying a closing A flag
								// is kept; in other modes it becomes missing.
								if(_mode!=IMPLICIT_IRREGULAR)
									value = -3.4028234663852886E38;
								missingFlag = false;
							}
							if(fields[v+1].equals("["))
							{
								missingFlag = true;
							}
							if(fields[v+1].equals("]"))
							{
								value = -3.4028234663852886E38;
								missingFlag = false;
							}
							if(fields[v+1].equals("{"))
							{
								missingFlag = true;
							}
							if(fields[v+1].equals("}"))
							{
								value = -3.4028234663852886E38;
								missingFlag = false;
							}
						}
						else if(fields[v+1]!=null &&fields[v+1].equalsIgnoreCase("M"))
						{
							// Any M flag is treated as a missing value
							value = -3.4028234663852886E38;
						}
					}					
					
					values[count] = value;
					
					if(missingFlag)
						qual[count] = 1;
					else
						qual[count] = 0;
					
					++count;
					
				}

			}

			if(count>0)
			{
				storeInTsc(dailyTsc,times,values,qual,count,_fillOnInterval,0.0);
				checkUnits(dailyTsc,unit);
				timeSeriesContainers.add(dailyTsc);
			}
			total+=count;
			
		} 
		catch(Exception e)
		{

			errorMessage.string +="\n"+e.toString();
		}

		return total;
		
	}
	
	
	
	
	
	/*
	 * 3200NoDelim Format
	 * DLY    USAF COOP TEMPERATURE (F) PRECIPITATION (HI) SNOW (I) 
	 * COOPID DLY MO DY YR TMP.AVR..Q TMP.HI.Q.TM.LO.TM.. LO.Q PCP..Q PCP.NROT..Q SNW.DEP.Q SNW.SWE.Q
	 */
	protected int process3200NoDelim(BufferedReader countReader, BufferedReader reader, Vector timeSeriesContainers, stringContainer errorMessage)
	{
		
		// Fixed-column DLY records use the initRead3220NoDelim layout: station, element, units,
		// year and month, then 31 groups of day, hour, value and flag.
		int numberLines = 0;
		try
		{
			numberLines = initRead3220NoDelim(countReader, reader);
		}
		catch (Exception e)
		{
			errorMessage.string = e.toString();
		}

		if (numberLines == 0)
		{
			return -1;
		}
		
		// Indexes of key fields to labels
		int locationPos = 0;
		int elemPos = 1;
		int unitPos = 2;
		int yearPos = 3;
		int monthPos = 4;
		
		// Up to 31 days on each line
		int size = numberLines * 31;
		int times[] = new int[size];
		double values[] = new double[size];
		int qual[] = new int[size];
	
		String loc = "";
		String element = "";
		String unit = "";
		int count = 0;
		int total = 0;
		boolean missingFlag = false;
		boolean regular;
		
		if(_mode==REGULAR)
			regular =true;
		else
			regular =false;
		
		HecTime hecTime = new HecTime();
		TimeSeriesContainer tsc = null;

		boolean firstLine = true;
		
		try
		{
			String[] fields;
			while ((fields = readData(reader, null)) != null)
			{

				if (!loc.equals(fields[locationPos]) || !element.equals(fields[elemPos]))
				{
					if (!firstLine)
					{
						// store this tsc and start new one
						if (count > 0)
						{
							if(!regular)
							{
								DSSPathname path = new DSSPathname(tsc.fullName);
								path.setEPart("IR-YEAR");
								tsc.fullName = path.getPathname();
							}
							
							// regular is passed as the fill switch with a missing fill, so in
							// REGULAR mode gaps on the daily grid become missing, not zero.
							storeInTsc(tsc, times, values, qual, count, regular, -3.4028234663852886E38);
														

							checkUnits(tsc, unit);
							timeSeriesContainers.add(tsc);
						}

						total += count;
						count = 0;

					}

					// New tsc
					loc = fields[locationPos];
					element = fields[elemPos];
					if (unitPos > 0)
					{
						unit = fields[unitPos];
					}

					tsc = new TimeSeriesContainer();
					DSSPathname path = new DSSPathname();
					tsc.location = loc;
					tsc.parameter = element;

					tsc.version = _Fpart;
					path.setBPart(tsc.location);
					path.setCPart(tsc.parameter);
					path.setFPart(tsc.version);
					tsc.interval = 1440;
					if (regular)
					{
						path.setEPart("1DAY");
					}
					else
					{
						path.setEPart("IR-YEAR");
					}
					tsc.fullName = path.getPathname();
					if(_mode==REGULAR)
						regular =true;
					else
						regular = false;

				}

				firstLine = false;

				for (int j = 0; j < 31; ++j)
				{
					// Group j is fields 5+4j (day), 6+4j (hour) and 7+4j (value), so group 0 is
					// fields 5, 6 and 7.
					int m = j * 4 + 5;

					if (fields[m + 1] == null)
					{
						break;
					}

					if (fields[m + 2] == null)
					{
						break;
					}					

					// A day and hour of 99 are placeholders, and the column number j+1 is used as
					// the day at 2400. Past the 28th column a placeholder ends the line, because a
					// later day number may not exist in the month.
					if(fields[m].equals("99") && fields[m+1].equals("99"))
					{
						if (j > 27)
							break;
						String date = fields[monthPos] + "-" + Integer.toString(j + 1) + "-" + fields[yearPos];
						hecTime.set(date, "2400");
					}
					else if (fields[m + 1].equals("00") || fields[m + 1].startsWith("99"))
					{
						if (j > 27)
							break;
						// An hour of 00, or one starting with 99, puts the value at 2400 of the
						// given day.
						String date = fields[monthPos] + "-" + fields[m] + "-" + fields[yearPos];
						hecTime.set(date, "2400");
					}
					else
					{
					
						String date = fields[monthPos] + "-" + fields[m] + "-" + fields[yearPos];
						String time = fields[m + 1] + "00"; // There are only hours
						// Hours starting with 98 or 99 are also mapped to 2400.
						if(time.startsWith("98") || time.startsWith("99"))
							time ="2400"; // Special case
					
						hecTime.set(date, time);
					
						
					}		

					double value;
					
					if(fields[m+2].length() == 0 || fields[m+2].startsWith("99"))					
						value = -3.4028234663852886E38;
					else if(fields[m+2].startsWith("-99"))
					{
						value = -3.4028234663852886E38;
					}
					else if(missingFlag)
					{
						value = -3.4028234663852886E38;
					}			
					else
					{
						try
						{
							// Values are parsed as written; any unit scaling is left to
							// checkUnits.
							value = Double.parseDouble(fields[m+2]);
						}
						catch(Exception e)
						{
							value = -3.4028234663852886E38;
						}
						
					}

					
					// An undefined first time is dropped. Later, a time not after the previous one
					// is skipped, unless the previous value is missing, in which case this reading
					// replaces it.
					if (count!=0 || hecTime.isDefined())
					{
						
						if(count>0)
						{
							// The same time can repeat
							if( hecTime.value()<=times[count-1])
							{
								// Skip but if the previous was not defined, replace
								if(values[count-1]!=-3.4028234663852886E38)
									continue;
								else
									--count; 
							}
						}
						
												
						times[count] = hecTime.value();							
						values[count] = value;
						
						if(missingFlag)
							qual[count] = 1;
						else
							qual[count] = 0;	
						
						++count;							
					}
					

				}

			}

			// Should be leftover stuff
			if(count>0)
			{
								
				if(!regular)
				{
					DSSPathname path = new DSSPathname(tsc.fullName);
					path.setEPart("IR-YEAR");
					tsc.fullName = path.getPathname();
				}
				
				storeInTsc(tsc, times, values, qual, count, regular, -3.4028234663852886E38);							

				checkUnits(tsc, unit);
				timeSeriesContainers.add(tsc);
			}

		}
		catch(Exception e)
		{

			errorMessage.string +="\n"+e.toString();
		}

		total+=count;

		return total;
	}
	
	
	

	/**
	 * National climate monthly data in a text file.
	 * @param countReader
	 * @param reader
	 * @param timeSeriesContainers
	 * @param errorMessage
	 * @return
	 */
	protected int process3220Delim(BufferedReader countReader, BufferedReader reader, Vector timeSeriesContainers, stringContainer errorMessage)
	{
			
		// Each line holds twelve groups of MO, DA and value for one station and element. Returns
		// the values read, or -1.
		int numberLines = 0;
		try
		{
			numberLines = initReadDelim(countReader, reader);
		}
		catch (Exception e)
		{
			errorMessage.string = e.toString();

		}

		if (numberLines == 0)
		{
			return -1;
		}

		// Indexes of key fields
		int locationPos = 0;
		int yearPos = -1;
		int elemPos = -1;
		int unitPos = -1;
		// Up to 13 MO and DA columns are allowed, and at least two of each are required. The value
		// sits in the column after each DA.
		int monthPos[] = new int[13];
		int dayPos[] = new int[13];
		int monthCount = 0;
		int dayCount = 0;
		int total = 0;
		boolean regular = true;

		// Default to no columns found
		for (int i = 0; i < monthPos.length; ++i)
		{
			monthPos[i] = -1;
			dayPos[i] = -1;
		}

		// Assume that _fields and _parsedTitle are defined
		if (_parsedTitle != null)
		{

			for (int i = 0; i < _parsedTitle.length; ++i)
			{
				String s = _parsedTitle[i].toUpperCase();

				if (s.indexOf("STATION") > -1)
				{
					locationPos = i;
				}
				else if (s.equals("YEAR"))
				{
					yearPos = i;
				}
				else if (s.equals("MO"))
				{
					monthPos[monthCount++] = i;
				}
				else if (s.equals("DA"))
				{
					dayPos[dayCount++] = i;
				}
				else if (s.equals("ELEM"))
				{
					elemPos = i;
				}
				else if (s.equals("UN"))
				{
					unitPos = i;
				}
			
			}
			
			if (yearPos < 0)
			{
				errorMessage.string = "Unable to find year (YEAR) in title line\n" + _titleLine;
				System.out.println(errorMessage.string);
				return -1;
			}

			if (monthCount < 2)
			{
				errorMessage.string = "Unable to find month (MO) in title line\n" + _titleLine;
				System.out.println(errorMessage.string);
				return -1;
			}
			if (dayCount < 2)
			{
				errorMessage.string = "Unable to find day (DA) in title line\n" + _titleLine;
				System.out.println(errorMessage.string);
				return -1;
			}
			if (elemPos < -1)
			{
				errorMessage.string = "Unable to find element (ELEM) in title line\n" + _titleLine;
				System.out.println(errorMessage.string);
				return -1;
			}
			

		}

		String loc = "";
		String element = "";
		String unit = "";

		// initialize only one time series container
		int maxSize = 5000;
		// Fixed capacity: at most 5000 values per station and element. More than that throws, and
		// the file ends in the catch below.
		int times[] = new int[maxSize];
		double values[] = new double[maxSize];
		int count = 0;
		boolean missingFlag = false;

		HecTime hecTime = new HecTime();
		
		TimeSeriesContainer tsc = null;

		boolean firstLine = true;
		
		try
		{
			String[] fields;
			while ((fields = readData(reader, "")) != null)
			{

				if (!loc.equals(fields[locationPos]) || !element.equals(fields[elemPos]))
				{
					if (!firstLine)
					{
						// store this tsc and start new one
						if (count > 0)
						{
							// With no fill and no quality codes, values are stored exactly as
							// read.
							storeInTsc(tsc, times, values, null, count, false,-3.4028234663852886E38);														

							checkUnits(tsc, unit);
							timeSeriesContainers.add(tsc);
						}

						total += count;
						count = 0;

					}

					// New tsc
					loc = fields[locationPos];
					element = fields[elemPos];
					if (unitPos > 0)
					{
						unit = fields[unitPos];
					}

					tsc = new TimeSeriesContainer();
					DSSPathname path = new DSSPathname();
					tsc.location = loc;
					tsc.parameter = element;

					tsc.version = _Fpart;
					path.setBPart(tsc.location);
					path.setCPart(tsc.parameter);
					path.setFPart(tsc.version);
					tsc.interval = 42300;
					if (_mode == REGULAR)
					{
						
						path.setEPart("1MONTH");
					}
					else
					{
						path.setEPart("IR-DECADE");
					}
					tsc.fullName = path.getPathname();					

				}

				firstLine = false;

				String year = fields[yearPos];

				for (int j = 0; j < 12; ++j)
				{
					int m = monthPos[j];
					int d = dayPos[j];
					int v = d + 1;
					// Flags apply to one month only here, unlike the precipitation readers.
					missingFlag =false;
					boolean increment = true;
					String month;
					// A missing month (99 or -99) falls back to the column's own month, zero
					// padded, so column 0 gives "01" and column 11 gives "12". The value is then
					// forced missing.
					if (fields[m].startsWith("99") || fields[m].startsWith("-99"))
					{
						// Missing month, so use the month of this column
						// and set the missing flag
						if (j < 9)
						{
							month = "0" + Integer.toString(j + 1);
						}
						else
						{
							month = Integer.toString(j + 1);
						}
						missingFlag = true;
					}
					else
					{
						month = fields[m];
					}

					String day;				
					// A missing or 00 day puts the value at the start of the month plus one
					// month. A real day puts it at 2400 of that day.
					if(fields[d].startsWith("99") || fields[d].startsWith("-99"))
					{						
						day ="01";
												
						missingFlag = true;
					}
					else if (fields[d].equals("00"))
					{
						day="01";
					}
					else
					{
						day = fields[d];
						increment = false;
					}

					String date = month + "-" + day + "-" + year;
					
					if(increment)
					{
						hecTime.set(date, "0000");					
						hecTime.increment(1,43200);
					}
					else
					{
						hecTime.set(date, "2400");	
					}

					
					double value;
					
					if(fields[v].length() == 0 || fields[v].startsWith("99"))					
						value = -3.4028234663852886E38;
					else if(fields[v].startsWith("-99"))
					{
						value = -3.4028234663852886E38;
					}
					else if(missingFlag)
					{
						value = -3.4028234663852886E38;
					}				
					else
					{
						try
						{
							int val = Integer.parseInt(fields[v]);
							value = (double)val;
						}
						catch(Exception e)
						{
							value = -3.4028234663852886E38;
						}					
					}
				
					if(hecTime.isDefined())
					{						
						times[count] = hecTime.value();
						values[count] = value;
						++count;
					}
					else if(count>0 && count <11 )
					{	    
						values[count] = -3.4028234663852886E38;
						++count;
					}
					
					
				}

			}
			
			if(count>0)
			{				
				storeInTsc(tsc, times, values, null, count, false,-3.4028234663852886E38);
				checkUnits(tsc, unit);
				timeSeriesContainers.add(tsc);
			}

		}
		catch(Exception e)
		{
			errorMessage.string +="\n" +e.toString();
		}

		total+=count;

		return total;

	}

	
	
	
	
	
	
	
	

	// Ex. 3200D, 3505, GSOD
	
	
	/**
	 * Process daily delimited
	 * @param countReader
	 * @param reader
	 * @param timeSeriesContainers
	 * @param type
	 * @param errorMessage
	 * @return
	 */
	protected int processDailyDelimited(BufferedReader countReader, BufferedReader reader, Vector timeSeriesContainers, int type, stringContainer errorMessage)
	{

		// Shared by 3200 delimited, 3505 and GSOD files: one line per station and date, with one
		// series per numeric column. Returns the values stored, -1 on setup failure, or -2 when no
		// column had a real value.
		int numberLines = 0;
		try
		{
			if (type == Format3200Delim)
				numberLines = initRead3200Delim(countReader, reader);
			else
				numberLines = initRead3505(countReader, reader);
		}
		catch(Exception e)
		{
			errorMessage.string = e.toString();
		}

		if(numberLines==0)
		{
			return -1;
		}

		String loc = "";

		HecTime hecTime = new HecTime();
		HecDouble hecDouble = new HecDouble();

		// Initialize the container
		// _titleLine will have the label
		// _fields will have the column descriptors
		String[] fields = new String[_parsedTitle.length];
		int count = 0;
		
		// Set this max to the total number of lines in the file 
		// regardless of station id
		int max = numberLines;
		// Arrays hold every line in the file, which is enough for any single station.
		int[] times = new int[max];
		boolean[] valid = new boolean[_parsedTitle.length];
		int[] precision = new int[_parsedTitle.length];

		double[][] data = new double[_parsedTitle.length][max];
		
		// Init
		for(int i=0;i<_parsedTitle.length;++i)
		{
			precision[i] = -1; // We use no precision
			fields[i] ="";
		}
		
		// Indexes of key fields in the breakout
		int locationPos = 0;
		int total = 0;
		int yearPos = 0;
		int monthPos=-1;
		int dayPos =-1;
		
		// Fixed-width formats take their date from the first label after column 0 that contains
		// MODA, read as yyyymmdd followed by hhmm.
		if(type != Format3200Delim)
		{
			for(int i=0;i<_parsedTitle.length;++i)
			{
				valid[i] = false;			
				if(_parsedTitle[i].indexOf("MODA")>0)
				{
					yearPos=i;
					break;
				}
			}
		}
		else
		{
			
			for (int i = 0; i < _parsedTitle.length; ++i)
			{
				String s = _parsedTitle[i].toUpperCase();

				// Date is YEAR MONTH DAY
				if (s.indexOf("COOPID") > -1)
				{
					locationPos = i;
				}
				else if (s.equals("YEAR"))
				{
					yearPos = i;
				}
				else if (s.equals("MONTH"))
				{
					monthPos = i;
				}
				else if (s.equals("DAY"))
				{
					dayPos = i;
				}
			}

			if (yearPos < 0)
			{
				String title = _titleLine;
				if (_titleLine.length() > 80)
				{
					title = _titleLine.substring(0, 80);
				}
				errorMessage.string = "Unable to find year (YEAR) in title line\n" + title;
				System.out.println(errorMessage.string);
				return -1;
			}
			if (monthPos < 0)
			{
				String title = _titleLine;
				if (_titleLine.length() > 80)
				{
					title = _titleLine.substring(0, 80);
				}
				errorMessage.string = "Unable to find month (MONTH) in title line\n" + title;
				System.out.println(errorMessage.string);
				return -1;
			}
			if (dayPos < 0)
			{
				String title = _titleLine;
				if (_titleLine.length() > 80)
				{
					title = _titleLine.substring(0, 80);
				}
				errorMessage.string = "Unable to find day (DAY) in title line\n" + title;
				System.out.println(errorMessage.string);
				return -1;
			}

		}

		boolean regular = true;

		// 3505 readings are always stored as irregular.
		if (type == Format3505)
		{
			regular = false;
		}
		if (_mode != REGULAR)
		{
			regular = false;
		}

		// yearPos 0 means no date column was found, and this includes a 3200 file whose YEAR is
		// the first column.
		if (yearPos == 0)
		{	// Error
			return genUnrecognizedFormat(errorMessage, _titleLine);
			
		}

		// The first field with an actual value
		int startField = yearPos + 1;
		// Data columns start after the date, or after DAY for 3200 files.
		if (type == Format3200Delim)
			startField = dayPos + 1;

		boolean lastLine = false;
		
		try
		{
			
			while(!lastLine)
			{
				// Reads one line at a time 
				if (type == Format3200Delim)
					fields = read3200DelimData(reader, "");
				else
					fields = readData(reader, "");
				
				if (fields == null)
				{
					lastLine = true;
				}					
				
				// A new station, or the end of the file, flushes one container for each column
				// holding at least one real value.
				if (lastLine || !loc.equals(fields[locationPos]))
				{
					// Since all values are for same parameter and date, just take the
					// valid fields in the first line at the new location
					
					// Save old values
					if(count>0)
					{
						for(int j=2; j<_parsedTitle.length;++j)
						{
							if (valid[j])
							{
								
								// Any valid values?								
								boolean haveOne=false;
								
								for(int k=0; k<count;++k)
								{
									if(data[j][k]!=-3.4028234663852886E38)
									{
										haveOne = true;
										break;
									}
								}

								if (haveOne)
								{
									
									TimeSeriesContainer tsc = new TimeSeriesContainer();
									DSSPathname path = new DSSPathname();
									path.setBPart(loc);
									path.setCPart(_parsedTitle[j]);
									path.setFPart(_Fpart);
									if (regular)
									{
										path.setEPart("1DAY");
										tsc.interval = 1440;
									}
									else
									{
										path.setEPart("IR-MONTH");
										tsc.interval = -1;
									}
									tsc.fullName = path.getPathname();
									tsc.precision = precision[j];
									storeInTsc(tsc, times, data[j], null, count, regular, -3.4028234663852886E38);
									timeSeriesContainers.add(tsc);
									total += count;
								}

							}
						}

						count = 0;

					}
					
					// And the end of the file, or no line here, and we are done
					if(lastLine)	
					{						
						break;				
					}
		
					// Update latest location
					loc = fields[locationPos];
					
					// The first time we read the string fields can be valid numbers
					// some time after this they can be just blanks (perhaps indicating a parameter
					// not collected at this site, but often a */{ flag). 
					// and sometimes the 9999999.99 or even 99999 can have other characters such as a * 
					// appended. Thus we cannot rely on the strings to determine validity
					// but instead fill in a valid array which we only do when we hit
					// a new station. 
					for(int j=startField; j<_parsedTitle.length;++j)
					{
						
						// Don't see any _fields w/o lables yet, but code defensively
						
						if ( _parsedTitle[j].trim().length()>0 )
						{
							// Validity and precision are reset for each station, based on the
							// labels alone.
							precision[j] = -1;
							valid[j] = true;
						}
						else
							valid[j] = false;													
						
					}
					
				}

				// At least for daily and monthly there is only one date field
				// and one time field. The date and time are either looked up or based on the defaults 				
				// chosen above.
				if (type == Format3200Delim)
				{
					String date = fields[monthPos] + "-" + fields[dayPos] + "-" + fields[yearPos];
					hecTime.set(date, "2400");
				}
				
				else
				{
					// yyyymmdd becomes mm-dd-yyyy. GSOD lines are daily at 2400, and 3505 lines
					// take hhmm from characters 8 to 12.
					String date = fields[yearPos].substring(4, 6) + "-" + fields[yearPos].substring(6, 8) + "-"
						+ fields[yearPos].substring(0, 4);

					if (type == FormatGSOD)
					{
						hecTime.set(date, "2400");
					}
					else
					{
						hecTime.set(date,fields[yearPos].substring(8,12));
					}
				}

				if(hecTime.value()<100)
					System.out.println("Here, value = " +  hecTime.value());
				
				if(hecTime.isDefined())
				{		
					
					times[count]=hecTime.value();					
					for(int j=startField;j<fields.length;++j)
					{
							
						if(valid[j])
						{
							
							String st = fields[j].trim();	
							if(st.length()==0)
							{
								data[j][count] = -3.4028234663852886E38;
							}
							// I have seen  -    Looks like a dash for unitless data
							else if(st.equals("-"))
							{
								data[j][count] = -3.4028234663852886E38;
							}
							
							// Some values have a * before number. 
							else if(st.startsWith("* "))
							{
								// some values have a * at the start followed by a space. 
								// We don't have a way to express that,
								// so remove the * and go on
								st = st.substring(1).trim();
								hecDouble.set(st);
								data[j][count] = hecDouble.value();
							}
							else if(st.startsWith("*"))
							{
								data[j][count] = -3.4028234663852886E38;
							}
							else if(st.startsWith("99"))
							{
								data[j][count] = -3.4028234663852886E38;
							}
							else if(st.startsWith("-99"))
							{
								data[j][count] = -3.4028234663852886E38;
							}
							else if(containsLetters(st))
							{
								
								// Special cases we need to treat as numbers
								if(st.equals("T"))
								{
									// A trace is indiated using T
									data[j][count] =0.001;									
								}
								else if(st.equals("VRB"))
								{
									// variable wind direction
									data[j][count] = -3.4028234663852886E38;
								}
								else if(st.equals("G"))
								{
									data[j][count] = -3.4028234663852886E38;
								}
								
								else
								{
									// Any other text containing letters disables the column for
									// the rest of this station. T is a trace stored as 0.001,
									// while VRB and G are missing.
									valid[j] = false;
								}
								
								
								
							}
							
							else
							{
								// Multiple lines of daily summary can have different number widths
								// with precision so we need to set precision to be equal to highest precision
								// of input data.
								
								// Remove a trailing star
								if(st.endsWith("*"))
									st= st.substring(0,st.length()-1);
								// Precision is the most decimals seen in the column for this
								// station.
								hecDouble.set(st);								
								data[j][count] = hecDouble.value();
								if(hecDouble.isDefined())
								{
									int pre = hecDouble.precision();
									if(pre>precision[j])
										precision[j] = pre;
								}									
							}								
							
						}		
						
					}					
					
					++count;
					
					if(count>max)
					{
						break;
					}
					
				}

			}

			// total only grows when a series is flushed, so -2 means no column ever held a real
			// value.
			if(total==0)
			{
				errorMessage.string = "No valid data found.";
				return -2;
			}

		}
		catch(Exception e)
		{
			errorMessage.string += "\n" + e.toString();		

		}

		total += count;

		return total;
	}

	
	
	
	
	/**
	 * Monthly data in NoDelimiter format Example 3220ND
	 * USAF, COOPID,  ELEM,  UN,  YEAR, 
	 * 7.1 MAX 8.1 MAX 9.1 MAX U10.1 MAX U11.1 MFS A10.1 MFS
	 * 
	 * @param countReader
	 * @param reader
	 * @param timeSeriesContainers
	 * @param errorMessage
	 * @return
	 */
	protected int process3220NoDelim(BufferedReader countReader, BufferedReader reader, Vector timeSeriesContainers, stringContainer errorMessage)
	{
		
		// Fixed-column MLY records use the initRead3220NoDelim layout, read here as twelve groups
		// of month, day, value and flag.
		int numberLines = 0;
		try
		{
			numberLines = initRead3220NoDelim(countReader, reader);
		}
		catch (Exception e)
		{
			errorMessage.string = e.toString();
		}

		if (numberLines == 0)
		{
			return -1;
		}
		
		// Indexes of key fields to labels
		int locationPos = 0;
		int elemPos = 1;
		int unitPos = 2;
		int yearPos = 3;
		
		int times[] = new int[5000];
		double values[] = new double[5000];
		int qual[] = new int[5000];
	
		String loc = "";
		String element = "";
		String unit = "";
		int count = 0;
		int total = 0;
		boolean missingFlag = false;
		boolean regular;
		
		if(_mode==REGULAR)
			regular =true;
		else
			regular =false;
		
		HecTime hecTime = new HecTime();
		TimeSeriesContainer tsc = null;

		boolean firstLine = true;
		
		try
		{
			String[] fields;
			while ((fields = readData(reader, null)) != null)
			{

				if (!loc.equals(fields[locationPos]) || !element.equals(fields[elemPos]))
				{
					if (!firstLine)
					{
						// store this tsc and start new one
						if (count > 0)
						{
							if(!regular)
							{
								DSSPathname path = new DSSPathname(tsc.fullName);
								path.setEPart("IR-DECADE");
								tsc.fullName = path.getPathname();
							}
							
							// Fill is always off here; only the E part differs between regular and
							// irregular output.
							storeInTsc(tsc, times, values, qual, count, false, -3.4028234663852886E38);

							checkUnits(tsc, unit);
							timeSeriesContainers.add(tsc);
						}

						total += count;
						count = 0;

					}

					// New tsc
					loc = fields[locationPos];
					element = fields[elemPos];
					if (unitPos > 0)
					{
						unit = fields[unitPos];
					}

					tsc = new TimeSeriesContainer();
					DSSPathname path = new DSSPathname();
					tsc.location = loc;
					tsc.parameter = element;

					tsc.version = _Fpart;
					path.setBPart(tsc.location);
					path.setCPart(tsc.parameter);
					path.setFPart(tsc.version);
					tsc.interval = 42300;
					if (regular)
					{
						path.setEPart("1MONTH");
					}
					else
					{
						path.setEPart("IR-DECADE");
					}
					tsc.fullName = path.getPathname();
					if(_mode==REGULAR)
						regular =true;
					else
						regular = false;

				}

				firstLine = false;

				for (int j = 0; j < 12; ++j)
				{
					// Group j uses fields 5+4j as month, 6+4j as day and 7+4j as value. A group
					// with a blank day or value is skipped.
					int m = j * 4 + 5;

					if (fields[m + 1] != null && fields[m + 2] != null)
					{
						// A value at an explicit day makes the data irregular
						if(fields[m].equals("99") && fields[m+1].equals("99"))
						{
							// A 99/99 placeholder puts the value in month j+1, at the start of the
							// month plus one month.
							String date = Integer.toString(j + 1) + "-01-" + fields[yearPos];
							hecTime.set(date, "0000");
							hecTime.increment(1, 43200);
						}
						else if (!fields[m + 1].equals("00") && !fields[m + 1].startsWith("99"))
						{
							String date = fields[m] + "-" + fields[m + 1] + "-" + fields[yearPos];
							hecTime.set(date, "2400");
							// An explicit day makes the whole series irregular (IR-DECADE) when it
							// is stored.
							regular = false;
						}
						else
						{
							String date = fields[m] + "-01-" + fields[yearPos];
							hecTime.set(date, "0000");
							hecTime.increment(1, 43200);
						}

						double value;
						
						if(fields[m+2].length() == 0 || fields[m+2].startsWith("99"))					
							value = -3.4028234663852886E38;
						else if(fields[m+2].startsWith("-99"))
						{
							value = -3.4028234663852886E38;
						}
						else if(missingFlag)
						{
							value = -3.4028234663852886E38;
						}			
						else
						{
							try
							{
								value = Double.parseDouble(fields[m+2]);
							}
							catch(Exception e)
							{
								value = -3.4028234663852886E38;
							}
							
						}

						if (count!=0 || hecTime.isDefined())
						{
							
							if(count>0)
							{
								// The same time can repeat
								if( hecTime.value()<=times[count-1])
								{
									// Skip but if the previous was not defined, replace
									if(values[count-1]!=-3.4028234663852886E38)
										continue;
									else
										--count; 
								}
							}
							
							times[count] = hecTime.value();							
							values[count] = value;
							
							if(missingFlag)
								qual[count] = 1;
							else
								qual[count] = 0;	
							
							++count;							
						}
					}

				}

			}

			// Should be leftover stuff
			if(count>0)
			{
								
				if(!regular)
				{
					DSSPathname path = new DSSPathname(tsc.fullName);
					path.setEPart("IR-DECADE");
					tsc.fullName = path.getPathname();
				}
				
				storeInTsc(tsc, times, values, qual, count, false, -3.4028234663852886E38);

				checkUnits(tsc, unit);
				timeSeriesContainers.add(tsc);
			}

		}
		catch(Exception e)
		{

			errorMessage.string +="\n"+e.toString();
		}

		total+=count;

		return total;
	}

	
	/**
	 * Local climatological data (LCD) in comma separated form.
	 * Either sky conditions by time of day, or hourly precipitation
	 * with one line per day.
	 */
	protected int processLcd(BufferedReader countReader, BufferedReader reader, Vector timeSeriesContainers, stringContainer errorMessage)
	{

		// The title's second comma field is split on "/" into month and year, which are used for
		// every row.
		String s[] = _titleLine.split(",");
		String date = s[1];
		s = date.split("/");
		String month = s[0];
		String year = s[1];

		int count = 0;
		int max = 0;

		int total = 0;

		try
		{
			String line;
			
			if ((line = reader.readLine()) == null)
			{
				return genUnrecognizedFormat(errorMessage, "");
			}

			line = removeHtml(line);
			if (line.length() == 0)
			{
				return genUnrecognizedFormat(errorMessage, line);
			}

			// The next line must start with "Station Name:". The name is its second comma field,
			// with quotes removed.
			if (!line.startsWith("Station Name:"))
			{
				return genUnrecognizedFormat(errorMessage, line);
			}

			s = line.split(",");
			String loc = s[1].replaceAll("\"", "");

			if ((_titleLine = reader.readLine()) == null)
			{
				return genUnrecognizedFormat(errorMessage, "");
			}			
			_titleLine = removeHtml(_titleLine);

			if (_titleLine.length() == 0)
			{
				return genUnrecognizedFormat(errorMessage, _titleLine);
			}

			Vector v = parseHeaderLine(_titleLine);
			_fields = new FortranField[v.size()];
			v.copyInto(_fields);
			_parsedTitle = FortranField.parseFixedFormat(_titleLine, _fields, "");

			HecTime hecTime = new HecTime();
			HecDouble hecDouble = new HecDouble();

			count = 0;
			max = countLines(countReader);

			// SkyConditions tables: each row is day, time, then values, and columns 0 and 1 are
			// not data.
			if (_titleLine.indexOf("SkyConditions") > 0)
			{
				// days of a month, and pairs
				// some stations only record winds
				int[] times = new int[max];
				boolean[] valid = new boolean[_parsedTitle.length];
				int[] precision = new int[_parsedTitle.length];
				double[][] data = new double[_parsedTitle.length][max];

				// Initialize arrays and assume all are good at this site
				for (int i = 0; i < _parsedTitle.length; ++i)
				{
					valid[i] = true;
					precision[i] = -1; // We use no precision
				}

				// Positions 0 and 1 are not data
				valid[0] = false;
				valid[1] = false;

				while ((line = reader.readLine()) != null)
				{
					line = removeHtml(line);

					if (line.length() <= 0)
					{
						continue;
					}

					s = line.split(",");

					date = month + "-" + s[0] + "-" + year;

					hecTime.set(date, s[1]);

					if (!hecTime.isDefined())
					{
						continue;
					}

					times[count] = hecTime.value();

					for (int i = 2; i < s.length; ++i)
					{

						if (valid[i])
						{
							String st = s[i].trim();
							if (st.length() == 0)
							{
								data[i][count] = -3.4028234663852886E38;
							}
							// I have seen value of -Dash
							else if (st.equals("-"))
							{
								data[i][count] = -3.4028234663852886E38;
							}
							else if (containsLetters(st))
							{

								// Special cases we need to treat as numbers
								if (st.equals("T"))
								{
									// A trace is indiated using T
									data[i][count] = 0.001;
								}
								else if (st.equals("VRB"))
								{
									// variable wind direction
									data[i][count] = -3.4028234663852886E38;
								}
								else if (st.equals("G"))
								{
									data[i][count] = -3.4028234663852886E38;
								}
								else
								{
									valid[i] = false;
								}

							}

							else
							{
								// Multiple lines of daily summary can have different number widths
								// with precision so we need to set precision to be equal to highest precision
								// of input data.
								hecDouble.set(st);
								data[i][count] = hecDouble.value();

								if (hecDouble.isDefined())
								{
									int pre = hecDouble.precision();
									if (pre > precision[i])
									{
										precision[i] = pre;
									}
								}

							}
						}
					}

					++count;

					if (count == max)
					{
							break;
					}

				}

				if (count == 0)
				{
					errorMessage.string = "No valid data found.";
					return -2;
				}	
				
				for (int i = 2; i < _parsedTitle.length; ++i)
				{
					if (valid[i])
					{

						// Any valid values?								
						boolean haveOne = false;

						for (int j = 0; j < count; ++j)
						{
							if (data[i][j] != -3.4028234663852886E38)
							{
								haveOne = true;
								break;
							}
						}

						if (haveOne)
						{
							// Store it
							TimeSeriesContainer tsc = new TimeSeriesContainer();
							DSSPathname path = new DSSPathname();
							path.setBPart(loc);
							path.setCPart(_parsedTitle[i]);
							path.setEPart("IR-MONTH");
							path.setFPart(_Fpart);
							tsc.fullName = path.getPathname();
							tsc.precision = precision[i];
							storeInTsc(tsc, times, data[i], null, count, false, -3.4028234663852886E38);
							timeSeriesContainers.add(tsc);
							total += count;

						}

					}
				}

				return total;

			}
			else if (_titleLine.indexOf("Hr1") > 0)
			{				
				// Add some on the end for the next day
				max = max * 25;
				// Each row is a day followed by up to 24 hourly values, so 25 slots per line leave
				// room.
				int times[] = new int[max];
				double data[] = new double[max];

				while ((line = reader.readLine()) != null)
				{
					line = removeHtml(line);
					if (line.length() > 0)
					{
						s = line.split(",");
						date = month + "-" + s[0] + "-" + year;
						for (int i = 1; i < s.length; ++i)
						{
							hecTime.set(date, "0000");
							if (hecTime.isDefined())
							{
								// Column i lands i hours after 0000 of that day, so Hr1 is 0100
								// and Hr24 is 2400.
								hecTime.increment(i, 60);
								times[count] = hecTime.value();

								String st = s[i].trim();
								if (st.length() == 0)
								{
									data[count] = -3.4028234663852886E38;
								}
								else if (st.equals("-"))
								{
									data[count] = -3.4028234663852886E38;
								}
								else if (st.startsWith("--"))
								{
									// "--" is stored as zero and T as a 0.001 trace; other text
									// containing letters is missing.
									data[count] = 0;
								}
								else if (containsLetters(st))
								{
									//  Trace amount
									if (st.equals("T"))
									{
										data[count] = 0.001;
									}
									else
									{
										data[count] = -3.4028234663852886E38;
									}

								}
								else
								{
									hecDouble.set(st);
									data[count] = hecDouble.value();
								}

								++count;

								if (count == max)
								{
									break;
								}

							}
						}
					}
				}

				if (count == 0)
				{
					errorMessage.string = "No valid data found.";
					return -2;
				}
				// Any valid values?								
				boolean haveOne = false;

				for (int j = 0; j < count; ++j)
				{
					if (data[j] != -3.4028234663852886E38)
					{
						haveOne = true;
						break;
					}
				}

				if (haveOne)
				{
					// Store it
					TimeSeriesContainer tsc = new TimeSeriesContainer();
					DSSPathname path = new DSSPathname();
					path.setBPart(loc);
					path.setCPart("PRECIP-INC");
					if (_mode == REGULAR)
					{
						path.setEPart("1HOUR");
					}
					else
					{
						path.setEPart("IR-MONTH");
					}
					path.setFPart(_Fpart);
					tsc.fullName = path.getPathname();
					tsc.precision = 2;
					tsc.interval = 60;
					tsc.units = "INCHES";
					tsc.type = "PER-CUM";
					// With fill value 0.0, hours not listed read as zero precipitation when
					// filling is on.
					storeInTsc(tsc, times, data, null, count, _fillOnInterval, 0.0);
					timeSeriesContainers.add(tsc);
					total += count;

				}
				else
				{
					errorMessage.string = "No valid data found.";
					return -2;
				}

				return total;

			}

			return genUnrecognizedFormat(errorMessage, _titleLine);
		
		}
		catch (Exception e)
		{
			errorMessage.string = "Error in parsing file.\n" + e.toString();
		}

		return -1;
		
	}

	
/*
 * 	STATION,DATE,Measurement Flag_T1,Quality Flag_T1,
 * TOBS, MXPN and MNPN.
 */
protected int processcsv(BufferedReader countReader, BufferedReader reader, Vector timeSeriesContainers,
						 int type, stringContainer errorMessage)
{
	
	// CSV with a STATION (or STATION_NAME) column and a DATE column. Columns after DATE with
	// upper-case labels are data; mixed-case labels starting Measu, Qual or Unit are flags for the
	// data column before them. Returns the values stored, -1, -2 when no series was stored, or -3
	// when no column after DATE was classified.
	int numberLines = 0;
	
	final int UNUSED = 0;
	final int DATA =1;		
	
	final int MEASURE_FLAG =2;
	final int QAUL_FLAG = 3;
	final int UNITS = 4;
	

	try
	{
		numberLines = initRead3200Delim(countReader, reader);
	}
	catch(Exception e)
	{
		errorMessage.string = e.toString();
	}
	
	if(numberLines==0)
		return -1;
		
	String loc = "";
	String elevation ="";
	String latitude ="";
	String longitude ="";

	HecTime hecTime = new HecTime();
	HecDouble hecDouble = new HecDouble();

	// Initialize the container
	// _parsedTitle will have the labels
	// _fields will have the column descriptors
	String[] fields = new String[_parsedTitle.length];
	int count = 0;
	int max = numberLines;
	int[] times = new int[max];
	
	// Which fields have a value we want to store
	// 0 = unused
	// 1 = data
	// 2 = measurement flag
	// 3 = quality flag
	// 4 = unit
	int[] fieldType = new int[_parsedTitle.length];
	
	int precision[] = new int[_parsedTitle.length];
	double[][] data = new double[_parsedTitle.length][max];
	

	// Init
	for (int i = 0; i < _parsedTitle.length; ++i)
	{
		precision[i] = -1;
		fields[i] = "";
		fieldType[i] = UNUSED;
	}	
	
	// Indexes of key fields in the breakout
	int qual[] = new int[max];
	int locationPos = -1;
	int lastValid = -1;
	int total = 0;
	int elevPos = -1;
	int latPos = -1;
	int longPos = -1;
	
	int datePos = -1;
	for(int i=0;i<_parsedTitle.length;++i)
	{
		String s = _parsedTitle[i].toUpperCase();
		 if(s.equals("STATION") )		
		{
			locationPos = i;
		}
		  else if(s.equals("STATION_NAME") )		
		  {
			  locationPos = i;
		   }
		else if(s.equals("ELEVATION") )
		{
			elevPos = i;
		}
		else if(s.equals("LATITUDE") )
		{
			latPos = i;
		}
		else if(s.equals("LONGITUDE") )
		{
			longPos = i;
		}
		else if(s.equals("DATE"))
		{
			datePos=i;
		}	
				
	}

	
	
	if(datePos<0)
	{
		
		String title = _titleLine;
		if (_titleLine.length() > 80)
		{
			title = _titleLine.substring(0, 80);
		}
		errorMessage.string = "Unable to find date (DATE) in title line\n" + title;
		System.out.println(errorMessage.string);
		return -1;
	}
	
	// lastValid ends up as the last classified column, and lines shorter than that are not read as
	// data.
	for(int i=datePos+1;i<_parsedTitle.length;++i)
	{
		String s = _parsedTitle[i];
		fields[i] = s;
		
		// Looks to see if string that has change of case indicative of a (data) flag
		if (NcdcImport3.containsLowerCase(s))
		{

			if (s.startsWith("Measu"))
			{
				fieldType[i] = MEASURE_FLAG;
				lastValid = i;
			}
			else if (s.startsWith("Qual"))
			{
				fieldType[i] = QAUL_FLAG;
				lastValid = i;
			}
			else if(s.startsWith("Unit"))
			{
				fieldType[i] = UNITS;
				lastValid = i;
			}
		}
		else
		{
			fieldType[i] = DATA;
			lastValid = i;
		}
	
	}
	
	if(lastValid<0)
		return -3;
	
	boolean regular;
	if(_mode==REGULAR)
		regular =true;
	else
		regular =false;
	
	// The first field with an actual value
	int startField = datePos+1;

	boolean lastLine = false;
	boolean missingFlag = false;
			
	try
	{

		while (!lastLine)
		{
			
			fields = read3200DelimData(reader, "");
			
			if (fields == null)
			{
				lastLine = true;
			}

			// A line shorter than lastValid also flushes what has been read so far and is then
			// skipped.
			if (lastLine || !loc.equals(fields[locationPos]) || fields.length<lastValid)
			{
				// Since all values are for same parameter and date, just take the
				// valid fields in the first line at the new location

				// Save old values
				if (count > 0)
				{
					for (int j = 2; j < _parsedTitle.length; ++j)
					{
						if (fieldType[j] == DATA)
						{

							// Any valid values?								
							boolean haveOne = false;

							for (int k = 0; k < count; ++k)
							{
								if (data[j][k] != -3.4028234663852886E38)
								{
									haveOne = true;
									break;
								}
							}

							if (haveOne)
							{

								TimeSeriesContainer tsc = new TimeSeriesContainer();
								DSSPathname path = new DSSPathname();
								path.setBPart(loc);
								path.setCPart(_parsedTitle[j]);
								path.setFPart(_Fpart);
								
								try
								{
									// Coordinates come from the first line of each station. Values
									// starting with u, or shorter than two characters, are left
									// unset, and numbers that fail to parse are ignored.
									if(elevation.length()>1 && !elevation.startsWith("u"))
									{
										tsc.zOrdinate = Double.parseDouble(elevation);
										tsc.verticalUnits = 1;
									}
									
									if(latitude.length()>1 && longitude.length()>1 &&
									   !latitude.startsWith("u"))
									{
										tsc.xOrdinate = Double.parseDouble(longitude);
										tsc.yOrdinate = Double.parseDouble(latitude);
										tsc.coordinateSystem = 1;
										tsc.horizontalUnits = 3;										
									}
								}
								catch(Exception e)
								{
									
								}
								
								// QPCP and HPCP become 15-minute and hourly PRECIP-INC, and PRCP
								// becomes PRECIP-INC; all three fill with 0.0. Other columns fill
								// with missing.
								if (_parsedTitle[j].equals("QPCP"))
								{
									if (_mode == REGULAR)
									{
										path.setEPart("15MIN");
									}
									else
									{
										path.setEPart("IR-MONTH");
									}
									tsc.interval = 15;
									tsc.units = "INCHES";
									tsc.type = "PER-CUM";
									tsc.precision = 2;
									path.setCPart("PRECIP-INC");
									tsc.fullName = path.getPathname();
									storeInTsc(tsc, times, data[j], qual, count, _fillOnInterval, 0.);
								}
								else if (_parsedTitle[j].equals("HPCP"))
								{
									if (_mode == REGULAR)
									{
										path.setEPart("1HOUR");
									}
									else
									{
										path.setEPart("IR-MONTH");
									}
									tsc.interval = 60;
									tsc.units = "INCHES";
									tsc.type = "PER-CUM";
									tsc.precision = 2;
									path.setCPart("PRECIP-INC");
									tsc.fullName = path.getPathname();
									storeInTsc(tsc, times, data[j], qual, count, _fillOnInterval, 0.);
								}
								else if (_parsedTitle[j].equals("PRCP"))
								{
									tsc.units = "INCHES";
									tsc.type = "PER-CUM";
									tsc.precision = 2;
									path.setCPart("PRECIP-INC");
									tsc.fullName = path.getPathname();
									storeInTsc(tsc, times, data[j], qual, count, _fillOnInterval, 0.);
								}

								else
								{
									tsc.fullName = path.getPathname();
									tsc.precision = precision[j];
									storeInTsc(tsc, times, data[j], qual, count, _fillOnInterval,-3.4028234663852886E38);
								}
								timeSeriesContainers.add(tsc);
								total += count;

							}

						}
					}
					
					// Quality codes for the flushed rows are cleared so the next station starts
					// clean.
					for(int ii=0;ii<count;++ii)
						qual[ii] = 0;
					
					count = 0;
						latitude = "";
						longitude = "";
						elevation = "";

				}

				// And the end of the file, or no line here, and we are done
				if (lastLine)
				{
					break;
				}

				if ( fields.length<lastValid)
				 continue;
	
				// Update latest location
				loc = fields[locationPos];
				
				if(elevPos>0)
					elevation = fields[elevPos];
				
				if(latPos>0)
					latitude = fields[latPos];
				
				if(longPos>0)
					longitude = fields[longPos];
			}

			setCsvDate(hecTime,fields[datePos]);
			
			if (hecTime.isDefined())
			{

				times[count] = hecTime.value();
				for (int j = startField; j < fields.length; ++j)
				{

					if (fieldType[j]==DATA)
					{

						String st = fields[j].trim();
						if (st.equals("-"))
						{
							st ="";
						}
						// Some values have a * before number.
						else if (st.startsWith("* "))
						{
							// some values have a * at the start followed by a space.
							// We don't have a way to express that,
							// so remove the * and go on
							st = st.substring(1);
						}
						else if (st.startsWith("*"))
						{
							st = "";
						}
						else if (st.startsWith("99"))
						{
							st = "";
						}
						else if (st.startsWith("-99"))
						{
							st = "";
						}
						else if (NcdcImport3.containsLetters(st))
						{

							// Special cases we need to treat as numbers
							if (st.equals("T"))
							{
								// A trace is indiated using T
								st = "0.001";
							}
							else if (st.equals("VRB"))
							{
								// variable wind direction
								st ="";
							}
							else if (st.equals("G"))
							{
								st = "";
							}
							else
							{
								fieldType[j] = UNUSED;
							}

						}
						else if(st.endsWith("*"))
								st = st.substring(0,st.length()-1);
						
						if(st.length()>0)
							hecDouble.set(st);
						else
							hecDouble.setUndefined();
						
							// So Check for units and quality flags
						int unitsPos = 0;
						int flagMeasurementPos = 0;
						int qualPos = 0;
						
						// A column's flag and unit columns are the ones between it and the next
						// data column, up to lastValid.
						for (int k = j + 1; k <= lastValid; ++k)
						{							
							if(fieldType[k]==DATA)
								break;
							
							if (fieldType[k] == MEASURE_FLAG)
								flagMeasurementPos = k;
							else if (fieldType[k] == QAUL_FLAG)
								qualPos = k;
							else if(fieldType[k] == UNITS)
								unitsPos = k;

						}

						if (unitsPos > 0)
						{
							// With units HT or HI, a value without a decimal point is in
							// hundredths, so "25" becomes 0.25. Precision is 2 for HT and 1 for
							// HI.
							if (fields[unitsPos].equals("HT"))
							{
								// Values without a decimal point are in hundredths
								if(hecDouble.isDefined())
								{
									if(st.indexOf('.') == -1)
										hecDouble.multiply(0.01);
									
									hecDouble.setPrecision(2);
								}
							}
							else if(fields[unitsPos].equals("HI"))
							{
								// Values without a decimal point are in hundredths
								if(hecDouble.isDefined())
								{
									if(st.indexOf('.') == -1)
										hecDouble.multiply(0.01);
									
									hecDouble.setPrecision(1);
								}
							}
							
						}
						else 
						{
							// Without a unit column, HPCP and QPCP follow the same hundredths
							// rule.
							if (_parsedTitle[j].equals("HPCP"))
							{
								if(hecDouble.isDefined())
								{
									// values are given as hundreths of an inch. 
									// if decimal, then inches.
									// Stored as inches
									if(st.indexOf('.') == -1)
										hecDouble.multiply(0.01);
									
									hecDouble.setPrecision(2);
								}
								
								 
							}
							if (_parsedTitle[j].equals("QPCP"))
							{
								if(hecDouble.isDefined())
								{
									// values are given as hundreths of an inch. 
									// if decimal, then inches.
									// Stored as inches
									if(st.indexOf('.') == -1)
										hecDouble.multiply(0.01);
									
									hecDouble.setPrecision(2);
								}
							}
								
						}
						
						// Look to see if flag is something from the old monthly report days
						if (flagMeasurementPos > 0)
						{
							// I, P, M, A, ] and } make the value missing. a, [ and { open a run
							// whose rows get quality 1, but the values themselves are kept. In
							// DATA_ONLY mode only M counts.
							String meas = fields[flagMeasurementPos];
							if (meas != null && _mode != DATA_ONLY)
							{
								if (meas.equals("I"))
								{
									hecDouble.setUndefined();
								}
								if (meas.equals("P"))
								{
									hecDouble.setUndefined();
								}
								if (meas.equals("M"))
								{
									hecDouble.setUndefined();
								}
								if (meas.equals("a"))
								{
									missingFlag = true;
								}
								if (meas.equals("A"))
								{
									hecDouble.setUndefined();
									missingFlag = false;
								}
								if (meas.equals("["))
								{
									missingFlag = true;
								}
								if (meas.equals("]"))
								{
									hecDouble.setUndefined();
									missingFlag = false;
								}
								if (meas.equals("{"))
								{
									missingFlag = true;
								}
								if (meas.equals("}"))
								{
									hecDouble.setUndefined();
									missingFlag = false;
								}
								
								
							}
							
							else if (meas != null && meas.equalsIgnoreCase("M"))
							{
								// Observation missing 
								hecDouble.setUndefined();
							}
							
						}

						data[j][count] = hecDouble.value();

						if (hecDouble.isDefined())
						{
							int pre = hecDouble.precision();
							if (pre > precision[j])
							{
								precision[j] = pre;
							}
						}
						
						if(missingFlag)
							qual[count]=1;
						else
							qual[count]=0;
						

					}

				}

				++count;

				if (count > max)
				{
					break;
				}

			}
			else
			{
				System.out.println("Invalid date: " + fields[datePos]);
			}

		}

		if (total == 0)
		{
			errorMessage.string = "No valid data found.";
			return -2;
		}

	}
	catch (Exception e)
	{
		errorMessage.string += "\n" + e.toString();

	}

	total += count;

	return total;
}

	
		
		/**
		 * NCDC sometimes has a string yyyymmdd but other times they
		 * have some or all of the time added to the date and use a space
		 * as the delimiter.
		 * @param hecTime
		 * @param date
		 */
		public static void setCsvDate(HecTime hecTime, String date)
		{
			// yyyymmdd becomes yyyy-mm-dd and any trailing time is kept. A date alone is placed at
			// 2400 of that day, and fewer than eight characters leave the time undefined.
			hecTime.setUndefined();
			if(date.length()<8)
				return;


			String s = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);

			hecTime.set(s);
			if(!hecTime.isDateDefined())
				return;

			if(!hecTime.isTimeDefined())
			{
				s += " 2400";
				hecTime.set(s);
			}

		}
		

	
	
/**
 * Given times and values, store them in a time series container. Handles various cases, such as
 * irregular data set with probably no missing values, regular monthly data,
 * regular or irregular data with explicit missing values.
 *
 * @param tsc
 * @param times
 * @param values
 * @param fillValue The value to store when the interval does not exactly match
 */
protected void storeInTsc(TimeSeriesContainer tsc, int[] times, double[] values, int[] qual, int number, boolean fillOnInterval,
					  double fillValue)
{

	// If we are given arrays with exactly as many elements as we have
	// data, just use the arrays (do not create new ones).
	if (number == times.length)
	{
		// When the buffers are exactly full they are adopted without copying. Both branches after
		// makeAscending then allocate fresh times and values arrays, so callers can keep reusing
		// their buffers for the next station.
		tsc.times = times;
		tsc.values = values;
		tsc.quality = qual;
	}
	else
	{
		tsc.times = Arrays.copyOf(times, number);
		tsc.values = Arrays.copyOf(values, number);
		if (qual != null)
			tsc.quality = Arrays.copyOf(qual, number);		
	}
	tsc.numberValues = number;
	
	// Sorting and removal of bad times must happen before startTime and endTime are taken from the
	// first and last times.
	makeAscending(tsc);
	
	// Now put them back in local variables
	times = tsc.times;
	values = tsc.values;
	qual = tsc.quality;
	// Quality codes only steer the fill below, where 1 marks a reading inside a flagged
	// accumulation run. They are not kept on the container.
	tsc.quality = null;
	number = tsc.numberValues;
	
	// Callers only get here with at least one value; makeAscending may have shortened the arrays,
	// so the bounds come from the container.
	tsc.startTime = times[0];
	tsc.endTime = times[number - 1];

	// Some NOAA files only give "readings" for Midnight
	// So if we know the interval, then we can create values
	// for each time. We have to be careful because interval
	// may not match input data

	if (fillOnInterval && tsc.interval > 0)
	{

		// The series is rebuilt on a fixed grid starting at startTime. For example, start 0, end
		// 180 and interval 60 give (180 - 0) / 60 + 1 = 4 slots, at 0, 60, 120 and 180. A reading
		// whose time is off this grid is never copied, except through the same-day rule for daily
		// series below.
		tsc.numberValues = ((tsc.endTime - tsc.startTime) / tsc.interval) + 1;

		tsc.times = new int[tsc.numberValues];
		tsc.values = new double[tsc.numberValues];

		HecTime tscTime = new HecTime();
		HecTime dataTime = new HecTime();

		
		// Here we need to assume the original data and
		// the qual flags were both in the same order as the
		// times array.
		int count = 0;
		boolean missingFlag = false;
		for (int i = 0; i < tsc.numberValues; ++i)
		{
			tsc.times[i] = tsc.startTime + tsc.interval * i;
			tscTime.set(tsc.times[i]);

			// Handle duplicate times by moving on using earliest
			if (count > 0 && times[count - 1] == times[count])
			{
				// Only the first reading of a run of equal times is used; the cursor steps over
				// the rest before matching this slot.
				while (count < number - 1 && times[count - 1] == times[count])
				{
					++count;
				}
			}

			dataTime.set(times[count]);

			if (tsc.times[i] == times[count])
			{

				if (qual != null)
				{
					if (qual[count] == 1)
					{
						missingFlag = true;
						
					}
					else
					{
						missingFlag = false;
					}
				}					
				tsc.values[i] = values[count++];
			
				
			}
			else
			{
				// Daily data on the same day as the data time
				if (tsc.interval == 1440
					&& tscTime.julian() == dataTime.julian())
				{
					// A daily slot also takes a reading from the same Julian day at another clock
					// time, so an observation made during the day fills that day's slot.
					if (qual != null)
					{
						if (qual[count] == 1)
							missingFlag = true;
						else
							missingFlag = false;
					}
					
					tsc.values[i] = values[count++];
				}

				// If have missing value, use undefined, or else use fill value 
				else
				{

					// A gap inside a flagged run becomes missing, and any other gap takes
					// fillValue. With the precipitation readers' fill of 0.0, unreported intervals
					// read as zero.
					if (missingFlag)
					{
						tsc.values[i] = -3.4028234663852886E38;
					}
					else
					{
						tsc.values[i] = fillValue;
					}

					// If necessary, need to bump the counter to the next point
					// see if bump needed
					for (int j = 0; j < times.length; ++j)
					{
						// If this slot time equals a later reading, the cursor moves past that
						// reading so matching resumes from there.
						if (tsc.times[i] == times[j])
						{
							// Set skipped values to the fill value
							for (int k = i; k < j; ++k)
							{
								tsc.values[k] =fillValue;
							}
							count = j + 1;
							break;
						}
					}
				}
				
			}
			
		}
	}
	
	else // Avoid changing data at all
	{
		
		tsc.numberValues = number;
		tsc.times = new int[tsc.numberValues];
		tsc.values = new double[tsc.numberValues];

		for (int i = 0; i < tsc.numberValues; ++i)
		{
			tsc.times[i] = times[i];
			tsc.values[i] = values[i];
		}

	}	
	
	// If the interval is 0, then try to find the mostly common interval
	// in the data
	if(tsc.interval==0)
	{
		// Only an unset E part, one shorter than two characters, is inferred from the data; a path
		// that already names an interval keeps it.
		DSSPathname path = new DSSPathname(tsc.fullName);
		if(path.ePart().length()<2)
		{

			int intl = getMostCommonInterval(tsc.times);


			String ePart = path.ePart();

			if(intl>0)
			{
				if(isRegular(tsc.times))
				{
					ePart = HecTimeSeries.getEPartFromInterval(intl);
					tsc.interval = intl;
				}
				else
				{

					if(tsc.times.length > 1)
					{
						// Average spacing picks the irregular block. For example, 10 times spread
						// over 5400 minutes give 540, which is under 1440, so IR-MONTH.
						int block =((tsc.times[tsc.times.length-1] - tsc.times[0])/tsc.times.length);
						
						if(block<60)
							ePart ="IR-DAY";
						else if(block<1440)
							ePart ="IR-MONTH";
						else
							ePart ="IR-YEAR";
					}

					tsc.interval = -1;

				}
			}

			path.setEPart(ePart);
			tsc.fullName = path.getPathname();

		}
	}	
	
}


/**
 * Given an array of times, (starting with earliest), figure out the interval
 * used by most points
 * 
 * @param times
 * @return
 */
public static int getMostCommonInterval(int[] times)
{
	// Which are the common intervals tested
	int intls[] = {5, 10, 15, 30, 60, 120, 180, 240, 720, 1440, -1};

	// Each spacing equal to a listed interval counts for that interval. An unlisted spacing over
	// 1440 counts for -1, meaning irregular. Zero times are skipped. Ties go to the earlier,
	// shorter interval, and 0 is returned when no spacing matched, as with a single time.
	int numbers[] = {0, 0, 0, 0, 0, 0, 0, 0, 0,  0, 0};

	for(int i=1;i<times.length;++i)
	{
		// Skip undefined times
		if(times[i]==0)
			continue;
		
		boolean found = false;
		int diff = times[i] - times[i-1];

		for(int j=0;j<intls.length;++j)
		{
			if(diff==intls[j])
			{
				++numbers[j];
				found = true;
				break;
			}
		}

		// Perhaps a month or year
		if( !found && diff>1440)
		{
			// Could refine, but for now just call it irregular
			++numbers[numbers.length-1];
		}

	}

	int max = 0;
	int dataIntervalMinutes = 0;

	for(int i=0;i<numbers.length;++i)
	{
		if(numbers[i]>max)
		{
			dataIntervalMinutes = intls[i];
			max = numbers[i];
		}
	}

	return dataIntervalMinutes;
}

/**
 * Checks to see if data are all regular. Interval will need to be set
 * by calling program
 * @param times
 * @return
 */
public static boolean isRegular(int[] times)
{
	
	// With fewer than three times no spacing is checked; interval stays 0, and only the final DSS
	// check decides.
	int interval = 0;
	if(times.length>2)
	{
		interval = times[1] - times[0];
		// A spacing of 3000 minutes or more is checked by stepping times[0] with HecTime, so
		// calendar months of different length still count as regular. This branch returns without
		// the final DSS check.
		if( interval >=3000) // Assume monthly data, so months differ in length
		{
			
			HecTime time = new HecTime();
			for(int i=2;i<times.length;++i)
			{
				time.set(times[0]);
				time.increment(i, interval);
				int val = time.value();
				
				if( val != times[i])
					return false;
				
			}
			
			return true;
			
			
		}
		else
		{
			// Every neighbouring difference must equal the one before it.
			for(int i=2;i<times.length; ++i)
			{
				
				if(times[i-1] - times[i-2] != times[i] - times[i-1])
					return false;
			}
		}

	}

	// Check that the interval is a valid DSS interval as a final test
	int[] status = new int[1];
	status[0] = 0;
	Heclib.getEPartFromInterval(interval,status);
	if(status[0]==0)
		return true;

	return false;

}


protected Vector parseHeaderLine(String line)
{
	// The delimiter is whichever of space or comma appears first. Fields are 1-based inclusive
	// columns ending just before each delimiter, so "AB CD" gives columns 1-2 and 4-5. Returns
	// null when the line has neither delimiter.
	int space = line.indexOf(" ");
	int comma = line.indexOf(",");

	if (space == -1 && comma == -1)
	{
		System.out.println("Unable to parse title line");
		System.out.println(line);
		return null;
	}

	String delim;

	if (space == -1)
	{
		delim = ",";
	}
	else if (comma == -1)
	{
		delim = " ";
	}
	else if (space < comma)
	{
		delim = " ";
	}
	else
	{
		delim = ",";
	}

	// The column fields. We will move them to an array when fills
	Vector parts = new Vector();
	int begIndex = 0;
	int ipos;
	while (true)
	{
		// Skip leading white space, backing up one if any was skipped
		for (ipos = begIndex; ipos < line.length() - 1; ++ipos)
		{
			if (line.charAt(ipos) == ' ')
			{
				continue;

			}
			// Backing up one keeps ipos on the last leading space, so the delimiter search starts
			// after the leading spaces. The field itself still begins at begIndex.
			if (ipos > begIndex)
			{
				--ipos;
			}
			break;
		}

		if (ipos >= line.length() - 1)
		{
			// Must be at end of line
			FortranField ff = new FortranField(begIndex + 1, line.length());
			parts.add(ff);
			return parts;
		}

		int endIndex = line.indexOf(delim, ipos + 1);
		if (endIndex > 0)
		{
			FortranField ff = new FortranField(begIndex + 1, endIndex);
			parts.add(ff);
		}
		else
		{	// end
			break;
		}

		begIndex = endIndex + 1;

	}

	// Must be last field
	int last = begIndex + 1;
	int end = line.length();
	if (end < last)
	{
		end = last;
	}
	FortranField ff = new FortranField(last, end);
	parts.add(ff);

	return parts;

}

/**
 * Check the units of a tsc to look for units which must be corrected (such as tenths of degree C)
 * @param tsc
 * @param units
 */
protected void checkUnits(TimeSeriesContainer tsc, String units)
{
	
	// Unit codes map to unit names. Codes for tenths, hundredths or thousandths also scale every
	// non-missing value, so TF turns 725 into 72.5 DEG-F. Unknown codes are copied as the units.
	double factor=0.0;
	
	// The renames change only the pathname C part, not tsc.parameter.
	if (tsc.parameter.equals("TPCP"))
	{
		DSSPathname path = new DSSPathname(tsc.fullName);
		path.setCPart("PRECIP");
		tsc.fullName = path.getPathname();
		tsc.type = "PER-CUM";
	}
	else if(tsc.parameter.equals("TPCP"))
	{
		DSSPathname path = new DSSPathname(tsc.fullName);
		path.setCPart("WIND DIRECTION");
		tsc.fullName = path.getPathname();
		tsc.type = "PER-CUM";		
	}
	else if(tsc.parameter.equals("TEMP"))
	{
		DSSPathname path = new DSSPathname(tsc.fullName);
		path.setCPart("TEMPERATURE");
		tsc.fullName = path.getPathname();
	}
	
	if(units.equals("HI"))
	{
		tsc.units = "INCHES";
		factor = 0.01;		
	}
	else if(units.equals("C"))
	{
		tsc.units = "DEG C";
	}
	else if(units.equals("F"))
	{
		tsc.units = "DEG F";	
	}
	else if(units.equals("D"))
	{
		tsc.units = "DEG-DAYS";		
	}
	else if (units.equals("I"))
	{
		tsc.units = "INCHES";
	}
	else if (units.equals("M"))
	{
		tsc.units = "MILES";
	}
	else if (units.equals("MH"))
	{
		tsc.units = "MPH";
	}
	else if (units.equals("MM"))
	{
		tsc.units = "MM";
	}
	else if (units.equals("TC"))
	{
		tsc.units = "DEG-C";
		factor = 0.1;
	}
	else if (units.equals("TL"))
	{
		tsc.units = "MPH";
		factor = 0.1;
	}
	else if (units.equals("TF"))
	{
		tsc.units = "DEG-F";
		factor = 0.1;
	}
	else if (units.equals("TI"))
	{
		tsc.units = "INCHES";
		factor = 0.1;
	}
	else if (units.equals("IT"))
	{
		tsc.units = "INCHES";
		factor = 0.001;
	}
	else if (units.equals("TM"))
	{
		tsc.units = "MM";
	}
	else if (units.equals("DW"))
	{
		tsc.units = "DEGREES";		
	}
	else if (units.equals("DT"))
	{
		tsc.units = "DEGREE";
		factor = 0.1;
	}
	else if (units.equals("P"))
	{
		tsc.units = "PERCENT";
	}	
	else
	{
		tsc.units = units;				
	}
	
		
	if(factor!=0.0)
	{
		for(int i=0; i<tsc.values.length;++i)
		{
			if(tsc.values[i]!=-3.4028234663852886E38)
			{
				tsc.values[i]*= factor;
			}
		}
	}
	
}
	

/**
 * Set aside some space to read some lines, and skip past empty lines
 *
 * @param file
 * @param errorMessage
 * @return
 */
protected BufferedReader getTitleLine(File file, stringContainer errorMessage)
{
	BufferedReader reader = null;
	if (file != null)
	{
		String fileName = file.getAbsolutePath();
		try
		{
			// The reader is marked before each line, so reset() returns to the start of the first
			// non-blank line that does not begin with *. The mark holds for 2000 characters.
			reader = new BufferedReader(new FileReader(fileName));

			// Give it a large buffer
			reader.mark(2000);
			
			while (true)
			{
				_titleLine = reader.readLine(); // First line
				if (_titleLine == null)
				{
					// A file with nothing but blank or * lines gives a null reader with the
					// message set.
					throw(new Exception("No valid data found"));
				}
				_titleLine = removeHtml(_titleLine);
				if (_titleLine.length() > 0 && !_titleLine.startsWith("*"))
				{
					break;
				}
				reader.mark(2000);
				
			}

		}
		catch (Exception e)
		{
			errorMessage.string = e.toString();
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (Exception closeError)
				{
				}
			}
			reader = null;
		}

	}

	return reader;

}

/**
 * Setup for reading delimited data.
 *
 * @param countReader
 * @param reader
 * @return
 * @throws Exception
 */
protected int initReadDelim(BufferedReader countReader, BufferedReader reader) throws Exception
{
		
	// Some files use space, others commas or a combo. 
	_titleUnderline = reader.readLine(); // Underline characters to give column widths

	// Also use it to get rid of the blank space
	countReader.readLine();

	// What are the field widths
	Vector v = parseHeaderLine(_titleUnderline);
	// The dash underline gives the column widths, which are applied to the title line. Both
	// readers have now passed the underline, so countLines counts only the lines after it.
	_fields = new FortranField[v.size()];
	v.copyInto(_fields);

	_parsedTitle = FortranField.parseFixedFormat(_titleLine, _fields, "");

	return countLines(countReader);

}

/**
 * Setup for reading delimited data, with the columns from the title line.
 *
 * @param countReader
 * @param reader
 * @return
 * @throws Exception
 */
protected int initRead3200Delim(BufferedReader countReader, BufferedReader reader) throws Exception
{		
	// Columns come from the title line itself. Data lines are split on commas later, so these
	// fields mainly set how many values a line must have.
	Vector v = parseHeaderLine(_titleLine);
	_fields = new FortranField[v.size()];
	v.copyInto(_fields);
	_parsedTitle = FortranField.parseFixedFormat(_titleLine, _fields, "");
	return countLines(countReader);

}

/**
 *
 * @param countReader
 * @param reader
 * @return
 * @throws Exception
 */
protected int initRead3505(BufferedReader countReader, BufferedReader reader) throws Exception
{
	
	// The reader is put back before the underline, and the count reader back to the title line, so
	// the count includes both header lines.
	reader.mark(2000);
	_titleUnderline = reader.readLine(); // With all the -----
	reader.reset();
	
	Vector v = parseHeaderLine(_titleUnderline);
	_fields = new FortranField[v.size()];
	v.copyInto(_fields);

	// The containers need to extend into the next field
	// if there are multiple fields with different headings
	// (like precip or windspeed)
	for(int i=1;i<_fields.length;++i)
	{
		// Each field starts right after the previous one ends, so headings wider than their dashes
		// are still captured.
		_fields[i].start = _fields[i-1].end+1;
	}

	_parsedTitle = FortranField.parseFixedFormat(_titleLine, _fields, "");
	countReader.reset();

	return countLines(countReader);

}
	

/**
 * Count the remaining lines, then close the count stream
 */
protected int countLines(BufferedReader countReader) throws Exception
{
	// This closes countReader, which is why processFile opens a second reader just for counting.
	LineNumberReader lnr = new LineNumberReader(countReader);
	int count = 0;


	while (lnr.readLine() != null)
	{
		++count;
	}
	countReader.close();

	return count;

}

/**
 * Read a line of data and store on columnar breakouts in _fields.
 * Also handles embedded HTML tags.
 * We return null when we can't get another line
 */
protected String[] readData(BufferedReader reader, String emptyField) throws Exception
{

	String line;
	String[] stringFields;
	while ((line = reader.readLine()) != null)
	{
		
		// Lines are trimmed before the fixed columns are cut, so column positions count from the
		// first non-blank character.
		line = removeHtml(line.trim());
		
		if (line.length() > 0)
		{
			stringFields = FortranField.parseFixedFormat(line, _fields, emptyField);
			return stringFields;
		}
	}

	reader.close();
	return null;

}

protected String[] read3200DelimData(BufferedReader reader, String emptyField) throws Exception
	{

		String line;
		String[] stringFields;
		while ((line = reader.readLine()) != null)
		{
			
			line = removeHtml(line.trim());
			
			if (line.length() > 0)
			{				
				
				// A line is comma separated when a comma appears after its first character;
				// otherwise it is split on single spaces. String.split drops trailing empty
				// fields, so short rows are padded with emptyField up to the column count.
				if( line.indexOf(",")>0)
					stringFields = line.split(",");
				else
					stringFields = line.split(" ");

				if(stringFields.length>= _fields.length)
					return stringFields;
				
				// Copy to a good length
				String[] sf2 = new String[_fields.length];
				for( int i=0;i<stringFields.length;++i)
				{
					sf2[i] = stringFields[i];
					
				}
				for(int i=stringFields.length;i<sf2.length;++i)
					sf2[i] = emptyField;
				
				return sf2;	
				
			}
		}

		reader.close();
		return null;
}
protected int initRead3240NoDelim(BufferedReader countReader, BufferedReader reader ) throws Exception
{	
	// Station, year, month, day, then 25 groups of time, value and flag
	_fields = new FortranField[79];
 
	
	// 79 fields: station, year, month and day, then 25 groups. Group i starts at character 31+12i,
	// with a 4-character time, a 5-character value at +5 and a 1-character flag at +10. Group 0
	// therefore covers 31-34, 36-40 and 41.
	_fields[0] = new FortranField(4,9);
	_fields[1] = new FortranField(18,21);
	_fields[2] = new FortranField(22,23);
	_fields[3] = new FortranField(26,27);
	
	int k;
	for(int i=0; i<25; ++i)
	{
		k = i*3 + 4;		
		int j = 31 + i*12;
		_fields[k] = new FortranField(j,j+3); // time
		_fields[k+1] = new FortranField(j+5,j+9); // value
		_fields[k+2] = new FortranField(j+10,j+10); // flag
	}
	
	// Both readers return to the first non-blank line, which is itself a data record in this
	// format, so it is counted and read.
	reader.reset();
	countReader.reset();

	return countLines(countReader);
	
}

protected int initRead3220NoDelim(BufferedReader countReader, BufferedReader reader) throws Exception
{
	// 129 fields: station, element, units, year and month, then 31 groups starting at character
	// 31+12i. Each group is a 2-character day, a 2-character time, a 6-character value and a
	// 2-character flag.
	_fields = new FortranField[129];
	
	// Station, element, units, year, month, then 31 groups of day, time, value and quality
	
	_fields[0] = new FortranField(4,9);
	_fields[1] = new FortranField(12,15);
	_fields[2] = new FortranField(16,17);
	_fields[3] = new FortranField(18,21);
	_fields[4] = new FortranField(22,23);
	
	int k;
	for(int i=0; i<31; ++i)
	{
		k = i*4 + 5;		
		int j = 31 + i*12;
		_fields[k] = new FortranField(j,j+1);//day
		_fields[k+1] = new FortranField(j+2,j+3);//time
		_fields[k+2] = new FortranField(j+4,j+9);//value
		_fields[k+3] = new FortranField(j+10,j+11);//quality
	}
	
	
	reader.reset();
	countReader.reset();

	return countLines(countReader);
	
}

/**
 * Report unrecognized file format
 *
 * @param errorMessage
 * @param line
 * @return
 */
protected int genUnrecognizedFormat(stringContainer errorMessage, String line)
{
	// The line is cut to 80 characters for the message, and the method always returns -1.
	if (line.length() > 80)
	{
		line = line.substring(0, 80);
	}
	errorMessage.string = "Unable to identify data format.\n" + line;
	System.out.println(errorMessage.string);
	return -1;

}


/**
 * Sometimes the web returns HTML tags, remove them.
 *
 * @param line with possible HTML tags
 * @return the line after editing it
 */
protected String removeHtml(String line)
{
	int start = line.indexOf("<");

	// we found something that looks like an HTML tag
	// keep what follows the last tag and go on
	if (start > -1 && start < 5)
	{
		// Only a '<' within the first five characters counts as markup. Everything up to the last
		// '>' is dropped, so "<pre>123" becomes "123" and a line made only of tags becomes empty.
		int end = line.lastIndexOf(">");
		if (end > 0)
		{
			end += 1; // charAt
			int len = line.length();
			if (end < len)
			{
				line = line.substring(end, len);
			}
			else
			{
				line = "";
			}
		}
	}

	line = removeNonPrintable(line);

	return line;

}


/**
 * Remove nonPrintable characters and single quotes
 *
 * @param s
 * @return
 */
public String removeNonPrintable(String s)
{
	if (s == null)
	{
		return s;
	}
	if (s.length() == 0)
	{
		return s;
	}

	StringBuffer buf = new StringBuffer(s);
	// The loop walks backwards so that deletions do not shift characters still to be checked.
	for (int i = buf.length() - 1; i >= 0; --i)
	{
		if (Character.isISOControl(buf.charAt(i)))
		{
			buf.deleteCharAt(i);
		}
		else if (buf.charAt(i) == '\'')
		{
			buf.deleteCharAt(i);
		}
	}
	return buf.toString();
}

/**
 * Scan for letters
 * @param s
 * @return
 */
public static boolean containsLetters(String s)
{
	if (s == null)
	{
		return false;
	}
	if (s.length() == 0)
	{
		return false;
	}
	for (int i = s.length() - 1; i >= 0; --i)
	{
		if (Character.isLetter(s.charAt(i)))
		{
			return true;
		}
	}
	return false;
}

public static boolean containsLowerCase(String s)
{
		
	 for(int i=0;i<s.length();i++){
         if(Character.isLowerCase(s.charAt(i)))
         return true;
     }
     return false;
	
}

// Filechooser with extra "radio button" type choices on it
public class NcdcFileChooser extends JFileChooser
{
	/**
	 * This is an inner, non-static class, so it needs an NcdcImport3 instance. The three buttons
	 * share one group, so exactly one is selected.
	 */
	JRadioButton normalMode;
	JRadioButton irregularMode;
	JRadioButton dataOnlyMode;

	public NcdcFileChooser()
	{
		super();
		init();

	}

	public NcdcFileChooser(String directory)
	{
		super(directory);
		init();

	}

	protected void init()
	{
		JPanel modePanel = new JPanel(new GridBagLayout());
		modePanel.setBorder(new EtchedBorder());

		normalMode = new JRadioButton("Regular interval (normal)  ");
		irregularMode = new JRadioButton("Irregular interval  ");
		dataOnlyMode = new JRadioButton("Irregular interval with no implicit zero values");

		ButtonGroup bg = new ButtonGroup();
		bg.add(normalMode);
		bg.add(irregularMode);
		bg.add(dataOnlyMode);
		
		normalMode.setSelected(true);

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.WEST;

		modePanel.add(new JLabel("  Save data as:  "), gbc);

		gbc.weightx = 0;
		gbc.gridx++;
		modePanel.add(normalMode, gbc);
		gbc.gridx++;
		modePanel.add(irregularMode, gbc);
		gbc.gridx++;
		modePanel.add(dataOnlyMode, gbc);
		gbc.gridx++;
		gbc.weightx = 1;

		modePanel.add(new JPanel(), gbc); // For expansion
		add(modePanel, BorderLayout.SOUTH);

		setAcceptAllFileFilterUsed(false);
		// Several files can be chosen, and each is imported in turn.
		this.setMultiSelectionEnabled(true);
		
	}
	
	public void setMode(int mode)
	{
		// Any mode other than REGULAR or IMPLICIT_IRREGULAR selects the data-only button, and
		// getMode then reports DATA_ONLY.
		if(mode == NcdcImport3.REGULAR)
			normalMode.setSelected(true);
		else if(mode == NcdcImport3.IMPLICIT_IRREGULAR)
			irregularMode.setSelected(true);
		else
			dataOnlyMode.setSelected(true);			
	}

	public int getMode()
	{
		if (normalMode.isSelected())
		{
			return NcdcImport3.REGULAR;
		}
		else if (irregularMode.isSelected())
		{
			return NcdcImport3.IMPLICIT_IRREGULAR;
		}
		else
		{
			return NcdcImport3.DATA_ONLY;
		}

		
	}

}


/**
 * Make sure the data is in time sequence order
 * @param tsc
 */
protected void makeAscending(TimeSeriesContainer tsc)
{	
	
	boolean ascending = true;
	boolean badValues = false;
	for (int j= 0; j< tsc.times.length;++j)
	{
		// Entries whose time is -2147483647 count as bad and are dropped below.
		if(tsc.times[j] == -2147483647)
			badValues = true;
		
		// Equal neighbours also count as out of order, so duplicate times go through the
		// re-pairing below.
		if(j>0 && tsc.times[j]<=tsc.times[j-1] )
			ascending = false;
	}

	// In case we need to move values, time or quality flags
	double[] values = tsc.values;
	int[] times = tsc.times;
	int[] quality = tsc.quality;


	// If not ascending
	if(!ascending)
	{	
		times = Arrays.copyOf(tsc.times, tsc.times.length);	
		Arrays.sort(times);	
	}

	// Sort didn't solve it or we have empty values
	// we need to now make values and times match without -2147483647
	if(!ascending || badValues)
	{

		int badCount=0;
		for (int j= 0; j< times.length;++j)
		{
			if(times[j] == -2147483647)
				++badCount;
		}

		int newSize = times.length-badCount;

		// If every time is bad, the container is left as it was.
		if(newSize<1)
		{
			return;
		}

		int tmpTimes[] = new int[newSize];
		double tmpVals[] = new double[newSize];
		int[] tmpQuality = null;
		if (tsc.quality != null)
			tmpQuality = new int[newSize];
		
		int count =0;

		for (int j= 0; j< times.length;++j)
		{
			int t = times[j];
					
			// now find matching value
			for(int k=0;k<tsc.times.length;++k)
			{
				// Each sorted time takes the value and quality of the first original entry with
				// that time, so duplicates all repeat the first one's value. For example, times
				// 60, 0 with values a, b become 0, 60 with b, a.
				if( tsc.times[k] == t)
				{
					tmpTimes[count] = t;
					if (tsc.quality != null)
						tmpQuality[count] = quality[k];					
					tmpVals[count++] = values[k];
					break;
				}
			}

		}
		
		// Now reload and recompute time range values
		tsc.times = Arrays.copyOf(tmpTimes, count);
		tsc.values = Arrays.copyOf(tmpVals, count);
		if (tsc.quality != null)
			tsc.quality = Arrays.copyOf(tmpQuality, count);	
		
		tsc.numberValues = count;
		if (count > 0)
		{
			tsc.startTime = tsc.times[0];
			tsc.endTime = tsc.times[count - 1];
		}		
	}

}

/**
 * @param args
 */
public static void main(String[] args)
{

	// Use the system look and feel
	try
	{
	    // The system look and feel is optional; if it fails, only a message is printed.
	    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	    UIManager.put("TextField.disabledBackground" ,UIManager.get("TextField.inactiveBackground"));
	}
	catch(Exception e)
	{
		System.out.println("main:error setting look ant field");
	}
	
	Vector timeSeriesContainers = new Vector();
	stringContainer errorMessage = new stringContainer();

	NcdcImport3 ncdc = new NcdcImport3();
	ncdc.selectFilesAndImport(null, timeSeriesContainers, errorMessage);


}

}
