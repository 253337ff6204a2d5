/*
 * Fetches river gage readings for a list of stations from a web service, or reads them from a
 * local file, and hands each station's text lines to RiverGagesStation.storeData to write into a
 * DSS file. retrieve opens the DSS file and works out a time zone offset from a reference date.
 * For each station it builds a query URL with getUrlString and formatDate, reads the response into
 * the station's line list, and stores it when more than three lines came back. A ProgressDialog
 * set through setProgress is optional: when present it shows progress, takes cancel requests and
 * owns the message dialogs; when absent, summaries go to standard output. The DSS file name stays
 * in _dssFilename between calls.
 */
package hec.plugins.dssvue.riverGages;

import hec.dssgui.ListSelection;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;
import hec.plugins.ProgressDialog;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * The super-class is intended to simply retrieve river gages info and
 * write to DSS file.
 */

public class RiverGagesDataRetrieval {
  private static final Logger LOGGER = Logger.getLogger(RiverGagesDataRetrieval.class.getName());

  DSSFile _dssFile = null;
  /**
   * Kept between calls, so a null file name passed to retrieve or importFile reuses the last one;
   * with the empty default, getDSSFile returns null.
   */
  String _dssFilename = "";
  String _timeZoneID = "CST"; //values stored in GMT
  Date _startDate, _endDate;
  /**
   * Optional and null-checked at every use; whether it is set also decides if messages go to
   * dialogs or to standard output.
   */
  private ProgressDialog _progress;

  //the main panel
  protected Component _app; //can be ListSelection
  protected Component _parent;

  public RiverGagesDataRetrieval(Component app, Component parent) {
    _app = app;
    _parent = parent;
  }

  public void setProgress(ProgressDialog progress) {
    this._progress = progress;
  }

  /**
   * Returns null both for a null or empty name and when DSS.open throws, so callers cannot tell
   * the two apart; the exception is only printed.
   */
  protected DSSFile getDSSFile(String dssFilename) {
    if ((dssFilename == null) || (dssFilename.length() < 1)) {
      return null;
    }
    try{
      return DSS.open(dssFilename);
    }catch(Exception e){
      System.out.println("getDSSFile:Failed to open " +dssFilename
                         +" error:" +e);
      return null;
    }
  }

