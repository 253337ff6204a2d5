/*
 * Converts DSS time series containers into FEWS time series and writes them to one PI XML file.
 * begin asks for a target file, then startExport feeds each container through processTS into a
 * single SimpleTimeSeriesContentHandler and serializes the collected arrays. Each container
 * becomes a header, built from its pathname, type and units, followed by one time and value pair
 * per point. DSS times are turned into epoch milliseconds through one HecTime field that every
 * conversion reuses.
 */
package hec.plugins.dssvue.piXml;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.util.ObservableClass;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

import nl.wldelft.fews.pi.PiTimeSeriesSerializer;
import nl.wldelft.util.FileUtils;
import nl.wldelft.util.Period;
import nl.wldelft.util.timeseries.DefaultTimeSeriesHeader;
import nl.wldelft.util.timeseries.IrregularTimeStep;
import nl.wldelft.util.timeseries.ParameterType;
import nl.wldelft.util.timeseries.SimpleEquidistantTimeStep;
import nl.wldelft.util.timeseries.SimpleTimeSeriesContent;
import nl.wldelft.util.timeseries.SimpleTimeSeriesContentHandler;
import nl.wldelft.util.timeseries.TimeSeriesArrays;
import nl.wldelft.util.timeseries.TimeSeriesContentHandler;
import nl.wldelft.util.timeseries.TimeSeriesHeader;
import nl.wldelft.util.timeseries.TimeStep;

/**
 * Writes the first vector of selected DSS containers to a FEWS PI XML time series file. Only
 * TimeSeriesContainer entries are written. Completion is signalled through the observer with
 * "exportComplete", also when writing failed; getMessage then holds the error.
 */
public class PiXmlTsExport {

  /**
   * Notified with exportComplete; addObserver, removeObserver and close all act on this object.
   */
  protected ObservableClass _observer = new ObservableClass();

  protected Vector _observers = new Vector();

  protected Vector[] _data;

  /**
   * Slot 0 of the data passed in; startExport iterates over it.
   */
  protected Vector _tscVector;


  /**
   * Collects error text for getMessage; an empty result means no error was recorded.
   */
  protected StringBuffer _errorMessage = new StringBuffer();

  private HecTime hecTime = new HecTime();
  /**
   * Subtracted from each converted time; it stays 0 here, so times go out as HecTime reports them
   * in milliseconds.
   */
  private long timeZoneOffset = 0;
  
  /**
   * Passed to the handler's addMissingValue before any series is added.
   */
  public static final float DEFAULT_MISSING_VALUE = -999f;

  public PiXmlTsExport(Vector[] data) {
    System.out.println("PI.XML Timeseries Export, version 1.0");
    _data = data;
    
    // If slot 0 is null or empty, _tscVector stays null. startExport then fails with a
    // NullPointerException, which is caught and left in getMessage.
    if (_data[0] != null && _data[0].size() > 0) {
      _tscVector = data[0];
    } else {
      System.out.println("PI.XML Export, No time series avaliable for export");
    }
    
  }

  /**
   * Cancelling the chooser returns null, so no export runs and no event is sent.
   */
  public void begin() {
    File file = openDataFile();
    if (file != null) {
      startExport(file);
    }
  }

