package hec.plugins.dssvue.riverGages;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.TimeSeriesContainer;
import hec.util.ObservableClass;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

import rma.util.RMAFilenameFilter;

/**
 * Reads WaterML formatted files and extracts time-series data
 */
public class WaterMlImportRG
{

  protected ObservableClass _observer = new ObservableClass();
  protected Vector _observers = new Vector();
  protected Vector _dataContainers = new Vector();
  protected StringBuffer _errorMessage = new StringBuffer();
  
  public static String _missing = "-901";

  /**
   * Constructor
   *
   */
  public WaterMlImportRG()
  {
    System.out.println("WaterML Import for RiverGages, developmental version 1.0");
  }

  /**
   * Starts import of WaterML data files
   *
   *
   */
  public void begin()
  {

    File[] file = openDataFile();
    if (file != null && file.length > 0)
    {
      for (int i = 0; i < file.length; i++)
      {
        startImport(file[i]); // fill _dataContainers
      }
      importComplete();
    }
  }

  /**
   * Prompts user for file(s)
   *
   * @return File objects
   */
  public File[] openDataFile()
  {
    Preferences preferences = Preferences.userNodeForPackage(getClass());
    String importdirectory;
    importdirectory = preferences.get("importdirectory", "");

    JFileChooser chooser;

    if (importdirectory.length() > 0)
    {
      chooser = new JFileChooser(importdirectory);
    }
    else
    {
      chooser = new JFileChooser();
    }
    chooser.setDialogTitle("Enter WaterML data file to import");
    chooser.setFileFilter(new RMAFilenameFilter(new String[]
            {
              "xml", "*"
            }, "xml"));
    chooser.setMultiSelectionEnabled(true);
    if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
    {
      return null;
    }
    File[] file = chooser.getSelectedFiles();
    if (file != null)
    {
      File curDir = chooser.getCurrentDirectory();
      preferences.put("importdirectory", curDir.getAbsolutePath());
    }
    return file;
  }

  /**
   * Reads and parses this WaterML file, adding its data to the imported data
   *
   * @param file File to import
   */
  public void startImport(File file)
  {
    try
    {
      BufferedReader reader = new BufferedReader(new FileReader(file));
      Vector<String> lines = readFile(reader);
      Vector containers = parseWaterMLData(lines);
      if (containers.size() == 0)
      {
        _errorMessage.append("\nFile " + file.getAbsolutePath()
                + " not recognized as a WaterML file.");
        System.out.println("Error in WaterML import");
      }
      else
      {
        _dataContainers.addAll(containers);
      }
    }
    catch (Exception e)
    {
      _errorMessage.append("Unable to load file " + file.getAbsolutePath()
              + "\n" + e.toString());
    }
  }

  /**
   * Parsing routine
   *
   * @param lines Lines to parse
   * @return Vector of TimeSeriesContainers
   */
  public static Vector<TimeSeriesContainer> parseWaterMLData(Vector<String> lines)
  {
    String[] contents = parseLines(lines);
    if (contents != null && contents.length != 0)
    {
      return parseWaterMLData(contents, false);
    }
    return new Vector<TimeSeriesContainer>();
  }

