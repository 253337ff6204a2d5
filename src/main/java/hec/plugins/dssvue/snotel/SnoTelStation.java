/*
 * Holds one station's descriptive fields, read from "key=value" site files, and turns
 * comma-separated data lines buffered in _inputLines into DSS time series. storeData skips leading
 * "#" lines and treats the next line as the column header. It parses each later row into a time
 * plus one value per column, then builds one container per column, maps the column name to a
 * parameter, units and type, and names it from override parts or station fields. Each series is
 * written through the application's data manager or straight to a DSS file, and references kept
 * from the first route let getTimeSeriesContainers read merged series back. The HTML helpers read
 * table markup from the same buffer, with _lineNumber as the shared cursor.
 */
package hec.plugins.dssvue.snotel;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.dssgui.ListSelection;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.stringContainer;
import hec.hecmath.DSSFile;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;

import java.awt.Component;
import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Instances sort and display by _stationId through compareTo and toString, so a sorted list of
 * stations is ordered by identifier.
 */
public class SnoTelStation implements Comparable
{
    
    public static String defaultVersionName = "SNOTEL";
    
    // station parameters
    public String _stateCode = "";
    /**
     * Every descriptive field holds raw text as read by setParameter; latitude, longitude and
     * elevation are only parsed when storeData fills in series location metadata.
     */
    public String _streamName = "";
    public String _stationName = "";
    public String _versionName = "";
    public String _stationId = "";
    public String _siteNum = "";
    public String _latitude = "";
    public String _longitude = "";
    public String _elevation = "";
    public String _county = "";
    public String _huc = "";
    public String _start = "";
    public String _coordDatum = "";
    /**
     * _agency is printed by printInfo but is neither set by setParameter nor saved by writeSite.
     */
    public String _agency = "";
    public String _timezone = "";

    String _dssPathname;
    
    /**
     * When non-empty, _partA, _partB and _partF replace county, station name and version name as
     * the A, B and F pathname parts in storeData; they start empty.
     */
    String _partA = "";
    String _partB = "";
    String _partC = "";
    String _partD = "";
    String _partE = "";
    String _partF = "";
    
    // processing...
    public boolean _selected = false;
    /**
     * SnoTelStationList.getSelectedSiteList picks stations by this flag.
     */
    public boolean _doRetrieveData = false;
    
    public boolean _dataRetrieved = false;
    
    // lines retrieved from input source
    public ArrayList<String> _inputLines = new ArrayList<>();
    
    /**
     * Filled by storeData only on the data-manager route, and emptied when setRetrieved(true) is
     * called.
     */
    private Vector<DataReference> _dataReferencs = new Vector<>();
    
    protected List<String> _pathnameList = new ArrayList<>();
    
    /**
     * Read cursor into _inputLines for getTableRow; init() empties the buffer but leaves this
     * cursor where it was.
     */
    protected int _lineNumber = 0;
    


    public SnoTelStation() 
    {
        _inputLines.clear();
    }

    public SnoTelStation(String name) 
    {
        this._stationName = name;
        _inputLines.clear();
    }

    /**
     * Empties the line buffer before a new load; the result is always true.
     */
    protected boolean init()
    {
        _inputLines.clear();
        return(true);
    }

    /**
     * Only marking the station retrieved discards the references collected by earlier storeData
     * calls; marking it not retrieved keeps them.
     */
    public void setRetrieved(boolean retrieved)
    {
        _dataRetrieved = retrieved;
        if (_dataRetrieved)
        {
            _dataReferencs.clear();
        }
    }
    
    public boolean getRetrieved()
    {
        return(_dataRetrieved);
    }

    /**
     * Keys are the labels writeSite emits, so a block written by writeSite reads back field for
     * field. Matching is exact and case-sensitive, and any unknown key is ignored without error.
     */
    public void setParameter(String type, String param) 
    {
        if (type.equals("Station Name")) 
        {
            _stationName = param;
        }
        else if (type.equals("State")) 
        {
            _stateCode = param;
        }
        else if (type.equals("Site ID")) 
        {
            _siteNum = param;
        }
        else if (type.equals("Station ID")) 
        {
            _stationId = param;
        }
        else if (type.equals("Stream Name")) 
        {
            _streamName = param;
        }
        else if (type.equals("Version Name")) 
        {
            _versionName = param;
        }
        else if (type.equals("Latitude")) 
        {
            _latitude = param;
        }
        else if (type.equals("Longitude")) 
        {
            _longitude = param;
        }
        else if (type.equals("Elevation")) 
        {
            _elevation = param;
        }
        else if (type.equals("County")) 
        {
            _county = param;
        }
        else if (type.equals("HUC")) 
        {
            _huc = param;
        }
        else if (type.equals("Start")) 
        {
            _start = param;
        }
        else if (type.equals("Coord Datum")) 
        {
            _coordDatum = param;
        }
    }