  /**
   * retrieve value from the web and write to DSS
   * return true if at least one station had values retrieved, false otherwise.
   */
  protected boolean retrieve(HecTime startDate,
                             HecTime endDate,
                             String dssFile,
                             List stationList) {
    // Per-station messages are gathered only while the list has fewer than 10 stations; the
    // summary count is added at the end only if something was gathered.
    StringBuffer Messages = new StringBuffer();
    if (stationList == null || stationList.isEmpty()) {
      System.out.println("retrieve:no or empty station list");
      if (_progress != null) {
        _progress.setVisible(false);
        JOptionPane.showMessageDialog(_parent, "No or empty station list",
                                      RiverGagesControlPanel._optionTitle,
                                      JOptionPane.WARNING_MESSAGE);
      }
      return false;
    }
    if (dssFile != null){
      _dssFilename = dssFile;
    }

    _dssFile = getDSSFile(_dssFilename);
    if (_dssFile == null) {
      // With a ListSelection as the app, the method asks it for its first data manager and carries
      // on without returning false; other apps stop here.
      if (_app instanceof hec.dssgui.ListSelection) {
        ( (hec.dssgui.ListSelection) _app).getFirstDataManager();
      }
      else {
        System.out.println("retrieve:failed to get DSS File " + _dssFilename);
        if (_progress != null) {
          _progress.setVisible(false);
          JOptionPane.showMessageDialog(_parent,
                                        "Failed to get DSS File " + _dssFilename,
                                        RiverGagesControlPanel._optionTitle,
                                        JOptionPane.WARNING_MESSAGE);
        }
        return false;
      }
    }

    // The start date is preferred, then the end date, then the current time, so an offset is
    // computed even when both dates are null.
    HecTime refTime = (startDate != null) ? startDate : endDate;
    if (refTime == null) {
      refTime = new HecTime();
      refTime.setCurrent();
    }
    HecTime hTime  = HecTime.convertToTimeZone(refTime
                                      , SimpleTimeZone.getTimeZone(_timeZoneID)
                                      , SimpleTimeZone.getTimeZone("GMT"));
    // The local and GMT readings of the reference date (the start date, else the end date, else
    // now) differ by the zone offset, and the 60000 factor scales that difference before it goes
    // to storeData. A difference of -360 gives an offset of -21,600,000.
    int offset = (refTime.value() - hTime.value()) * 60000;
    int nsize = stationList.size();
    RiverGagesStation station;
    int recCount = 0;
    int cnt = 0;
    int stationCount = 0;
    int stationsRetrieved = 0;

    // stationCount counts only stations whose read finished, and stationsRetrieved counts those
    // for which storeData set stats[1] above zero.
    for (int istation = 0; istation < nsize; istation++) {
      // Cancel in the progress dialog stops before the next station.
      if (_progress != null && _progress.getCanceled())
        break;
      station = (RiverGagesStation)stationList.get(istation);
      cnt = 0;
      // Clearing first keeps lines from an earlier call on the same station object from being
      // stored a second time.
      station._inputLines.clear();
      // The station is marked retrieved before the request, so it stays marked even if the read
      // fails.
      station.setRetrieved(true);

      URL url = null;
      if (startDate != null && endDate != null) {
        // A difference of 1440 gives an estimate of 24 records; the estimate only sizes the
        // progress bar and does not limit how many lines are read.
        int diff = endDate.value() - startDate.value();
        //diff/60 result in number of minutes
        recCount = diff/60;
      }
      else { //just guess a year
        recCount = 365;
      }

      if (_progress != null) {
        _progress.setCurrentRecordSize(recCount);
      }
      //construct url string, need station id, parameter, start and end date
      String urlStr = getUrlString(station, startDate, endDate);
      System.out.println("retrieve:urlStr="+urlStr);
      try {
        try (InputStream is = UrlUtility.getInputStream(new URL(urlStr),_progress,_parent);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));) {
          String line;
          LOGGER.log(Level.FINE, "Reading Station: {0}", station._stationId);
          if (_progress != null) {
            // The first station (istation 0) gets no status message here.
            if (istation > 0)
              _progress.setStatusMessage("Reading Station:" +station._stationId);
          }
          while ((line = reader.readLine()) != null) {
            if (line.length() > 0) { //skip any blank lines
              station._inputLines.add(line);
              if(!(line.startsWith("#"))){//station info is not included in the count
                cnt ++;
                if (_progress != null) {
                  _progress.setCurrentRecordValue(cnt);
                }
              }
            }
          }
        }
      }
      catch (MalformedURLException e) {
        LOGGER.log(Level.FINE, "MalformedURLException ", e);
        if (_progress != null) {
          JOptionPane.showMessageDialog(_parent,
                                        "MalformedURLException " + e,
                                        RiverGagesControlPanel._optionTitle,
                                        JOptionPane.WARNING_MESSAGE);
        }
        // A bad URL ends the whole loop, so later stations are neither read nor counted.
        break;
      }
      catch (IOException e) {
        // A station that fails to read adds nothing to Messages and nothing to stationCount.
        LOGGER.log(Level.FINE, "IOException ", e);
        if (_progress != null) {
          _progress.setStatusMessage("Error reading " +station._stationId);
        }
          continue; //may not be fatal
      }