  public File openDataFile() {
    // This class and PiXmlTsImport both read and store "importdirectory" under the node for this
    // package, so the folder last used in either dialog is where the other one opens.
    Preferences preferences = Preferences.userNodeForPackage(this.getClass());
    String importdirectory = preferences.get("importdirectory", "");

    JFileChooser chooser;

    if (importdirectory.length() > 0) {
      chooser = new JFileChooser(importdirectory);
    } else {
      chooser = new JFileChooser();
    }
    chooser.setDialogTitle("Enter File to Export to");
    chooser.setMultiSelectionEnabled(false);
    // An open dialog picks the target; the chosen file need not exist, because startExport creates
    // it.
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

  public void startExport(File file) {

    // A missing file is created empty first. If that fails, the error is recorded, observers are
    // told, and nothing else runs.
    if (!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
        _errorMessage.append("Unable to create file " + file.getAbsolutePath() + "\n" + e.toString());
        exportComplete();
        return;
      }
    }

    try {
      File outputTimeSeriesFile = file;

      SimpleTimeSeriesContentHandler timeSeriesContentHandler = new SimpleTimeSeriesContentHandler();
      
      
      timeSeriesContentHandler.addMissingValue( DEFAULT_MISSING_VALUE );
      int  count = 0;
      // All series go into the one handler, so the file holds them in the order of the vector.
      for (int i=0; i<this._tscVector.size(); i++) {
        Object obj = _tscVector.get(i);
        if (obj instanceof TimeSeriesContainer) {
          TimeSeriesContainer tsc = (TimeSeriesContainer)obj;
          System.out.println(tsc.fullName);
          count++;
          processTS(timeSeriesContentHandler, tsc);
        }
      }

      // Everything applied through the handler is collected here; any exception from here or from
      // the loop is caught below.
      TimeSeriesArrays timeSeriesArrays = timeSeriesContentHandler.getTimeSeriesArrays();
      writePiTimeSeries(timeSeriesArrays, outputTimeSeriesFile);
     
    } catch (Exception e) {
      e.printStackTrace();
      _errorMessage.append("Unable to write file " + file.getAbsolutePath() + "\n" + e.toString());
    }

    // The completion event is sent whether or not writing succeeds; a failure is left in
    // getMessage for the observer to show.
    exportComplete();
  }

  private void writePiTimeSeries(TimeSeriesArrays timeSeriesArrays, File outputPiFile)
      throws Exception {

    SimpleTimeSeriesContent content = new SimpleTimeSeriesContent(timeSeriesArrays);
    // Missing values are left out of the written content, and FileUtils.write serializes it with
    // the PI time series serializer.
    content.setOmitMissingValues( true );
    FileUtils.write(outputPiFile, content, new PiTimeSeriesSerializer());
  }

  // returns number of timeseries added to handler
 
  protected int processTS(TimeSeriesContentHandler timeSeriesContentHandler, TimeSeriesContainer timeSeriesContainer) {
       
    // A null container, or one with no values, adds nothing and returns 0.
    if (timeSeriesContainer == null || timeSeriesContainer.numberValues < 1) { 
      return 0;
    }
    
    TimeSeriesHeader header = createTimeSeriesHeader( timeSeriesContainer);
    if (header == null) {
      return 0;
    }
    
    // The estimated period, from the container's start and end, is set before the header starts a
    // new series.
    timeSeriesContentHandler.setEstimatedPeriod( getPeriod(timeSeriesContainer) );
    timeSeriesContentHandler.setNewTimeSeriesHeader( header );    
    // If the handler rejects this header for all times, no points are sent.
    boolean skip = timeSeriesContentHandler.isCurrentTimeSeriesHeaderForAllTimesRejected();
    if (skip) {
      return 0;
    }
    
    for (int i=0; i<timeSeriesContainer.numberValues; i++) {
      // Each point is set as a time, then a value, then applied. The double value is narrowed to
      // float, so precision beyond float is lost.
      timeSeriesContentHandler.setTime( toMillis(timeSeriesContainer.times[i]) );
      timeSeriesContentHandler.setValue((float) timeSeriesContainer.values[i]);
      try {
        // A point that throws is dropped, and the loop goes on with the next one.
        timeSeriesContentHandler.applyCurrentFields();
      } catch (Exception e) {
        // values that cannot be applied are skipped
      }
    }
    
    // 1 counts one series added, even when some of its points were dropped.
    return 1;
  }
  