  /**
   * This method parses the String array of WaterML information and stores the
   * results in a Vector of TimeSeriesContainer objects
   *
   * @param contents Individual data items, as produced by parseLines
   * @param getSiteInfo Whether to also return site and variable information
   * @return Vector of TimeSeriesContainers
   */
  public static Vector<TimeSeriesContainer> parseWaterMLData(String[] contents, boolean getSiteInfo)
  {
    Vector<TimeSeriesContainer> containers = new Vector<TimeSeriesContainer>();

    int nitems = contents.length;

    Vector<String> times = new Vector<String>();
    Vector<String> values = new Vector<String>();
    TimeSeriesContainer tsc = new TimeSeriesContainer();
    DSSPathname path = new DSSPathname();
    boolean found = false;
    boolean variableFound = false;

    for (int count = 0; count < nitems; count++)
    {
      // Parse time series data
      if (contents[count].startsWith("</"))
      {
        if (contents[count].equalsIgnoreCase("</siteName>"))
        {
          // Each closing tag is paired with the item just before it, which parseLines leaves as
          // the element's text. An empty element such as <siteName></siteName> therefore hands
          // over its own opening tag as the name.
          String name = contents[count - 1].toUpperCase();
          int idx = name.indexOf(" AT ");
          if (idx < 0) {
            idx = name.indexOf(" NEAR ");
          }
          if (idx < 0) {
            idx = name.indexOf(" NR ");
          }
          if (idx < 0) {
            idx = name.indexOf(" ABOVE ");
          }
          if (idx < 0) {
            idx = name.indexOf(" ABV ");
          }
          if (idx < 0) {
            idx = name.indexOf(" AB ");
          }
          if (idx < 0) {
            idx = name.indexOf(" BELOW ");
          }
          if (idx < 0) {
            idx = name.indexOf(" BLW ");
          }
          if (idx < 0) {
            idx = name.indexOf(" BL ");
          }
          if (idx < 0) {
            idx = name.indexOf(" A ");
          }
          if (idx < 0) {
            idx = name.indexOf(" B ");
          }
          // An idx of 0 would mean the name starts with the keyword and has no A part, so only a
          // match after the first character splits the name.
          if (idx > 0)
          {
            String aPart = name.substring(0, idx).trim();
            // This skips past the keyword by moving two characters in and then jumping to the next
            // space. For "RIVER AT TOWN", idx 5 becomes 7, the next space is 2 further on at 9,
            // and the B part is "TOWN".
            idx += 2;
            int jdx = name.substring(idx).indexOf(" ");
            idx += jdx;
            String bPart = name.substring(idx).trim();
            path.setAPart(aPart);
            path.setBPart(bPart);
          }
          else
          {
            // len is the keyword's length without its leading space, so the A part keeps the
            // keyword. " C " is checked last and inherits len 2 from " R ". A " CANAL " match
            // keeps len 6, which is correct for that keyword.
            int len = 6;
            idx = name.indexOf(" CREEK ");
            if (idx < 0) {
              idx = name.indexOf(" CANAL ");
            }
            if (idx < 0) {
              idx = name.indexOf(" WASH ");
              len=5;
            }
            if (idx < 0) {
              idx = name.indexOf(" DIV ");
              len=4;
            }
            if (idx < 0) {
              idx = name.indexOf(" CR ");
              len=3;
            }
            if (idx < 0) {
              idx = name.indexOf(" R ");
              len=2;
            }
            if (idx < 0) {
              idx = name.indexOf(" C ");
            }
            if (idx > 0)
            {
              // For "BEAR CREEK SPRINGS" a match at 4 plus len 6 gives 10, so the A part is "BEAR
              // CREEK". Skipping 2 more and jumping to the next space leaves "SPRINGS" as the B
              // part.
              idx += len;
              String aPart = name.substring(0, idx).trim();
              idx += 2;
              int jdx = name.substring(idx).indexOf(" ");
              idx += jdx;
              String bPart = name.substring(idx).trim();
              path.setAPart(aPart);
              path.setBPart(bPart);
            }
            else
            {
              // When no keyword splits the name, the whole upper-cased site name becomes the B
              // part and the A part keeps whatever it held before.
              path.setBPart(name);
            }
          }
        }
        else if (contents[count].equalsIgnoreCase("</variableName>"))
        {
          // The two common variable names are mapped to the usual C parts; any other name is
          // stored as written.
          if(contents[count-1].equalsIgnoreCase("discharge"))
          {
            path.setCPart("FLOW");
          }
          else if(contents[count-1].equalsIgnoreCase("gage height"))
          {
            path.setCPart("STAGE");
          }
          else
          {
            path.setCPart(contents[count - 1]);
          }
        }
        else if (contents[count].equalsIgnoreCase("</variableCode>"))
        {
          tsc.parameter = contents[count - 1];
        }
        else if (contents[count].equalsIgnoreCase("</siteCode>"))
        {
          tsc.location = contents[count - 1];
        }
        else if (contents[count].equalsIgnoreCase("</latitude>"))
        {
          HecDouble lat = new HecDouble(contents[count - 1]);
          if(lat.isDefined())
          {
            tsc.yOrdinate = lat.value();
            tsc.coordinateSystem = 1;
          }
        }
        else if (contents[count].equalsIgnoreCase("</longitude>"))
        {
          HecDouble lon = new HecDouble(contents[count - 1]);
          if(lon.isDefined())
          {
            tsc.xOrdinate = lon.value();
            tsc.coordinateSystem = 1;
          }
        }
        else if (contents[count].equalsIgnoreCase("</longitude>"))
        {
          HecDouble lon = new HecDouble(contents[count - 1]);
          if(lon.isDefined())
          {
            tsc.xOrdinate = lon.value();
          }
        }

        else if (contents[count].equalsIgnoreCase("</dataType>"))
        {
          if (contents[count - 1].equalsIgnoreCase("average"))
          {
            tsc.type = "PER-AVER";
          }
          else
          {
            tsc.type = "INST-VAL";
          }
        }
        else if (contents[count].equalsIgnoreCase("</note>"))
        {
          String s = contents[count - 1];
          int idx = s.indexOf("Agency:");
          if ( idx > -1)
          {
            // 7 is the length of "Agency:", so the F part is whatever text follows it, with no
            // trimming.
            s = s.substring(idx + 7);
            path.setFPart(s.toString());
          }
        }
        else if(contents[count].equalsIgnoreCase("</NoDataValue>"))
        {
          // A NoDataValue from a file replaces the static field for every later parse, including
          // parses of other files, until another NoDataValue is read.
          _missing = contents[count-1];
        }
        else if (contents[count].equalsIgnoreCase("</value>"))
        {
          // The matching text sits two items back, behind the opening tag <value ...
          // dateTime="...">. The +10 skips the 9-character attribute name and its opening quote.
          // The closing quote and '>' stay on the string, but processValues only reads a fixed
          // number of characters from it.
          String timeItem = contents[count - 2];
          int idx = timeItem.indexOf("dateTime=");
          if(idx > 0)
          {
            times.add(timeItem.substring(idx + 10));
            values.add(contents[count - 1]);
          }
        }
        else if (contents[count].equalsIgnoreCase("</values>"))
        {
          // A values block holds one series. The container is stored and a fresh one is started,
          // so the site fields parsed earlier go only to the first series.
          if(values.size() > 0)
          {
            processValues(tsc, path, times, values);
            times.clear();
            values.clear();
            containers.add(tsc);
            tsc = new TimeSeriesContainer();
            found = true;
          }
        }
        else if (contents[count].equalsIgnoreCase("</site>") && getSiteInfo)
        {
          tsc.fullName = path.getPathname();
          if(!variableFound)
          {
            containers.add(tsc);
            // Each </variable> adds its own copy of tsc, so the site container is added on its own
            // only when the site had no variables. variableFound is cleared at every site's end.
          }
          variableFound = false;
          tsc = new TimeSeriesContainer();
          found = true;
        }
        else if (contents[count].equalsIgnoreCase("</variable>") && getSiteInfo)
        {
          variableFound = true;
          tsc.fullName = path.getPathname();
          // A clone is stored because tsc goes on to collect the next variable's fields.
          containers.add((TimeSeriesContainer)tsc.clone());
          found = true;
        }
      }

      // parse units and time zone attributes
      else
      {
        // idx > 0 needs the attribute to come after the first character, which is always true
        // inside a tag that starts with '<'.
        int idx = contents[count].indexOf("unitsAbbreviation");
        if (idx > 0)
        {
          idx = contents[count].indexOf("=");
          if(idx > 0)
          {
            if(contents[count].charAt(idx+1)=='"')
            {
              int jdx = contents[count].substring(idx+2).indexOf('"');
              if(jdx > -1)
              {
                jdx += (idx+2);
                String units = contents[count].substring(idx+2, jdx);
                tsc.units = units;
              }
            }
            else
            {
              // This handles an unquoted value and cuts off two trailing characters. It assumes
              // the tag ends with something like "/>".
              int len = contents[count].length()-2;
              String units = contents[count].substring(idx+2, len);
              tsc.units = units;
            }
          }

        }
        else if(contents[count].startsWith("<defaultTimeZone"))
        {
          idx = contents[count].indexOf("ZoneAbbreviation");
          if(idx > 0)
          {
            // This takes exactly three characters, starting after the attribute name, '=' and the
            // quote (16 + 2). Abbreviations of any other length come out wrong.
            String zone = contents[count].substring(idx+18, idx+21);
            tsc.timeZoneID = zone;
          }
          idx = contents[count].indexOf("ZoneOffset");
          if(idx > 0)
          {
            // This takes six characters after ZoneOffset=" (10 + 2), for example "-05:00". Any
            // sign is taken off, the rest is read as a time of day and converted to milliseconds.
            String zoneOffset = contents[count].substring(idx + 12,idx + 18);
            int sign = 1;
            if(zoneOffset.startsWith("-"))
            {
              sign = -1;
              zoneOffset = zoneOffset.substring(1);
            }
            else if(zoneOffset.startsWith("+"))
            {
              zoneOffset = zoneOffset.substring(1);
            }
            HecTime htime = new HecTime();
            htime.setTime(zoneOffset);
            if(htime.isTimeDefined())
            {
              tsc.timeZoneRawOffset =  sign * htime.secondsSinceMidnight() * 1000;
            }
          }
        }
      }
    }
    // When site info is wanted, the last container is still returned even if no closing site,
    // variable or values tag completed it.
    if(getSiteInfo && !found)
      containers.add(tsc);
    return containers;
  }