    /**
     * Writes thirteen key=value lines in a fixed order; _agency and _timezone are not written.
     * Writer exceptions propagate to the caller.
     */
    public void writeSite(BufferedWriter out) throws Exception 
    {
        out.write("Station Name=" + _stationName);
        out.newLine();
        out.write("State=" + _stateCode);
        out.newLine();
        out.write("Site ID=" + _siteNum);
        out.newLine();
        out.write("Station ID=" + _stationId);
        out.newLine();
        out.write("Stream Name=" + _streamName);
        out.newLine();
        out.write("Version Name=" + _versionName);
        out.newLine();
        out.write("Latitude=" + _latitude);
        out.newLine();
        out.write("Longitude=" + _longitude);
        out.newLine();
        out.write("Elevation=" + _elevation);
        out.newLine();
        out.write("County=" + _county);
        out.newLine();
        out.write("HUC=" + _huc);
        out.newLine();
        out.write("Start=" + _start);
        out.newLine();
        out.write("Coord Datum=" + _coordDatum);
        out.newLine();
    }

    /**
     * Console labels differ from the file keys; "Site ID" here shows _stationId, not _siteNum.
     */
    public void printInfo() 
    {
        System.out.println("Site ID:      " + _stationId);
        System.out.println("Stream Name:  " + _streamName);
        System.out.println("Site Name:    " + _stationName);
        System.out.println("Version Name: " + _versionName);
        System.out.println("Latitude:     " + _latitude);
        System.out.println("Longitude:    " + _longitude);
        System.out.println("Elevation:    " + _elevation);
        System.out.println("County:       " + _county);
        System.out.println("HUC:          " + _huc);
        System.out.println("Start Date:   " + _start);
        System.out.println("CoordData:    " + _coordDatum);
        System.out.println("Agency:       " + _agency);
    }

