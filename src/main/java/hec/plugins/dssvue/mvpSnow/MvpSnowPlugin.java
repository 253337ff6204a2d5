/*
 * Imports MVP snow readings from a comma separated file into DSS as single-value time series, and
 * exports the latest DSS values back into a copy of such a file. main registers a menu item whose
 * action calls process, which checks for an open, writable DSS file and then hands off to
 * processData for import or exportData for export. Both paths pick a file through openDataFile and
 * turn it into one String array per line with parseFile and readFile. They then find a header row
 * containing an NWSLI cell and map the columns that follow by name prefix. Each station's pathname
 * uses the NWSLI value as B part with fixed C, E and F parts, so import and export address the
 * same records.
 */
package hec.plugins.dssvue.mvpSnow;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/** 
 * Plugin to import MVP snow data into DSSVue and export it to a comma separated file.
 */
public class MvpSnowPlugin 
{
 
    /** Method called by DSSVue in response to observer on main menu
     * 
     * @param args arguments; args[0] is the ListSelection
     */
    public static void main( Object[] args )
    {
        
        // plugin and listSelection are final so the anonymous listener can capture them, and the
        // same plugin instance handles every menu click.
        final MvpSnowPlugin plugin = new MvpSnowPlugin();
        // args[0] must be a ListSelection; any other type throws ClassCastException here.
        final ListSelection listSelection = (ListSelection) args[0];
        JMenuItem importMenu = new JMenuItem("MVP Snow Data");
        importMenu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                //main gui thread
                plugin.process(listSelection);
            }
        });
        // Only the menu item argument is supplied; choosing the item runs process on the Swing
        // event thread.
        listSelection.registerImportPlugin(null, importMenu, null);
    }


    /** Main routine
     * 
     * @param listSelection ListSelection object called for
     */
    protected void process( ListSelection listSelection )
    {
        // A null or empty name means no DSS file is open, so nothing is attempted.
        String currentDirectory = listSelection.getDSSFilename();   // name of current DSS database
        if( currentDirectory == null || currentDirectory.length() == 0 )
        {
            JOptionPane.showMessageDialog( listSelection,
                               "Please select a DSS File",
                               "No File Selected",
                               JOptionPane.WARNING_MESSAGE );
            return;
        }
        CombinedDataManager dataManager = listSelection.getDataManager();
        // Write access is checked before the choice is offered, so export, which only reads from
        // DSS, is also blocked on a read-only file.
        if( ! dataManager.writeAccess() )
        {
            JOptionPane.showMessageDialog( listSelection,
                                           "No write access to file.",
                                           "Unable to Write",
                                           JOptionPane.WARNING_MESSAGE );
            return;
        }
        
        Object[] options = {
            "Import",
            "Export",
            "Cancel",
            };
        // showOptionDialog returns the index of the chosen button: 0 for Import, 1 for Export, 2
        // for Cancel, or -1 when the dialog is closed. Cancel and -1 fall through with no action.
        int opt =JOptionPane.showOptionDialog( listSelection,
                                       "Import to DSS or Export to a comma separated file?",
                                       "MVP Snow Data",  
                                       JOptionPane.YES_NO_CANCEL_OPTION,
                                       JOptionPane.QUESTION_MESSAGE,
                                       null,     
                                       options,  
                                       options[0]);
        
        // YES_OPTION and NO_OPTION equal 0 and 1, which match the positions of Import and Export
        // in options.
        if (opt == JOptionPane.YES_OPTION) {
            processData(listSelection);
        } else if (opt == JOptionPane.NO_OPTION) {
            // export runs in interactive mode, then the non-interactive setting is restored
            ListSelection.setIsInteractive(true, false);
            exportData(listSelection);
            ListSelection.setIsInteractive(false, true);
        }
    }
    
    
    /** Process data by having user select a file and saving its readings to DSS
     * 
     * @param listSelection ListSelection to send results
     * @return number of data sets saved
     */
    protected int processData(ListSelection listSelection)
    {
        
        // Null means the chooser was cancelled, and an empty vector from parseFile means an empty
        // or unreadable file; both return 0 without saving.
        File file = openDataFile("Enter data file to import");
        if( file == null )
        {
            return 0;
        }
        Vector contents = parseFile( file );
        int nlines = contents.size();
        if( nlines == 0 )
        {
            return 0;
        }

        // The typed text is parsed by HecTime, and that one time is applied to every reading in
        // the file.
        String stime = JOptionPane.showInputDialog(nlines + 
                       " lines read from file " + file.getAbsolutePath() + "\n"
                       + "Enter date, time of readings");
        HecTime htime = new HecTime( stime );
        if( ! htime.isDefined() )
        {
            JOptionPane.showMessageDialog( null, "Invalid time" );
            return 0;
        }

        // Column indexes stay -1 until the header row is found; a column missing from the header
        // keeps -1 and its value falls back to a default.
        int name = -1;
        int lat = -1;
        int longitude = -1;
        int depth = -1;
        int content = -1;
        
        boolean found = false;
        Vector tsContainers = new Vector();
        
        for( int i = 0; i < nlines; ++i )
        {
            String[] parsed = (String[]) contents.elementAt(i);
            // Rows with fewer than three fields are skipped both before and after the header. This
            // includes blank lines, which split into a single empty field.
            if( parsed.length < 3)          // not a good line
            {
                continue;
            }
            if( ! found )                  // looking for header line
            {
                // The header is the first row with at least three fields that has a cell exactly
                // equal to NWSLI; rows above it are ignored.
                for( int j=0; j<parsed.length; ++j )
                {
                    if( parsed[j].equals("NWSLI") )
                    {
                        found = true;
                    }
                }
                if( found ) // found
                {
                    // Other header cells are matched case-insensitively by prefix, so Lat,
                    // Latitude and LAT_DD all set lat. If several cells share a prefix, the last
                    // one wins.
                    for( int j=0; j<parsed.length; ++j )
                    {
                        if( parsed[j].equals("NWSLI") )
                        {
                            name = j;
                        }
                        else if( parsed[j].toLowerCase().startsWith("lat") )
                        {
                            lat = j;
                        }
                        else if( parsed[j].toLowerCase().startsWith("long") )
                        {
                            longitude = j;
                        }
                        else if( parsed[j].toLowerCase().startsWith("dep") )
                        {
                            depth = j;
                        }
                        else if( parsed[j].toLowerCase().startsWith("con") )
                        {
                            content = j;
                        }
                    }
                }
            }
            else
            {
                // Every qualifying row after the header is a station row and produces two
                // containers, one for depth and one for water content.
                TimeSeriesContainer tsc = new TimeSeriesContainer();
                // The -9999 defaults stay in place when the column is absent, lies beyond the end
                // of this row, or is empty.
                HecDouble ddepth = new HecDouble(-9999.);
                HecDouble dcontent = new HecDouble(-9999.);
                
                if( depth >= 0 && depth < parsed.length && parsed[depth].length() > 0 )
                {
                    ddepth = new HecDouble( parsed[depth] );
                }
                if( content >= 0 && content < parsed.length && parsed[content].length() > 0 )
                {
                    dcontent = new HecDouble( parsed[content] );
                }

                tsc.coordinateSystem = 1;
                tsc.horizontalDatum = 1;
                tsc.horizontalUnits = 3;
                tsc.type = "INST-VAL";
                tsc.units = "INCHES";
                // A latitude beginning with N is read as fixed-width degrees, minutes and seconds;
                // anything else is handed to HecDouble as a plain number.
                String slat = lat >= 0 ? parsed[lat] : "";
                HecDouble dlat = new HecDouble();
                if( slat.startsWith("N") )
                {
                    try
                    {
                        // Characters 1-2, 4-5 and 7-8 hold degrees, minutes and seconds, and
                        // characters 3 and 6 are skipped as separators. For N45 30 36 this gives
                        // 45 + 30/60 + 36/3600 = 45.51. A short or non-numeric value throws and is
                        // swallowed, leaving dlat as the no-argument HecDouble.
                        int deg = Integer.valueOf( slat.substring( 1, 3 ) ).intValue();
                        int min = Integer.valueOf( slat.substring( 4, 6 ) ).intValue();
                        int sec = Integer.valueOf( slat.substring( 7, 9 ) ).intValue();
                        double dec = deg + min / 60. + sec / 3600.;
                        dlat = new HecDouble( dec );
                    }
                    catch(Exception e){}
                }
                else if( lat >= 0 )
                {
                    dlat = new HecDouble( slat );
                }
                
                String slong = longitude >= 0 ? parsed[longitude] : "";
                HecDouble dlong = new HecDouble();
                if( slong.startsWith("W") )
                {
                    try
                    {
                        // Longitude has a three-digit degree field, so each slice shifts by one.
                        // W093 15 00 gives 93 + 15/60 + 0 = 93.25, which is stored as -93.25 so
                        // that west is negative.
                        int deg = Integer.valueOf( slong.substring( 1, 4 ) ).intValue();
                        int min = Integer.valueOf( slong.substring( 5, 7 ) ).intValue();
                        int sec = Integer.valueOf( slong.substring( 8, 10 ) ).intValue();
                        double dec = deg + min / 60. + sec / 3600.;
                        dlong = new HecDouble( dec * -1. );
                    }
                    catch(Exception e){}
                }
                else if( longitude >= 0 )
                {
                    dlong = new HecDouble( slong );
                }
                
                // x holds longitude and y holds latitude.
                tsc.xOrdinate = dlong.value();
                tsc.yOrdinate = dlat.value();
                // Each container holds one value at the entered time, so start, end and the single
                // time slot are the same.
                tsc.numberValues = 1;
                tsc.times = new int[1];
                tsc.times[0] = htime.value();
                tsc.startTime = tsc.times[0];
                tsc.endTime = tsc.times[0];
                
                DSSPathname path = new DSSPathname();
                // name is always set once found is true, because the header row needed an NWSLI
                // cell to be accepted.
                path.setBPart( parsed[name] );
                path.setCPart("SNOW DEPTH");
                path.setEPart("IR-CENTURY");
                path.setFPart("OBS");
                tsc.fullName = path.pathname();
                tsc.values = new double[1];
                tsc.values[0] = ddepth.value();
                tsc.precision = ddepth.precision();
                // The container is added before cloning, so the clone and the edits that follow
                // build a separate second entry.
                tsContainers.add(tsc);
                
                tsc = (TimeSeriesContainer) tsc.clone();
                path.setCPart("WATER CONTENT");
                tsc.fullName = path.pathname();
                // A fresh values array keeps the water content value out of the depth container's
                // array, whatever clone copies.
                tsc.values = new double[1];
                tsc.values[0] = dcontent.value();
                tsc.precision = dcontent.precision();
                tsContainers.add(tsc);
            }
        }
        
        // All containers from the file are saved in one call after the loop. A file with a header
        // but no station rows saves an empty vector and reports 0 data sets saved.
        listSelection.save( tsContainers, true );

        JOptionPane.showMessageDialog(listSelection,
                                      tsContainers.size() + " data sets saved",
                                      "Write Successful",
                                      JOptionPane.INFORMATION_MESSAGE );
        
        // Returns two per station row; for example, 12 stations give 24.
        return tsContainers.size();

    }
    
    
    /** Update a comma separated file with the latest values read from DSS
     *  and write the result to a new file
     * 
     * @param listSelection ListSelection to read data from
     * @return number of data values written
     */
    protected int exportData(ListSelection listSelection)
    {
        String mess = "You must have the DSS file with the data you are reading open and the time window set.\n"
                   + "This will ask you for the name of the file you want to update from (it will not be written to),\n"
                   + "then the name that you want to write the update to (this should be a new file).\n"
                   + "It will replace values in your input file with those from DSS and save to your new file.\n"
                   + "This function only works with .csv (comma delimited) files.";
        int opt = JOptionPane.showConfirmDialog(listSelection, mess, "MVP Snow instructions",JOptionPane.OK_CANCEL_OPTION );
        if (opt == JOptionPane.CANCEL_OPTION) {
            return 0;
        }
        
        
        // Data are read over the time window set in the main window; only the start time is
        // checked for being defined.
        HecTime startTime = listSelection.getStartTime();  
        if( ! startTime.isDefined() )
        {
            JOptionPane.showMessageDialog(listSelection,
                                          "No time window set - go back and set it!",
                                          "MVP Snow", JOptionPane.ERROR_MESSAGE);
            
            return 0;
        }
        HecTime endTime = listSelection.getEndTime();
        //find data to read
        File file = openDataFile("Enter the name of the file you want to update from");
        if( file == null )
        {
            return 0;
        }
        
        
        // The parsed arrays are edited in place and later written back, so contents also serves as
        // the output buffer.
        Vector contents = parseFile( file );
        int nlines = contents.size();
        if( nlines == 0 )
        {
            return 0;
        }
        
        // Only the name, depth and content columns are tracked; latitude, longitude and all other
        // columns pass through unchanged.
        int name = -1;
        int depth = -1;
        int content = -1;
        
        boolean found = false;
        int numberData = 0;
        Vector tsContainers = new Vector();
        for( int i = 0; i < nlines; ++i )
        {
            String[] parsed = (String[]) contents.elementAt(i);
            if( parsed.length < 3)          // not a good line
            {
                continue;
            }
            if( ! found )                  // looking for header line
            {
                for( int j=0; j<parsed.length; ++j )
                {
                    if( parsed[j].equals("NWSLI") )
                    {
                        found = true;
                    }
                }
                if( found ) // found
                {
                    for( int j=0; j<parsed.length; ++j )
                    {
                        if( parsed[j].equals("NWSLI") )
                        {
                            name = j;
                        }
                        else if( parsed[j].toLowerCase().startsWith("lat") )
                        {
                            // latitude column is copied unchanged
                        }
                        else if( parsed[j].toLowerCase().startsWith("long") )
                        {
                            // longitude column is copied unchanged
                        }
                        else if( parsed[j].toLowerCase().startsWith("dep") )
                        {
                            depth = j;
                        }
                        else if( parsed[j].toLowerCase().startsWith("con") )
                        {
                            content = j;
                        }
                    }
                }
            }
            else
            {
                //make sure our lines are long enough to have depth and content columns
                if (parsed.length <= content || parsed.length <= depth) {
                    // String.split drops trailing empty fields, so a row whose last cells are
                    // blank comes back shorter than the header. For example, with depth 3 and
                    // content 4, a four-field row becomes a five-field copy whose index 4 is a
                    // single space.
                    String [] newContent = new String[Math.max(content, depth)+1];
                    //fill new array
                    for (int j=0; j<newContent.length; j++) {newContent[j] = " ";}
                    //transpose parsed data
                    for (int j=0; j<parsed.length; j++) {
                        newContent[j] = parsed[j];
                    }
                    //use our padded copy
                    parsed = newContent;
                    //replace the old one
                    contents.setElementAt(parsed, i);
                    
                }                
                // From here on parsed is the array held in contents, so assigning into its cells
                // changes the row the writer prints later.
                DSSPathname path = new DSSPathname();
                
                path.setBPart( parsed[name] );
                path.setCPart("SNOW DEPTH");
                path.setEPart("IR-CENTURY");
                path.setFPart("OBS");
                // Both reads use the same pathname parts that import writes, changing only the C
                // part between them. A null result or zero values leaves the matching HecDouble in
                // its no-argument state.
                TimeSeriesContainer tscDepth = (TimeSeriesContainer) listSelection.read(path.pathname(), startTime, endTime);
                
   
                path.setCPart("WATER CONTENT");
                TimeSeriesContainer tscWater = (TimeSeriesContainer) listSelection.read(path.pathname(), startTime, endTime);
                 
                HecDouble sdepth = new HecDouble();
                HecDouble wcontent = new HecDouble();
                if (tscDepth != null && tscDepth.numberValues > 0) {
                    // Only the last value in the window is used, taken from the end of the values
                    // array; a window holding readings on three days exports the third.
                    sdepth.set( tscDepth.values[tscDepth.values.length-1], tscDepth.precision);
                }
                if (tscWater != null && tscWater.numberValues > 0 ) {
                    wcontent.set( tscWater.values[tscWater.values.length-1], tscWater.precision);
                }
                
                // A cell is replaced only when its column exists and the value is defined and
                // above -100 by greaterThan. Otherwise the cell is blanked, so an old value from
                // the input file never survives without a DSS value.
                if (depth >= 0 && sdepth.isDefined() && sdepth.greaterThan(-100., 0)) {
                    //insert data into proper line/column, ensure it goes in the correct depth and content values
                    parsed[depth] = sdepth.string();
                    // numberData counts filled cells, at most two per station row.
                    numberData++;
                } else if (depth >= 0) {
                    parsed[depth] = "";
                }
                if (content >= 0 && wcontent.isDefined() && wcontent.greaterThan(-100., 0)) {
                    parsed[content] = wcontent.string();
                    numberData++;
                } else if (content >= 0) {
                    parsed[content] = "";
                }
            }
        }
        // When no value was found, no output file is requested and 0 is returned.
        if(numberData == 0) {
            JOptionPane.showMessageDialog(listSelection,
                        "No Data Found!",
                        "MVP Snow", JOptionPane.ERROR_MESSAGE);
            return numberData;            
        }
        //we got data, ask for new file name
        file = openDataFile("Enter new file name to export to");
        if( file == null )
        {
            return 0;
        }
        try{
           PrintWriter out= new PrintWriter(new BufferedWriter(new FileWriter(file)));  
           // Every line is written, including rows before the header and the short rows skipped
           // during matching, so the output keeps the input layout.
           for(int i=0; i<nlines; i++){
              String[] parsed = (String[]) contents.elementAt(i);
              StringBuffer sb  = new StringBuffer();
              // Fields are joined with commas and no quoting, which reverses the split in
              // parseFile.
              for (int j=0; j<parsed.length; j++) {
                  sb.append(parsed[j]);
                  if(j!= parsed.length -1){ sb.append(","); };
              }
              
              out.println(sb.toString());
           }
           out.flush();
           out.close();
        }catch(Exception e) {
            // A write failure reports the error and returns 0, even though values were read from
            // DSS.
            String message = "Unable to write file " + file.getAbsolutePath() + "\n"
                                + e.toString();
            JOptionPane.showMessageDialog(null, message);
            return 0;
        }
        
        JOptionPane.showMessageDialog(listSelection,
                numberData + " data values read and written to " + file.getAbsolutePath(),
                "Write Successful",
                JOptionPane.INFORMATION_MESSAGE );
        
        return numberData;
    }
    
    /** Opens a JFileChooser and remembers previous directories from the Preferences
     * 
     * @param title Title to show in JFileChooser
     * @return File selected
     */
    public File openDataFile( String title )
    {
        // The last directory is kept in the user preferences node for this package under
        // importdirectory. All three file prompts and later sessions share it.
        Preferences preferences = Preferences.userNodeForPackage( getClass() );
        String importdirectory = preferences.get( "importdirectory", "" );
        
        JFileChooser chooser;
        // An empty stored value means no directory has been saved yet, so the chooser opens at its
        // default location.
        if( importdirectory.length() > 0 )
        {
            chooser = new JFileChooser( importdirectory );
        }
        else
        {
            chooser = new JFileChooser();
        }
        chooser.setDialogTitle( title );
        chooser.setMultiSelectionEnabled( false );
        // Any result other than approval, including Cancel or closing the dialog, returns null,
        // which callers treat as a quiet stop.
        if( chooser.showOpenDialog( null ) != JFileChooser.APPROVE_OPTION )
        {
            return null;
        }
        File file = chooser.getSelectedFile();
        if( file != null )
        {
            // The chooser's current directory is remembered, not the selected file's path.
            File curDir = chooser.getCurrentDirectory();
            preferences.put( "importdirectory", curDir.getAbsolutePath() );
        }
        return file;
    }
    
    
    /** Parse file contents into comma separated fields, one array per line
     * 
     * @param file File to parse
     */
    public Vector parseFile( File file )
    {
        // An empty vector from readFile is returned as is, so callers see size 0.
        Vector contents = readFile( file );
        if( contents.size() == 0 )
        {
            return contents;
        }
        
        int nlines = contents.size();
        if( nlines > 5 ) nlines = 5;
        
        String delim = ",";
        Vector parsedContents = new Vector();
        int maxCols = 0;
        if( delim != null)
        {
            for( int i=0; i<contents.size(); ++i )
            {
              
                // split takes a regular expression, in which a comma is literal. Trailing empty
                // fields are dropped, so a,b,, gives two fields, and the export padding makes up
                // for this. A comma inside a quoted field still splits it.
                String[] sp = ((String) contents.elementAt(i)).split(delim);
                parsedContents.add(sp);
                if (sp.length > maxCols)
                {
                    maxCols = sp.length;
                }
            }
        }
        // There is one array per input line in file order, so indexes line up with the lines
        // returned by readFile.
        return parsedContents;
    }   
    

    /** Read all contents of a file into a vector of strings, one per line
     * 
     * @param file File to read
     */
    public Vector readFile( File file )
    {
        Vector contents = new Vector();
        try
        {
            // FileReader decodes with the platform default charset.
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            // readLine strips line terminators, so each entry is the bare text of one line.
            while ((line = reader.readLine()) != null)
            {
                contents.add(line);
            }
            reader.close();
        }
        catch (Exception e)
        {
            String s = "Unable to load file " + file.getAbsolutePath() + "\n"
                    + e.toString();
        }
        // If opening or reading fails, the lines read so far are returned; an unopenable file
        // gives an empty vector, which callers treat as nothing to do.
        return contents;
    }   
    
}
