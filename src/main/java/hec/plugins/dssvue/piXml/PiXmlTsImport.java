/*
 * Reads a FEWS PI XML time series file and turns each series into a DSS TimeSeriesContainer. begin
 * asks for a file, startImport parses it into a SimpleTimeSeriesContentHandler, and processTS
 * converts each resulting array through createTimeSeriesContainer into _dataContainers. Once the
 * parse succeeds, observers get importComplete and then read the containers through getData and
 * any text through getMessage. A missing file or a parse failure only prints to the console and
 * sends no event.
 */
package hec.plugins.dssvue.piXml;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.util.ObservableClass;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

import nl.wldelft.fews.pi.PiTimeSeriesHeader;
import nl.wldelft.fews.pi.PiTimeSeriesParser;
import nl.wldelft.util.FileUtils;
import nl.wldelft.util.timeseries.ParameterType;
import nl.wldelft.util.timeseries.SimpleTimeSeriesContentHandler;
import nl.wldelft.util.timeseries.TimeSeriesArray;
import nl.wldelft.util.timeseries.TimeSeriesArrays;
import nl.wldelft.util.timeseries.TimeStep;

public class PiXmlTsImport {

    /**
     * Receives importComplete; the same object serves addObserver, removeObserver and close.
     */
    protected ObservableClass _observer = new ObservableClass();
    protected Vector _observers = new Vector();
    /**
     * Filled by processTS and handed out by getData as this same vector, so a later import on this
     * instance replaces what an earlier caller holds.
     */
    protected Vector _dataContainers = new Vector();

    /**
     * Only readFile appends to it here; getMessage returns its text.
     */
    protected StringBuffer _errorMessage = new StringBuffer();

    private HecTime hecTime = new HecTime();
    private long timeZoneOffset = 0;

    public PiXmlTsImport() {
      System.out.println("Dssutl WD Import, developmental version 1.2");
    }


    public void begin() {
      // If the chooser is cancelled, nothing runs and no event is sent.
      File file = openDataFile();
      if (file != null) {
        startImport(file);
      }
    }

    public File openDataFile() {
      Preferences preferences = Preferences.userNodeForPackage(this.getClass());
      String importdirectory = preferences.get("importdirectory", "");

      JFileChooser chooser;

      if (importdirectory.length() > 0) {
        chooser = new JFileChooser(importdirectory);
      } else {
        chooser = new JFileChooser();
      }
      chooser.setDialogTitle("Enter PI.XML data file to import");
      chooser.setMultiSelectionEnabled(false);
      // The chooser starts in the directory last stored under "importdirectory", a key that
      // PiXmlTsExport shares in the same package node.
      if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
        return null;
      }