  private TimeSeriesHeader createTimeSeriesHeader(TimeSeriesContainer container) {
    
    String dssPath = container.fullName;            
    DSSPathname dssPathName = new DSSPathname();
    dssPathName.setPathname( dssPath);
    DefaultTimeSeriesHeader res = new DefaultTimeSeriesHeader();
    String aPart = dssPathName.getAPart();
    String bPart = dssPathName.getBPart();
    // The location id is "A/B" when the A part is set and just B otherwise, e.g. A "BASIN" with B
    // "GAGE1" gives "BASIN/GAGE1". PiXmlTsImport splits this form back apart.
    String locationId = (aPart.length() > 0) ? (aPart + '/' + bPart) : bPart;
    res.setLocationId(locationId);
    String parameterId = dssPathName.getCPart();
    res.setParameterId(parameterId);
       
    TimeStep fewsTimeStep = getTimeStep(container);
    res.setTimeStep(fewsTimeStep);
    
    // For collection pathnames the collection sequence becomes the member index, and the text
    // after the last "|" in the F part becomes the ensemble id, e.g. F part "C:000003|RUN1" gives
    // id "RUN1". A non-numeric sequence throws NumberFormatException, which startExport catches.
    if (DSSPathname.isaCollectionPath( dssPath)) {
      String collectionStr = dssPathName.getCollectionSequence();
      if (collectionStr != null) {
          int index = Integer.parseInt(collectionStr);
          res.setEnsembleMemberIndex(index);  
          String fpart = dssPathName.getFPart();        
          int idx = fpart.lastIndexOf('|');   // get the last part of the f part
          String ensebleId = fpart.substring(idx+1);
          res.setEnsembleId(ensebleId);         
      }
    }
    
       
    // Matched by prefix, ignoring case: PER-AVER and other PER-AVE types become MEAN, PER-CUM
    // types become ACCUMULATIVE, and everything else becomes INSTANTANEOUS.
    String dssDataType = container.type.toUpperCase(); 
    if (dssDataType.startsWith("PER-AVE")) {
      res.setParameterType(ParameterType.MEAN);
    } else if (dssDataType.startsWith("PER-CUM")) {
      res.setParameterType(ParameterType.ACCUMULATIVE);
    } else {
      res.setParameterType(ParameterType.INSTANTANEOUS);
    }
    
    // Null, empty or "undef" units leave the header unit unset.
    if (container.units != null && container.units.length() > 0
        && !container.units.equals("undef")) {
      res.setUnit(container.units);
    }

    return res;
  }

  // not implemented, always returns 0
  private int checkTimeOffset(long fewsTimeStepMillis, long[] milliTimes) {

    return 0;
  }

  private Period getPeriod(TimeSeriesContainer container) {
    // An empty container gets Period.NEVER; otherwise the period runs from startTime to endTime in
    // milliseconds.
    if (container.numberValues == 0) {
      return Period.NEVER;
    }
    return new Period(toMillis(container.startTime), toMillis(container.endTime));
  }

  private TimeStep getTimeStep(TimeSeriesContainer container) {
    // container.interval == 0 => irregular timestep
    if(container.interval == 0)
      return IrregularTimeStep.INSTANCE;
    // The interval is in minutes, e.g. 60 gives 3,600,000 ms.
    long timeStepMillis = container.interval * 60000L;
    // The offset aligns the step with the first time. Java's remainder keeps the sign of the
    // dividend, so a first time of 5,400,000 ms with a one-hour step gives -5,400,000 % 3,600,000
    // = -1,800,000.
    long timeZoneOffsetMillis = container.numberValues == 0 ? 0 : -toMillis(getStartTime(container)) % timeStepMillis;
    return SimpleEquidistantTimeStep.getInstance(timeStepMillis, timeZoneOffsetMillis);
  }

  /**
   * Takes a HecTime integer value and returns epoch milliseconds minus timeZoneOffset.
   */
  private long toMillis(int hecTime) {
    this.hecTime.set( hecTime );
    return this.hecTime.getTimeInMillis() - this.timeZoneOffset;
  }
  
  private int getStartTime(TimeSeriesContainer container) {
    // Uses the first entry of times when there is one, else the container's startTime.
    return container.times != null && container.times.length > 0 ? container.times[0] : container.startTime;
  }

  
  protected int processTx(Vector containers) {
    return 0;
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
   * Removes every observer, so later completion events reach nobody.
   */
  public void close() {
    if (_observer != null) {
      _observer.deleteObservers();
    }
  }

  protected void exportComplete() {
    // A fresh event is built on each call, with this exporter as source and "exportComplete" as
    // command.
    ActionEvent event = new ActionEvent(this, 0, "exportComplete");
    if (_observer != null) {
      _observer.notifyObservers(event);
    }
  }

  public String getMessage() {
    return _errorMessage.toString();
  }

}