      System.out.println("retrieve: thought recnum="+recCount+" got="+cnt);
      //parse and write to DSS
      if (station._inputLines.size() > 3){
        System.out.println("Parsing and Saving to database...");
        if (_progress != null) {
          _progress.setStatusMessage("Parsing and Saving to database...");
        }
        // storeData fills stats and mess; only stats[1] is read here, as the count that marks the
        // station as having values.
        int[] stats = new int[2];
        stringContainer mess = new stringContainer();
        station.storeData(_dssFile, _app, _timeZoneID, offset, stats, mess);
        if (mess.string.length() > 0 && (nsize < 10)) {
          if (Messages.length() != 0) {
            Messages.append("\n");
          }
          Messages.append(mess.string);
        }
        stationCount ++;
        if (stats[1] > 0)
          stationsRetrieved ++; //some values are retrieved
      }
      else {
        stationCount ++;
        if (nsize < 10) { //will not list errors if nsize >= 10
          if (Messages.length() != 0) {
            Messages.append("\n");
          }
          Messages.append("No data found for station ");
          Messages.append(station._stationId);
          Messages.append(", ");
          Messages.append(station._parameterCode);
        }
      }
    }//for

    if (_progress != null) {
      _progress.setVisible(false);
      if (Messages.length() > 0) {
        Messages.append("\n");
        Messages.append(stationsRetrieved
                                     + " out of " + stationCount +
                                     " stations retrieved.");
        // A warning is shown if any counted station had no values stored; otherwise the same text
        // is shown as an information dialog.
        if (stationsRetrieved != stationCount) //something not retrieved
          JOptionPane.showMessageDialog(_parent, Messages.toString(),
                                        RiverGagesControlPanel._optionTitle,
                                        JOptionPane.WARNING_MESSAGE);
        else
          JOptionPane.showMessageDialog(_parent, Messages.toString(),
                                        RiverGagesControlPanel._optionTitle,
                                        JOptionPane.INFORMATION_MESSAGE);
      }
    }
    else{ //not running in gui mode
      if (Messages.length() > 0) {
        Messages.append("\n");
        Messages.append(stationsRetrieved
          + " out of " + stationCount +
          " stations retrieved.");
        System.out.println(Messages.toString());
      }
    }
    if (stationsRetrieved > 0)
      return true;
    else
      return false;
  }

  /**
   * import file from the desktop and write to DSS
   */
  public boolean importFile(File file, String dssFile,
                     StringBuffer errorMessages) {
    if (dssFile != null){
      _dssFilename = dssFile;
    }

    // The result may be null and is passed to storeData as is.
    _dssFile = getDSSFile(_dssFilename);

    //RiverGagesStation collects info and store values
    RiverGagesStation station = new RiverGagesStation();
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(file));
      String line;
      while ( (line = reader.readLine()) != null) {
        if (line.length() > 0) { //skip any blank lines
          station._inputLines.add(line);
        }
      }
    }
    catch (IOException ex) {
      // On a read error the lines read so far are kept and still go through the size check and
      // storeData below.
      System.out.println("IOException " + ex);
      ex.printStackTrace();
    }finally {
      try {
        if (reader != null) {
          reader.close();
        }
      }
      catch (IOException ex1) {
      }
    }
    //write to DSS
    if (station._inputLines.size() > 3) {
      int[] stats = new int[2];
      stringContainer errMessage = new stringContainer();
      // An empty zone ID and a zero offset are passed, unlike retrieve, which passes _timeZoneID
      // and the computed offset.
      if(station.storeData(_dssFile, _app, "", 0, stats, errMessage)){
        if (errMessage.string.length() > 0) {
          errorMessages.append(errMessage.string);
        }
      }
      else {
        if (errorMessages.length() != 0) {
          errorMessages.append("\n");
        }
        errorMessages.append("Errors parsing web information for station ");
        errorMessages.append(station._stationId);
        errorMessages.append(", ");
        errorMessages.append(station._stationId);
        if (errMessage.string.length() > 0) {
          errorMessages.append("\n");
          errorMessages.append(errMessage.string);
        }
      }
      // True means the file had enough lines to parse, even when storeData returned false and
      // errors were appended.
      return true;
    }
    else {
      if (errorMessages.length() != 0) {
        errorMessages.append("\n");
      }
      errorMessages.append("No data found for station ");
      errorMessages.append(station._stationId);
      errorMessages.append(", ");
      errorMessages.append(station._stationId);
      System.out.println(errorMessages.toString());
    }
    return false;
  }


  /**
   * construct url string from station and start and end date
   * based on site id, variable code, the start and end date
   */

  protected String getUrlString(RiverGagesStation station,
                                HecTime startDate, HecTime endDate) {
    // The query starts from UrlUtility.getURL() and adds method, location and variable; begindate
    // and enddate are added only for non-null dates.
    StringBuffer buffer = new StringBuffer(200);
    buffer.append(UrlUtility.getURL());
    buffer.append("?meth=getvalues");
    buffer.append("&location=");
    // The id and the parameter code are trimmed but not URL-encoded.
    buffer.append(station._stationId.trim());
    buffer.append("&variable=");
    buffer.append(station._parameterCode.trim());
    if (startDate != null){
      buffer.append("&begindate=");
      buffer.append(formatDate(startDate));
    }
    if (endDate != null){
      buffer.append("&enddate=");
      buffer.append(formatDate(endDate));
    }
    return buffer.toString();
  }

  //time will be 00:00 for 12 midnight
  protected String formatDate(HecTime date) {
    // This changes the passed HecTime itself, so the caller's start or end date keeps the
    // beginning-of-day setting after the URL is built.
    date.showTimeAsBeginningOfDay(true);
    String time;
    // An exact midnight is written as "00:00" instead of the text from date.time().
    if (date.secondsSinceMidnight() == 0)
      time = "00:00";
    else
      time = date.time();
    // The date and time are joined by %20, a URL-encoded space, because the string goes straight
    // into the query.
    return date.date(-111) +"%20"+time;
  }

}