      File file = chooser.getSelectedFile();
      if (file != null) {
        File curDir = chooser.getCurrentDirectory();
        preferences.put("importdirectory", curDir.getAbsolutePath());
      }
      return file;
    }

    public void startImport(File file) {

      TimeSeriesArrays timeSeriesArrays = null;
      // A missing file is only reported on the console; observers are not notified.
      if (file.exists()) {
        try {

          SimpleTimeSeriesContentHandler contentHandler =  new SimpleTimeSeriesContentHandler();

          PiTimeSeriesParser piTimeSeriesParser = new PiTimeSeriesParser();
          // The parser pushes every series it reads into contentHandler; read or parse errors land
          // in the catch below.
          FileUtils.parse(file, piTimeSeriesParser, contentHandler);


          timeSeriesArrays = contentHandler.getTimeSeriesArrays();

          if (timeSeriesArrays.size() == 0 ) {
            System.out.println("No time series found in file in the model input files");
          }
          System.out.println(timeSeriesArrays.size() + " time series read from pi file");

        } catch (Exception e) {
          System.out.println("IOException " + e);
          e.printStackTrace();
          // A failure returns before clearing, so _dataContainers keeps any earlier result and no
          // event is sent.
          return;
        }

        // Clearing first keeps the results of an earlier import on this instance from mixing with
        // the new ones.
        _dataContainers.clear();
        processTS(timeSeriesArrays);

        importComplete();
        return;

      } else {
        System.out.println("Can't find file: " + file.getPath());
      }
    }

    /**
     * Adds each non-null container in array order; series with no values come back null and are
     * skipped. The return value is 0 whatever was added.
     */
    protected int processTS(TimeSeriesArrays timeSeriesArrays) {

      String dssParamType = "";
      HecTime hectime = new HecTime(1);
      boolean hasEnsemble = false;

      int icnt = 0;
      for (int i=0; i<timeSeriesArrays.size(); i++) {
        TimeSeriesArray timeSeries = timeSeriesArrays.get(i);

        TimeSeriesContainer tsc  = createTimeSeriesContainer(timeSeries);

        hasEnsemble = false;

        if (tsc != null) {

          icnt++;
          _dataContainers.add(tsc);

          String pathname = tsc.fullName;

          if (DSSPathname.isaCollectionPath( pathname)) {
          }
        }
      }

      return 0;
    }

    protected TimeSeriesContainer createTimeSeriesContainer(TimeSeriesArray timeSeries) {

      String dssParamType = "";
      HecTime hectime = new HecTime(1);
  
      boolean hasEnsemble = false;

      int numberOfValues = timeSeries.size();

      TimeStep fewsTimeStep = timeSeries.getTimeStep();      
      // Regular only if the FEWS step is equidistant in milliseconds; other steps leave
      // timeStepMillis at 0.
      boolean isRegularIntervalFews = fewsTimeStep.isEquidistantMillis();

      long timeStepMillis = 0l;
      if (isRegularIntervalFews) {
        timeStepMillis = timeSeries.getTimeStep().getStepMillis();
      }

      timeSeries.getTimeStep().getTimeZoneOffset(); 
      
      double[] values = new double[numberOfValues];
      long[] milliTimes = new long[numberOfValues];      
      int[] flags = new int[numberOfValues];      
      // Values, flags and times are copied point by point; values come out as doubles for the
      // container.
      for (int j = 0; j < numberOfValues; j++) {
        values[j] = timeSeries.getValue(j);
        flags[j] = timeSeries.getFlag(j);
        milliTimes[j] = timeSeries.getTime(j);
      }

      Object obj = timeSeries.getHeader();
      // The header must be a PiTimeSeriesHeader, or this cast throws ClassCastException.
      PiTimeSeriesHeader piTimeSeriesHeader = (PiTimeSeriesHeader)obj;

      String locationId = piTimeSeriesHeader.getLocationId();
      String locationName = piTimeSeriesHeader.getLocationName();
      
      // Without a location name, a location id of the form "A/B" is split into the A and B parts.

      String aPart =locationId;
      // By default A is the location id and B is the location name.
      String bPart =locationName;     
      if ((locationName == null || locationName.isEmpty()) && 
          (locationId != null && !locationId.isEmpty() && locationId.contains("/") ) ) {
        // Only the first two pieces are used: "BASIN/GAGE1/X" gives A "BASIN" and B "GAGE1". For
        // "BASIN/", split drops the trailing empty piece, so B becomes "" and is filled from A
        // below.
        String[] strs = locationId.split("/");
        aPart = strs[0];
        if (strs.length > 1) {
          bPart = strs[1];
        } else {
          bPart = "";
        }
      } 
      
      // convert slashes to dashes.
      if (bPart != null && !bPart.isEmpty() && bPart.contains("/") ) {
        // Slashes separate DSS pathname parts, so any left in B become dashes, e.g. "GAGE/1" gives
        // "GAGE-1".
        bPart = bPart.replace('/', '-');
      }   
      
      if (bPart == null) {
        bPart = "";
      }
      
      if (aPart == null) {
        aPart = "";
      }
      
      if (aPart !=  null && !aPart.isEmpty() && aPart.contains("/") ) {
        // Slashes in A become dashes in the same way.
        aPart = aPart.replace('/', '-');
      }
      
      // if the B part is empty, move the A part into the B part, leaving the A part empty
      if (bPart.trim().isEmpty() && !aPart.trim().isEmpty()) {
        // e.g. a location id of "BASIN/" ends here as A "" and B "BASIN".
        bPart = aPart;
        aPart = "";
      }

      String ensembleId = piTimeSeriesHeader.getEnsembleId();
      int ensembleMemberIndex = piTimeSeriesHeader.getEnsembleMemberIndex();
      String ensembleName = "";
      // The F part carries the ensemble: id "RUN1" with member 3 gives "C:000003|RUN1". A negative
      // index leaves just "RUN1", and no id leaves F empty.
      if (ensembleId != null) {
        ensembleName = ensembleId;
        if (ensembleMemberIndex >= 0) {
          String indexStr = String.format("%06d", ensembleMemberIndex);
          ensembleName = "C:" + indexStr + "|" + ensembleName;
        }
      }

      
      String paramId = piTimeSeriesHeader.getParameterId();
      String paramName = piTimeSeriesHeader.getParameterName();

      if (paramId == null) {
        paramId = "";
      }
      
      if (paramName == null) {
        paramName = "";
      }

      // An empty series returns null here, after its header was read, and processTS skips it.
      if (numberOfValues < 1) {
        return null;
      }

      long startTimeMillis = timeSeries.getStartTime();
      long endTimeMillis = timeSeries.getEndTime();

      ParameterType paramType = piTimeSeriesHeader.getParameterType();

      // Any other parameter type leaves the DSS type empty.
      if (paramType == ParameterType.INSTANTANEOUS) {
        dssParamType = "INST-VAL";
      } else if (paramType == ParameterType.MEAN) {
        dssParamType = "PER-AVER";
      } else if (paramType == ParameterType.ACCUMULATIVE) {
        dssParamType = "PER-CUM";
      }

      String units = piTimeSeriesHeader.getUnit();

      String hecIntervalString;
      
      // The series is regular only if both the FEWS timestep and the actual time spacing are regular
     
      long intervalMillis = checkRegularInterval(milliTimes);
      // Whole minutes of the observed spacing, e.g. 3,600,000 ms gives 60; this becomes the
      // container interval when the series is regular.
      int intervalMinutes = (int)(intervalMillis/60000l);
      boolean isRegularInterval = false;
      
      // A spacing under one second counts as irregular, and that includes the 0 returned for a
      // single point or uneven spacing. The E part is built from the FEWS step, not from the
      // measured spacing.
      if (intervalMillis >= 1000l && isRegularIntervalFews) {
        isRegularInterval = true;
        hecIntervalString = toHecTimeInterval(timeStepMillis);
        
      } else {  // irregular interval: the E part gets an IR-xxxx block size
        // Interval 0 marks the container as irregular.
        intervalMinutes = 0;

        hecIntervalString = irregularIntervalString( startTimeMillis, endTimeMillis, numberOfValues);
      }
      



      TimeSeriesContainer tsc = new TimeSeriesContainer();

      DSSPathname path = new DSSPathname();
      path.setAPart(aPart);
      path.setBPart(bPart);
      path.setEPart(hecIntervalString);      
      path.setFPart(ensembleName);
      // The parameter id, not the name, becomes the C part.
      paramName = paramId;
      path.setCPart(paramName);

      
      String fullname = path.getPathname();

      tsc.fullName = fullname;
      tsc.interval = intervalMinutes;
      tsc.numberValues = numberOfValues;
      tsc.units = units;
      tsc.type = dssParamType;
      int times[] = new int[numberOfValues];
      long timeOffset = 0;
      // Each millisecond time is converted to a HecTime integer value for the container.
      for (int j = 0; j < numberOfValues; j++) {
        hectime.setTimeInMillis(milliTimes[j], 0);
        times[j] = hectime.value();
      }
      tsc.times = times;
      tsc.values = values;
      // Start and end are the first and last converted times; numberOfValues is at least 1 here.
      tsc.startTime = tsc.times[0];
      tsc.endTime = tsc.times[numberOfValues-1];

      return tsc;
    }


    /**
     * Steps under a minute are given in seconds, steps under an hour in minutes, and the next
     * unit is used from there on.
     * Examples: 15 s gives "15SEC", 45 s gives "45SEC", 1 h gives "1HOUR", 2 h gives "2HOUR", 48 h
     * gives "2DAY". Integer division truncates any step that does not divide evenly.
     */
    private  String toHecTimeInterval(long timeStepMillis) {
      // seconds
      long sec = timeStepMillis/1000l;
      // e.g. 90 minutes: sec 5400, min 90, hour 1, giving "1HOUR".
      if (sec < 60l) {
        return sec + "SEC";
      }
      // minutes
      long min = sec/60;
      if (min < 60l) {
        return min + "MIN";
      }
      // hours
      long hour = min/60;
      if (hour < 24l) {
        return hour + "HOUR";
      }      
      
      // days
      long day = hour/24l;
      return day + "DAY";
    } 
    
    // estimate an irregular interval block size from the mean spacing
    private String irregularIntervalString(long startMillis, long endMillis, int count) {
      // count is at least 1, because empty series return earlier. e.g. 10 points over 9 hours:
      // 32,400,000 / 10 = 3,240,000 ms, or 54 minutes, which is under 360 and gives "IR-MONTH".
      // Under 20 minutes gives IR-DAY, and 360 or more gives IR-YEAR.
      long meanIntervalMillis = (endMillis - startMillis)/count;
      
      int meanInterval = (int)(meanIntervalMillis/60000l);
      
      String timeIntervalStr = null;
      
      if (meanInterval < 20) {
        timeIntervalStr = "IR-DAY";
      } else if (meanInterval < 60*6) {
        timeIntervalStr = "IR-MONTH";
      } else {
        timeIntervalStr = "IR-YEAR";
      }
      
      return timeIntervalStr;
    }

    private  long checkRegularInterval(long[] milliTimes) {
      // Fewer than two times give 0, which the caller treats as irregular.
      if (milliTimes.length < 2) {
        return 0l;
      }
      long timeDiffMillis = milliTimes[1]-milliTimes[0];      
      // Every gap must equal the first, e.g. [0, 3,600,000, 7,200,000] returns 3,600,000, while
      // [0, 60,000, 180,000] returns 0. Starting at 1 just compares the first gap with itself.
      for (int i=1; i<milliTimes.length; i++) {
        if (timeDiffMillis != milliTimes[i]-milliTimes[i-1]) {
          return 0l;
        }
      }
      return timeDiffMillis;
    }
    
    // not implemented, always returns 0
    private  int checkTimeOffset(long fewsTimeStepMillis, long[] milliTimes) {
      
      return 0;
    }

    public Vector getData() {
      // Returns the field itself, so the caller sees any later clear and refill.
      return _dataContainers;
    }

    public Vector readFile(File file) {
      // Reads the file line by line into a vector. On failure the error is appended to the
      // message, and the lines read so far are returned.
      Vector contents = new Vector();
      try {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String line;
        while ((line = reader.readLine()) != null) {
          contents.add(line);
        }
        reader.close();
      } catch (Exception e) {
        _errorMessage.append("Unable to load file " + file.getAbsolutePath() + "\n" +e.toString());
      }
      return contents;
    }


    public void addObserver(Observer o) {
        if (_observer != null) {
            _observer.addObserver(o);
        }
    }

    public void removeObserver(Observer o) {
        if (_observer != null) {
            _observer.deleteObserver(o);
        }
        _observers.remove(o);
    }

    /**
     * Removes all observers, so a later importComplete reaches nobody.
     */
    public void close() {
        if (_observer != null) {
            _observer.deleteObservers();
        }
    }

    protected void importComplete() {
        // Sent only after a successful parse, once per startImport call.
        ActionEvent event = new ActionEvent(this, 0, "importComplete");
        if (_observer != null) {
            _observer.notifyObservers(event);
        }
    }

    public String getMessage() {
        return _errorMessage.toString();
    }
}