    /**
     * stats must have at least two elements: stats[0] is set to 1 and stats[1] counts the series
     * stored. Returns true only when at least one column was stored; errorMessage is set only when
     * the header is unusable.
     */
    public boolean storeData(DSSFile dssFile, Component app, 
            int[] stats, stringContainer errorMessage)
    {
        stats[0] = 1;
        stats[1] = 0;
        
        // Fewer than three buffered lines is treated as no data, returning false with no error
        // message.
        if (_inputLines.size() < 3)
        {
            // No data to process...
            return false;
        }
        
        System.out.println("SnoTelStation.storeData() : Process Site"); 
        printInfo();

        String line = "";
        int lineNumber = 0;
        
        // skip comment lines to reach the header
        int nsize = _inputLines.size();
        // Afterwards lineNumber points just past the header. If every line starts with "#", line
        // keeps the last comment and is split as the header.
        while (lineNumber < nsize)
        {
            line = _inputLines.get(lineNumber++);
            if (line != null)
            {
                if (!line.startsWith("#")) break;
            }
        }
        
        String[] variableNames = line.split(",");
        
        // A header needs at least the date column and one variable column.
        if ((variableNames == null) || (variableNames.length < 2))
        {
            errorMessage.string = "Failed to recognize data, line = " + line;
            return false;
        }
        
        // Arrays are sized to the whole buffer, an upper bound on data rows; idx counts the rows
        // actually filled.
        HecTimeArray times = new HecTimeArray (_inputLines.size());
        HecDoubleArray[] values = new HecDoubleArray[variableNames.length];
        for (int i=0; i<variableNames.length; i++)
            values[i] = new HecDoubleArray(_inputLines.size());
        
        // create the arrays of times and values for all series
        int idx = 0;
        while (lineNumber < nsize)
        {
            line = _inputLines.get(lineNumber++);
            // Blank rows are skipped without using a slot, so times stay packed.
            if (line.trim().length() < 1)
                continue;
            
            String[] tokens = line.split(",");
            
            // field count differs from the header: split on commas by hand,
            // leaving missing fields empty
            if (tokens.length != variableNames.length)
            {
                // String.split drops trailing empty fields, so "2020-01-01,1.5,," gives two tokens
                // against a four-column header. This loop rebuilds exactly variableNames.length
                // tokens: "2020-01-01" and "1.5" are taken, the lone "," ends the scan, and the
                // last two stay empty. Fields beyond the header's count are dropped.
                tokens = new String[variableNames.length];
                for (int i=0; i<variableNames.length; i++)
                    tokens[i] = "";
                for (int i=0; i<variableNames.length; i++)
                {
                    int comma = line.indexOf(",");
                    if (comma == -1)
                    {
                        tokens[i] = line;
                        break;
                    }
                    if (comma == 0)
                    {
                        tokens[i] = "";
                    }
                    else
                    {
                        tokens[i] = line.substring(0, comma);
                    }
                    comma++;
                    if (comma == line.length())
                        break;
                    line = line.substring(comma);
                }
            }
                
            String date = tokens[0].trim();
            
            HecTime hecTime = new HecTime();
            // A date shorter than 13 characters, such as "2020-01-15" (10), is stamped at 2400 of
            // that day; longer strings are handed whole to HecTime.
            if (date.length() < 13)
            {
                // date without a time: use end of day
                hecTime.set(date,"2400");
            }
            else
            {   
                hecTime.set(date);     
            }
            times.set(idx, hecTime);
            
            for (int i=1; i<variableNames.length; i++)
            {
                String data = tokens[i];

                HecDouble data2 = new HecDouble(); // default is undefined
                // Empty fields, "M" and "-99.9" all count as missing and leave the slot undefined.
                if (!(data.equals("M") || data.equals("-99.9")) && data.length() > 0)
                {
                    data2.set(data);
                }
                values[i].set(idx, data2);
            }
            idx++;
        }
        
        int[] timesArr = times.getIntArray();
        // The E part comes from the spacing of all parsed row times, so every column shares it; an
        // "IR-" result is carried as interval -1 and handled by snapping further down.
        String ePart = HecTimeSeries.getAppropriateEPart(timesArr);
        
        int timeInterval = -1;
        if (ePart.startsWith("IR-"))
        {
            timeInterval = -1;
        }
        else
        {
            timeInterval = HecTimeSeries.getIntervalFromEPart(ePart);
        }

        for (int i=1; i<variableNames.length; i++)
        {
            int interval = timeInterval;
            // Each column's series ends at the index lastDefined() reports, so trailing missing
            // readings are cut per column while missing values inside the range stay; a result
            // below 1 skips the column.
            int numberValues = values[i].lastDefined() + 1;
            
            if (numberValues < 1)
            {
                System.out.println("SnoTelStation.storeData() :  No valid values for " +
                        variableNames[i] + " at site " + _stationName);
                continue;
            }
            
            // The shared times are cut to this column's length so times and values match in count.
            int[] times2 = Arrays.copyOf(timesArr, numberValues);
            
            String var = variableNames[i];

            TimeSeriesContainer tsc = new TimeSeriesContainer();
            tsc.numberValues = numberValues;
            tsc.times = times2;
            tsc.startTime = tsc.times[0];
            tsc.endTime = tsc.times[numberValues -1];
            tsc.interval = interval;
            tsc.values = values[i].getDoubleArray (0, numberValues);
            tsc.precision = values[i].precision();

            String varLC = var.toLowerCase(); 
            // Names are matched by substring on the lowercased header, in this order, so the first
            // hit wins. A header that matches none keeps its own text as the C part, and its units
            // and type keep the container's defaults.
            if (varLC.indexOf("snow wat") > -1 )
            {
                var = "SWE";
                tsc.units = "INCHES";
                tsc.type = "PER-AVER";
            }
            else if (varLC.indexOf("depth") > -1 )
            {
                var = "Snow Depth";
                tsc.units = "INCHES";
                tsc.type = "PER-AVER";
            }
            else if (varLC.indexOf("accumulat") > -1 )
            {
                var = "PRECIP-CUM";
                tsc.units = "INCHES";
                tsc.type = "INST-CUM";
            }
            else if (varLC.indexOf("increment") > -1 )
            {
                // "snow-adj" in an increment header separates the adjusted series from the plain
                // one; both are stored as PER-CUM inches.
                if (varLC.indexOf("snow-adj") > -1)
                {
                    var = "PRECIP-INC-Adjusted";
                    tsc.units = "INCHES";
                    tsc.type = "PER-CUM";
                }
                else
                {
                    var = "PRECIP-INC";
                    tsc.units = "INCHES";
                    tsc.type = "PER-CUM";

                }
            }
            else if (varLC.indexOf("air temperature observed") > -1)
            {
                var = "Temperature-Air";
                // Only "degf" in the header gives Fahrenheit; every other temperature header is
                // stored as Celsius.
                if (varLC.indexOf("degf") > -1)
                {
                    tsc.units = "Deg F";
                }
                else
                {
                    tsc.units = "Deg C";
                }
                tsc.type = "INST-VAL";
            }
            else if (varLC.indexOf("temperature maximum") > -1)
            {
                var = "Temperature-Air-Max";
                if (varLC.indexOf("degf") > -1)
                {
                    tsc.units = "Deg F";
                }
                else
                {
                    tsc.units = "Deg C";
                }
                tsc.type = "INST-VAL";
            }
            else if (varLC.indexOf("temperature average") > -1)
            {
                var = "Temperature-Air-Avg";
                if (varLC.indexOf("degf") > -1)
                {
                    tsc.units = "Deg F";
                }
                else
                {
                    tsc.units = "Deg C";
                }
                tsc.type = "INST-VAL";
            }
            else if (varLC.indexOf("temperature minimum") > -1)
            {
                var = "Temperature-Air-Min";
                if (varLC.indexOf("degf") > -1)
                {
                    tsc.units = "Deg F";
                }
                else
                {
                    tsc.units = "Deg C";
                }
                tsc.type = "INST-VAL";
            }

            // Each part falls back to a station field when its override is empty; the D part is
            // not set.
            DSSPathname path = new DSSPathname();
            if (_partA.length() > 0)
            {
                path.setAPart(_partA);
            }
            else
            {
                path.setAPart(this._county);
            }
            
            if (_partB.length() > 0)
            {
                path.setBPart(_partB);
            }
            else
            {
                path.setBPart(this._stationName);
            }
            
            path.setCPart(var);
            path.setEPart(ePart);
            
            if (_partF.length() > 0)
            {
                path.setFPart(_partF);
            }
            else
            {
                path.setFPart(this._versionName);
            }
            
            tsc.fullName = path.pathname();
            
            // Coordinates are attached only when the text parses; the coordinate system and
            // horizontal units codes are set with latitude alone.
            if (this._latitude.length() > 0)
            {
                HecDouble dlat = new HecDouble(this._latitude);
                if (dlat.isDefined())
                {
                    tsc.yOrdinate = dlat.value();
                    tsc.coordinateSystem = 1;
                    tsc.horizontalUnits = 4;
                }
            }
            
            if (this._longitude.length() > 0)
            {
                HecDouble dlong = new HecDouble(this._longitude);
                if (dlong.isDefined())
                {
                    tsc.xOrdinate = dlong.value();
                }
            }
            
            // Any non-empty elevation text sets the z ordinate together with fixed vertical datum
            // and units codes.
            if (this._elevation.length() > 0)
            {
                HecDouble elev = new HecDouble(this._elevation);
                tsc.zOrdinate = elev.value();
                tsc.verticalDatum = 0;
                tsc.verticalUnits = 1;
            }

            // irregular series: snap to a regular interval where possible
            if (interval == -1)
            {   
                // Only a most common spacing of 60 or 1440 minutes is snapped, to 1HOUR with 15MIN
                // tolerances or 1DAY with 60MIN tolerances. Any other spacing, or an exception
                // while snapping, leaves the container as built.
                interval = HecTimeSeries.getMostCommonInterval(times2);
                try {
                    TimeSeriesMath tsMath = new TimeSeriesMath();
                    tsMath.setData(tsc);
                    tsMath.setPathname(tsc.fullName);
                    tsMath.setUnits(tsc.units);
                    if (interval == 60)
                    {
                        tsMath = (TimeSeriesMath)tsMath.snapToRegularInterval("1HOUR", "","15MIN","15MIN");
                        tsc = tsMath.getContainer();
                    }
                    else if (interval == 1440)
                    {
                        tsMath = (TimeSeriesMath)tsMath.snapToRegularInterval("1DAY", "","60MIN","60MIN");
                        tsc = tsMath.getContainer();
                    }
                } catch (Exception e1) {
                }
            }
            
            // Daily PER-AVER and INST-CUM series are moved back one day; a value stamped 2400 on
            // 15 January is stored at 2400 on 14 January. PER-CUM and INST-VAL series keep their
            // stamps.
            if (tsc.interval == 1440 && (tsc.type.equals("PER-AVER") || tsc.type.equals("INST-CUM")))
            {
                for (int j=0; j<tsc.times.length; j++) tsc.times[j] -= 1440;
                tsc.startTime -= 1440;
                tsc.endTime -= 1440;
            }
            
            // With a list-selection application, the series goes through its data manager, and a
            // reference carrying the written time window is kept for getTimeSeriesContainers. A
            // negative status skips the series without counting it.
            if (app instanceof ListSelection)
            {
                CombinedDataManager combinedDataManager = 
                        ((ListSelection)app).getDataManager();

                int stat = combinedDataManager.writeData(tsc);
                if (stat < 0)
                    continue;
                DataReference dr = new DataReference(tsc.fullName, 
                        combinedDataManager.DSSFileName());
                HecTime start = new HecTime();
                start.set(tsc.startTime);
                HecTime end = new HecTime();
                end.set(tsc.endTime);
                dr.setTimeWindow(start, end);
                _dataReferencs.add(dr);
            }
            else
            {
                // Otherwise the series is written straight to dssFile; a null file or a failed
                // write skips it uncounted.
                try 
                {
                    if (dssFile == null) continue;
                    dssFile.write(tsc);
                } catch (Exception e) {
                    continue;
                }
            }
            
            stats[1]++;
        }
        
        if (stats[1] > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * Drains getTableRow from the current _lineNumber to the end of the buffer, so a second call
     * without resetting the cursor returns nothing.
     */
    protected String[] getTableRows()
    {
        String line;

        Vector<String> v = new Vector<>();
        while ((line = getTableRow()) != null)
            v.add(line);

        return(v.toArray(new String[0]));
    }

    /**
     * Returns the text from the next "<tr" through the line holding "</tr", joining lines with no
     * separator. Text after the closing tag is written back into _inputLines and the cursor
     * stepped back, so the next call resumes there. Returns null when the buffer runs out or an
     * open row never closes.
     */
    protected String getTableRow()
    {
        int idx;
        int jdx;

        StringBuffer sb = new StringBuffer();
        String line;
        try 
        {
            while (_lineNumber < _inputLines.size())
            {
                line = _inputLines.get(_lineNumber++);
                if ((idx = line.indexOf ("<tr")) > -1)
                {
                    sb.append(line.substring(idx));

                    if ((jdx = line.indexOf("</tr")) > -1)
                    {
                        // Adding 5 steps past "</tr>"; if characters follow, that line is replaced
                        // by its remainder and reread next time.
                        jdx += 5;
                        if (jdx < line.length())
                        {
                            _lineNumber--;
                            _inputLines.set(_lineNumber, line.substring(jdx));
                        }
                        return(sb.toString());
                    }

                    while (_lineNumber < _inputLines.size())
                    {
                        line = _inputLines.get(_lineNumber++);
                        sb.append(line);
                        if ((jdx = line.indexOf("</tr")) > -1)
                        {
                            jdx += 5;
                            if (jdx < line.length())
                            {
                                _lineNumber--;
                                _inputLines.set(_lineNumber, line.substring(jdx));
                            }
                            return(sb.toString());
                        }

                    } // while
                } // if found

            } // retrieve rows

        }
        catch (Exception e) 
        {

        }
        return(null);
    }


    /**
     * Returns the inner text of each td cell in order: "<td a=1>5</td><td>6</td>" gives "5" and
     * "6". Scanning stops at the first cell missing its ">" or closing tag, and markup inside a
     * cell is kept.
     */
    public static String[] getTDStrings (String line)
    {
        String str;
        int idx = 0;
        int jdx;

        Vector<String> v = new Vector<>();
        while ((idx = line.indexOf ("<td", idx)) > -1)
        {
            if ((idx = line.indexOf(">", idx)) == -1)
                break;
            idx++;

            if ((jdx = line.indexOf("</td", idx)) < 0)
                break;
            str = line.substring(idx, jdx);
            v.add(str);
            idx = jdx;
        }

        return(v.toArray(new String[0]));

    }
    
    /**
     * Reads back the series stored through the data manager, one container per distinct pathname
     * over its merged window. The list is empty when app is not a list selection; read failures
     * are skipped.
     */
    public List<TimeSeriesContainer> getTimeSeriesContainers(Component app)
    {
        Vector<DataReference> drv = null;
        drv = getCombinedDataReferences(_dataReferencs);
        
        List<TimeSeriesContainer> tscList = new ArrayList<>();

        for (int i=0; i<drv.size(); i++)
        {
            if (app instanceof ListSelection)
            {
                CombinedDataManager cndm = 
                        ((ListSelection)app).getDataManager();
                TimeSeriesContainer tsc = new TimeSeriesContainer();
                DataReference dr = drv.get(i);
                int stat = cndm.readData(dr, tsc);
                if (stat < 0)
                    continue;
                tscList.add(tsc);
            }
        }

        return tscList;
    }  
    
    /**
     * The first reference for each nominal pathname is kept and its window widened to cover later
     * ones: [1 Jan, 10 Jan] and [5 Jan, 20 Jan] become [1 Jan, 20 Jan]. Kept references are the
     * input objects themselves, so their windows change in place.
     */
    public static Vector<DataReference> getCombinedDataReferences(Vector<DataReference> dataReferencs)
    {
        Vector<DataReference> comb = new Vector<>();

        for (int i=0; i<dataReferencs.size(); i++)
        {
            DataReference dr = dataReferencs.get(i);
            boolean found = false;
            for (int j=0; j<comb.size(); j++)
            {
                DataReference cdr = comb.get(j);
                boolean same = DSSPathname.areSamePathnames(
                    dr.getNominalPathname(), 
                    cdr.getNominalPathname(),
                    false);
                if (same)
                {
                    found = true;
                    HecTime start = new HecTime();
                    HecTime end = new HecTime();
                    // start and end are reused: dr's window is saved into dstart and dend before
                    // cdr's window overwrites them.
                    dr.getTimeWindow(start, end);
                    int dstart = start.value();
                    int dend = end.value();
                    cdr.getTimeWindow(start, end);
                    if (dstart < start.value())
                    {
                        start.set(dstart);
                    }
                    if (dend > end.value())
                    {
                        end.set(dend);
                    }
                    cdr.setTimeWindow(start, end);
                    break;
                }
            }
            if (!found)
            {
                comb.add(dr);
            }
        }
        return comb;
    }
    
    /**
     * Collects the text between each ">" and the next "<", including empty strings between
     * adjacent tags: "<b>x</b><i>y</i>" gives "x", "", "y".
     */
    protected Vector<String> getHtmlFields  (String line)
    {
        Vector<String> fields = new Vector<>();
        
        int start = 0;
        int end = 0;
        
        while (true)
        {
            start = line.indexOf (">", start);
            if (start < 0)
                break;
            start++;
            
            end = line.indexOf("<", start);
            if (end < 0)
                break;
            fields.add(line.substring(start, end));
            start = end;
        }
        return (fields);
    }

    @Override
    public String toString()
    {
        return(_stationId);
    }
    
    /**
     * Compares _stationId strings; a non-station argument is printed to the console and 0 is
     * returned.
     */
    @Override
    public int compareTo(Object o)
    {
        try 
        {
            SnoTelStation that = (SnoTelStation)(o);
            return(_stationId.compareTo(that._stationId));
        }
        catch (Exception e) {
            System.out.println("compareTo:" + e);
        }
        
        return(0);
    }


    /**
     * Markup is stripped only when a "<" appears within the first five characters. Everything
     * through the last ">" is then dropped, so "<b>Elev</b> 1234" gives " 1234"; other lines only
     * lose non-printable characters.
     */
    protected String removeHtml (String line)
    {
        int start = line.indexOf("<");
        if (start < 0 || start > 4)
            return(removeNonPrintable(line));
        
        int end = line.lastIndexOf(">");
        if (end <= 0)
            return(removeNonPrintable(line));
        end++;
        
        int len = line.length();
        if (end < len)
        {
            line = line.substring (end, len);
        }
        else
        {
            line = "";
        }
        
        return(removeNonPrintable(line));
    }
    
    /**
     * Removes ISO control characters and single quotes, walking backwards so deletions never shift
     * indices still to be visited; null and empty input come back unchanged.
     */
    public String removeNonPrintable(String s)
    {
        if (s == null)
            return s;

        if (s.length() == 0)
            return s;

        StringBuffer buf = new StringBuffer(s);

        for (int i = buf.length() - 1; i >= 0; i--)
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
        return (buf.toString());
    }
    
    /**
     * True when any character passes Character.isLetter; null or empty input gives false.
     */
    public static boolean containsLetters(String s)
    {
        if (s == null)
            return false;

        if (s.length() == 0)
            return false;

        for (int i = s.length() - 1; i >= 0; i--)
        {
            if (Character.isLetter(s.charAt(i)))
            {
                return true;
            }
        }
        return false;
    }

}