  /*
   * Process the time series values
   */
  protected static void processValues(
          TimeSeriesContainer tsc,
          DSSPathname path,
          Vector<String > times,
          Vector<String > values)
  {
    // The series counts as daily only if every timestamp has an hour:minute of 00:00. A single
    // timestamp with another time makes it non-daily.
    boolean dailyData = true;
    for(int i=0; i< times.size(); i++)
    {
      int idx = times.elementAt(i).indexOf("T");
      if(idx > 0)
      {
        // The five characters after 'T' are the hour and minute, for example "2020-01-02T13:30:00"
        // gives "13:30".
        String tim = times.elementAt(i).substring(idx + 1,idx + 6);
        if(!tim.equals("00:00"))
        {
          dailyData = false;
          break;
        }
      }
    }

    HecTimeArray timeArray = new HecTimeArray(times.size());
    HecDoubleArray doubleArray = new HecDoubleArray(values.size());
    HecTime hecTime = new HecTime();
    HecDouble hecDouble = new HecDouble();
    int count = 0;
    for(int i=0; i< times.size(); i++)
    {
      if(values.elementAt(i).equals(_missing))
        hecDouble.setUndefined();
      else
        hecDouble.set(values.elementAt(i));
      int idx = times.elementAt(i).indexOf("T");
      if(idx > 0)
      {

        hecTime.setUndefined();
        hecTime.setDate(times.elementAt(i).substring(0, idx));
        String tim = times.elementAt(i).substring(idx + 1,idx + 6);
        // In daily data, midnight is written as 24:00 of the previous day, so each value is
        // stamped at the end of the day it covers.
        if(tim.equals("00:00") && dailyData)
          tim = "24:00";
        hecTime.setTime(tim);
        // Entries whose date or time does not parse are dropped, and count keeps only the accepted
        // ones packed at the front.
        if(hecTime.isDefined())
        {
          timeArray.element(count).set(hecTime.value());
          doubleArray.set(count, hecDouble);
          count++;
        }
      }
    }
    // Resize the arrays if necessary
    if (count != timeArray.numberElements())
    {
      timeArray.resize(count);
      doubleArray.resize(count);
    }
    tsc.times = timeArray.getIntArray();
    tsc.values = doubleArray.getDoubleArray();
    tsc.precision = doubleArray.precision();
    tsc.numberValues = count;
    // If no timestamp parsed, count is 0 and this index throws. The caller only reaches this point
    // when values is non-empty.
    tsc.startTime = tsc.times[0];
    tsc.endTime = tsc.times[count - 1];
    tsc.makeAscending();

    // Construct a pathname based on E part criteria
    String e = HecTimeSeries.getAppropriateEPart(tsc.times);
    path.setEPart(e);
    tsc.fullName = path.pathname();
    tsc.interval = HecTimeSeries.getIntervalFromEPart(e);
  }

