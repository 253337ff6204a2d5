/*
 * Fetches the list of river gage sites from the RiverGages web service, turns each parsed time
 * series into a station record and shows the records in a checkbox table for the user to pick
 * from. retrieveStations runs the site query on a background thread behind a progress dialog and
 * then hands the list to RiverGagesSelectStations. That table calls back into expandStations,
 * which replaces chosen sites with one row per available parameter, and into saveStations, which
 * merges the chosen rows into the control panel's list. _stationList is shared by all these steps.
 * Every network read goes through getUrlContents, which returns parsed lines or an empty array on
 * failure.
 */
package hec.plugins.dssvue.riverGages;

import hec.heclib.dss.DSSPathname;
import hec.io.TimeSeriesContainer;
import hec.plugins.ProgressDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RiverGagesPopulateTableDialog {
	
	private static String _stationClass;	// Name of a class derived from RiverGagesStation
	private static final Logger LOGGER = Logger.getLogger(RiverGagesPopulateTableDialog.class.getName());
	private ProgressDialog _progress;
	/**
	 * Filled by retrieveStations and rewritten in place by expandStations. When the table displays
	 * it, populateTable sorts this same list in place, so later index-based edits work on the
	 * sorted order.
	 */
	RiverGagesStationList _stationList = new RiverGagesStationList(2000);
	protected RiverGagesControlPanel _parent;
	protected JLabel _dataTypeLabel;
	protected boolean _appendList = false;
	protected boolean existingList = false;
	protected boolean _getParameters;
	private JLabel _currentStatusLabel = new JLabel();
	/**
	 * A single runner is reused for every status update, so if several updates are queued before
	 * it runs, each of them shows the last message set.
	 */
	private SetStatusRunner _statusRunner;

    RiverGagesSelectStations stationTable;
		
	public RiverGagesPopulateTableDialog(RiverGagesControlPanel riverGagesPanel) {
		_parent = riverGagesPanel;
		// The table frame is built here, hidden, before retrieval starts, because the retrieval
		// thread ends by filling and showing it.
		stationTable = new RiverGagesSelectStations(this);
		retrieveStations();


	}
		
	protected void retrieveStations() {
		String urlStr = UrlUtility.getURL() + "?meth=getsites";
		String filename = null; 

            System.out.println(urlStr);
            StringBuffer buffer = new StringBuffer();
		    _statusRunner = new SetStatusRunner();
		    // The network read, parsing and dialogs all happen in this thread body, so the caller
		    // returns as soon as the progress dialog is shown.
		    Thread t = new Thread("StationRetrievalThread") {
  			        public void run() {
  			        	if(_progress != null) {
 					    	// The record size is only a rough ceiling for the line count;
 					    	// getUrlContents advances the bar by one for each line it reads.
 					    	_progress.setCurrentRecordSize(35000);
					    	_progress.setStatusMessage("Connecting...");
					    	_progress.setCurrentRecordValue(0);
					    }

						String[] contents = getUrlContents(urlStr, filename, true);
		    			Vector<?> tscv = WaterMlImportRG.parseWaterMLData(contents, true);

  			        	RiverGagesStation station;
  	  			    	// Each parsed container becomes one station: the id and parameter come
  	  			    	// from the container, the A, B, C and F parts come from its DSS pathname,
  	  			    	// and the y and x ordinates become the latitude and longitude text.
  	  			    	for(int i = 0; i < tscv.size(); i++) {
  	  			    		TimeSeriesContainer tsc = (TimeSeriesContainer) tscv.get(i);
  	  			    		station = createStation();
  	  			    		station._stationId = tsc.location;
  	  			    		station._parameterCode = tsc.parameter;
  	  			    		DSSPathname path = new DSSPathname(tsc.fullName); 
  	  			    		station._partA = path.aPart();
  	  			    		station._partB = path.bPart();
  	  			    		station._partC = path.cPart();
  	  			    		station._partF = path.fPart();
  	  			    		station._latitude = Double.toString(tsc.yOrdinate);
							station._longitude = Double.toString(tsc.xOrdinate);
							_stationList.add(station);
  	  			    	}

  			        	
  			        	// The field is nulled so that later getUrlContents calls from this object
  			        	// skip progress updates until a new dialog is created.
  			        	if(_progress != null) {
 					    	_progress.setVisible(false);
 					    	_progress = null;
 					    }
  			        	
  			        	// The table is shown only when at least one station was parsed; an empty
  			        	// result, including a failed read that returned no lines, gives the
  			        	// warning instead.
  			        	if(_stationList.size() > 0) {
  			        		setCurrentStatus(String.valueOf(_stationList.size()));
	  			        	buffer.append(_stationList.size() + " Gage locations retrieved.");
	  			        	JOptionPane.showMessageDialog(_parent, buffer.toString(), "RiverGages gages available", JOptionPane.INFORMATION_MESSAGE);  	  			        	
							displayStationTable(_stationList);
  			        	}
  	  			    	else {
  	  	  			    	buffer.append("No gage locations found.\nCheck network connectivity and RiverGages web access availability.");
  							JOptionPane.showMessageDialog(_parent, buffer.toString(), "RiverGages gages available", JOptionPane.WARNING_MESSAGE);
  	  			    	}
						
  			        }
			};
				 
		    // The dialog is assigned before the thread is handed to it, so the run body sees a
		    // non-null _progress when it starts.
		    _progress = new ProgressDialog(null, _parent, 1500);
				 
		    t.setPriority(Thread.NORM_PRIORITY - 1);
			_progress.setRunnable(t);
			_progress.setVisible(true);
	}

	/**
	 * Replaces each selected station id in _stationList with the per-parameter rows returned by
	 * getStationInfo, then redisplays the table. This runs on a background thread under a progress
	 * dialog sized by the number of selected names.
	 */
	public void expandStations(Vector<String> selectedList) {
		StringBuffer buffer = new StringBuffer();
		_statusRunner = new SetStatusRunner();
		Thread t = new Thread("StationExpandlThread") {		    
  		    public void run() {
  		    	boolean found = false;
  		    	// Index of the last entry, refreshed after each replacement; the inner loop
  		    	// walks down from it so entries inserted by addAll land above the cursor and are
  		    	// never revisited as the same station.
  		    	int stationListSize = _stationList.size() - 1;
  		    	for(int i=0; i<selectedList.size(); ++i) { 
  		    		String stationName = selectedList.elementAt(i);
  		    			  		    	
  		    		// Blank or null names are skipped without touching the progress bar.
  		    		if((stationName == null) || (stationName.trim().length() <= 0))
  		    			continue;

  		    		if(_progress != null) {
  		    			_progress.setCurrentRecordSize(100);
  		    			if(i == 0)
  		    				_progress.setStatusMessage("Connecting...");
  		    			else
  		    				_progress.setStatusMessage("Retrieving " + stationName);
  		    			_progress.setCurrentRecordValue(0);
  		    		}
  		      	
  		    		RiverGagesStation station;			    	
  		    		// Example: for [A,B,C] with B expanding to B1 and B2, index 1 is removed and
  		    		// B1 and B2 are inserted there, giving [A,B1,B2,C]; the cursor limit then
  		    		// becomes 3.
  		    		for(int j=stationListSize; j>=0; --j) {
  		    			station = (RiverGagesStation) _stationList.elementAt(j);
  		    			if(stationName.equals(station._stationId)) {	  		    			
  		    				// If the lookup yields nothing, the original row stays in place; the
  		    				// break stops the search after the first match in either case.
  		    				RiverGagesStationList list = getStationInfo(station);
  		    				if(list != null && list.size() > 0) {
  		    					if(_progress != null)
  		    						_progress.setCurrentRecordValue(90);

  		    					_stationList.remove(j);
  		    					_stationList.addAll(j, list);
  		    					stationListSize = _stationList.size() - 1;
  		    					found = true;
  		    				}
  		    				break;
  		    			}
  		    		}
  		      		
  		    			if(_progress != null)
  		    				_progress.setCurrentRecordValue(100);
  		    	}

  		    	if(_progress != null)
  		    		_progress.setVisible(false);
		    			
  		    	// found is true if at least one station was expanded. The reported count is the
  		    	// number of selected names, not the number of rows added.
  		    	if(found) {
  		    		stationTable.populateTable(_stationList);
  		    		setCurrentStatus(String.valueOf(selectedList.size()));
  		    		buffer.append(selectedList.size() + " Gage locations retrieved.");
  		    		JOptionPane.showMessageDialog(stationTable, buffer.toString(), "RiverGages gages available", JOptionPane.INFORMATION_MESSAGE);
  		    	}
  		    	else {
  		    		buffer.append("No gage locations found.\nCheck network connectivity and RiverGages web access availability.");
  		    		JOptionPane.showMessageDialog(stationTable, buffer.toString(), "RiverGages gages available", JOptionPane.WARNING_MESSAGE);
  		    	}
  		    			
  		    }
		};

		_progress = new ProgressDialog(null, stationTable, selectedList.size());
				 
		_progress.setRunnable(t);
		_progress.setVisible(true);
	}

	protected void displayStationTable(RiverGagesStationList stationList) {
		stationTable.populateTable(stationList);
		stationTable.setTitle("Select Stations to Get Available Parameters");
	  	stationTable.setVisible(true);
	}

	/**
	 * Adds list to the control panel's stations. If the panel already holds stations, the user
	 * chooses Append (index 0, YES), Clear (index 1, NO) or Cancel (index 2). Closing the prompt
	 * returns -1, which matches neither check and so appends.
	 */
	public void saveStations(RiverGagesStationList list) {
		RiverGagesStationList stations = _parent.getStationList();
		if(stations.size() > 0) {
			String[] opts = new String[] { "Append", "Clear", "Cancel" };
			int opt = JOptionPane.showOptionDialog(_parent,
					"Append to or Clear Existing List?", "Clear List",
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, opts, opts[0]);

			if(opt == JOptionPane.CANCEL_OPTION)
				return;
			if(opt == JOptionPane.NO_OPTION)
				stations.removeAllElements();
		}

		stations.addAll(list);
		_parent.setStations(stations);
	}

	/**
	 * When filename is given, the file is read and inputStream is ignored; otherwise the stream is
	 * wrapped.
	 */
	private BufferedReader getReader(String filename, InputStream inputStream) throws FileNotFoundException {
		BufferedReader reader;
		if(filename != null) {
			File file = new File(filename);					
			reader = new BufferedReader(new FileReader(file));
		}
		else {
			reader = new BufferedReader (new InputStreamReader(inputStream));
		}
		
		return reader;
	}
	
	/**
	 * Reads every line from the URL, or from filename when it is given, and passes the lines to
	 * WaterMlImportRG.parseLines. Any read or URL error is logged and yields an empty array.
	 * showProgress controls whether the progress dialog gets the status and per-line updates.
	 */
	protected String[] getUrlContents(String urlStr, String filename, boolean showProgress) {
		List<String> lines = new ArrayList<String>(4000);
		// The URL stream is opened even when a filename is supplied. Both the stream and the
		// reader are closed by try-with-resources.
		try (InputStream inputStream = UrlUtility.getInputStream(new URL(urlStr), _progress, _parent)) {
			try (BufferedReader reader = getReader(filename, inputStream)) {
				if (_progress != null && showProgress) {
					_progress.setStatusMessage("Reading....");
				}
				setCurrentStatus("Reading....");
				String line;		
				int i = 0;
				while ((line = reader.readLine()) != null) {
					lines.add(line);
					if (_progress != null && showProgress) {
						// The counter advances only while progress is being shown.
						_progress.setCurrentRecordValue(i++);
					}
				}
			} 
		} catch (MalformedURLException e) {
			LOGGER.log(Level.FINE, "MalformedURLException ", e);
			return new String[0];
		} catch (IOException e) {
			LOGGER.log(Level.FINE, "IOException ", e);
			if(_progress != null)
				_progress.setStatusMessage("Error reading List");
			return new String[0];
		}
		
		if (_progress != null && showProgress) {
			_progress.setStatusMessage("Parsing....");
		}

		return WaterMlImportRG.parseLines(lines);
	}		
	
	/**
	 * Queries site info for one gage and returns one station per parsed parameter series. Each
	 * station keeps the id, coordinates and any non-empty pathname parts of rgstation, and is
	 * marked for retrieval so it appears checked in the table.
	 */
	protected RiverGagesStationList getStationInfo(RiverGagesStation rgstation) {
		RiverGagesStationList list;
		String gageId = rgstation._stationId;		
		list = new RiverGagesStationList();
		String urlStr = UrlUtility.getURL() + "?meth=getsiteinfo&location=" + gageId;
		String filename = null; 
		String[] contents = getUrlContents(urlStr, filename, false);
		if(contents == null) {
			JOptionPane.showMessageDialog(null, "Unable to Access RiverGages or invalid URL.\nURL = " + urlStr, "Unable to Access Site", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		Vector<?> tscv = WaterMlImportRG.parseWaterMLData(contents, true);
		RiverGagesStation station;
        for(int i = 0; i < tscv.size(); i++) {
        	TimeSeriesContainer tsc = (TimeSeriesContainer) tscv.get(i);
        	station = createStation();
        	station._stationId = gageId;
        	station._parameterCode = tsc.parameter;
        	DSSPathname path = new DSSPathname(tsc.fullName); 
        	// A non-empty part from the source station wins; an empty or null part falls back to
        	// the part from the parsed pathname.
        	if((rgstation._partA != null) && (rgstation._partA.length() > 0))
        		station._partA = rgstation._partA;
        	else
        		station._partA = path.aPart();

        	if((rgstation._partB != null) && (rgstation._partB.length() > 0))
        		station._partB = rgstation._partB;
        	else
	    		station._partB = path.bPart();
	    			
		    if((rgstation._partC != null) && (rgstation._partC.length() > 0))
				station._partC = rgstation._partC; 
		    else
		        station._partC = path.cPart();

		    if((rgstation._partF != null) && (rgstation._partF.length() > 0))
		        station._partF = rgstation._partF;
		    else
		        station._partF = path.fPart();

		    station._latitude = rgstation._latitude;

		    station._longitude = rgstation._longitude;
		    station._doRetrieveData = true;
		    // Known parameter codes, matched without regard to case, override the C part chosen
		    // above. For example, code "qr" gives "FLOW" even if the source station already had a
		    // C part.
		    if(station._parameterCode.equalsIgnoreCase("HG"))
		    	station._partC = "STAGE";
		    else if(station._parameterCode.equalsIgnoreCase("HP"))
		    	station._partC = "ELEV-POOL";
		    else if(station._parameterCode.equalsIgnoreCase("PP"))
		    	station._partC = "PRECIP-INC";
		    else if(station._parameterCode.equalsIgnoreCase("PC"))
		    	station._partC = "PRECIP-CUM";
		    else if(station._parameterCode.equalsIgnoreCase("QR"))
		    	station._partC = "FLOW";
		    else if(station._parameterCode.equalsIgnoreCase("TA"))
		    	station._partC = "TEMP-AIR";
		    else if(station._parameterCode.equalsIgnoreCase("TW"))
		    	station._partC = "TEMP-WATER";
		    else if(station._parameterCode.equalsIgnoreCase("VB"))
		    	station._partC = "VOLTAGE";

		    list.add(station);
       }
		
		return list;
	}
		
	/**
	 * The name is static, so it affects station creation in every instance of this dialog.
	 */
	public static void setStationClassname(String classname) {
		_stationClass = classname;
	}
	
  	/**
  	 * Builds a station of the configured class by reflection. A missing name, a load or
  	 * instantiation failure, or an object that is not a RiverGagesStation each fall back to a
  	 * plain RiverGagesStation.
  	 */
  	protected RiverGagesStation createStation() {
	    if(_stationClass == null) {
	    	return new RiverGagesStation();
	    }
	    
	    Class cls;
	    
	    try {
		    cls = Class.forName(_stationClass);
	    } catch (Exception e) {
	    	return new RiverGagesStation();
	    }
	    
	    Object obj;
	    
	    try {
	    	obj = cls.newInstance();
	    } catch (Exception e) {
	    	return new RiverGagesStation();
	    }

	    if(obj instanceof RiverGagesStation)
	    	return (RiverGagesStation)obj;

	    return new RiverGagesStation();
  	}

	/**
	 * Does nothing unless the system property proxySet is "true" and the package preference
	 * requiresAuth is set. In that case it sends the stored login and password, joined by a colon
	 * and Base64-encoded, as a Basic Proxy-Authorization header.
	 */
	public static void sendProxyLoginInfo(URLConnection connection) {
		Preferences prefs = 
		Preferences.userNodeForPackage(RiverGagesControlPlugin.class);
			String login, password;
			String authInfo;
			String encodedPassword;
			byte[] passBytes;
		
			boolean usesProxy = "true".equalsIgnoreCase(System.getProperty(
			"proxySet", "false"));
			
			if(!usesProxy)
				return;
		
			boolean requiresAuth = prefs.getBoolean("requiresAuth", false);
				if(requiresAuth){
					login = prefs.get("proxyLogin","");
					passBytes = prefs.getByteArray("proxyPass", new byte[]{0});
					password = new String(passBytes);
					authInfo = login+":"+password;
					encodedPassword = Base64Coder.encode(authInfo);

					connection.setRequestProperty("Proxy-Authorization", "Basic "+
					encodedPassword);
				}
		
	}
	
	/**
	 * Once a runner exists, the label is updated on the Swing event thread; before that, it is set
	 * directly.
	 */
	private void setCurrentStatus(String status) {
		if(_statusRunner != null) {
			_statusRunner.setStatusMessage(status);    	 		  	
			SwingUtilities.invokeLater(_statusRunner);
		}
		else
			_currentStatusLabel.setText(status);
	}
	
	class SetStatusRunner implements Runnable
	{   String _msg;

		public void setStatusMessage(String msg) {
			_msg = msg;
		}
    	
		@Override
		public void run() {
			_currentStatusLabel.setText(_msg);
		}
	}
	
	/**
	 * Returns the live shared list, not a copy.
	 */
	public List getStationList() {
		return _stationList;
	}

}