  /**
   * Gets the imported time series data
   *
   * @return Time Series Data
   */
  public Vector getData()
  {
    return _dataContainers;
  }

  /**
   * Reads the file passed in and gets all textual lines
   *
   * @param reader File to read
   * @return Vector of Strings, one for each line of the file
   * @throws Exception Exceptions thrown by I/O functions
   */
  public static Vector<String> readFile(BufferedReader reader) throws Exception
  {
    String line;
    Vector<String> lines = new Vector<String>();
    while ((line = reader.readLine()) != null)
    {
      lines.add(line);
    }
    reader.close();
    return lines;
  }

  /**
   * Parses the lines and tries to find core elements
   * @param lines Lines to parse
   * @return Array of Strings containing individual data items
   */
  public static String[] parseLines(List<String> lines)
  {
    Vector contents = new Vector();
    StringBuffer item = new StringBuffer();
    for (int i = 0; i < lines.size(); i++)
    {
      String line = lines.get(i);
      for (int j = 0; j < line.length(); j++)
      {
        // Characters with code 30 or below, such as tabs, are dropped. Line breaks never reach
        // this point because readLine removes them.
        int ichar = line.charAt(j);
        char c = (char) ichar;

        // Occurs everytime the parser reaches the end of a tag
        if (c == '>')
        {
          item.append(c);
          String s = item.toString().trim();
          if (s.length() > 0)
          {
            contents.add(s);
          }
          item.delete(0, item.length());
        }

        // Begins parsing of 'items' from the text file
        else if (c == '<')
        {
          // Determines whether there is a text block "ready for storage" (i.e. newly
          // read)
          if (item.length() > 0)
          {
            String s = item.toString().trim();
            if (s.length() > 0)
            {
              contents.add(s);
            }

            // Resets the item buffer
            item.delete(0, item.length());
          }
          item.append(c);
        }
        else if (ichar > 30)
        {
          item.append(c);
        }
      }
    }
    // The result alternates tags and text, for example "<siteName>", "Some River", "</siteName>".
    // The parser depends on this order.
    return (String[]) contents.toArray(new String[0]);
  }

  /**
   * Allows observers of this class to be notified of its events
   *
   * @param o Component that wants to observe this one
   */
  public void addObserver(Observer o)
  {
    if (_observer != null)
    {
      _observer.addObserver(o);
    }
  }

  /**
   * Removes observer
   *
   * @param o Component to remove
   */
  public void removeObserver(Observer o)
  {
    if (_observer != null)
    {
      _observer.deleteObserver(o);
    }
    // Observers are only ever added to _observer, so this removal from _observers finds nothing
    // that addObserver put there.
    _observers.remove(o);
  }

  /**
   * Closes this data manager and removes all observers. Call this
   * before allowing this object go away
   */
  public void close()
  {
    if (_observer != null)
    {
      _observer.deleteObservers();
    }
  }

  /**
   * Notifies observers that the import is complete
   */
  protected void importComplete()
  {
    // The event is passed as the argument to notifyObservers, and observers check for the command
    // "importComplete".
    ActionEvent event
            = new ActionEvent(this, 0, "importComplete");
    if (_observer != null)
    {
      _observer.notifyObservers(event);
    }
  }

  /**
   * Gets errors produced by this class
   *
   * @return Any error messages
   */
  public String getMessage()
  {
    return _errorMessage.toString();
  }

}
