package hec.plugins.dssvue.snotel;

import hec.dssgui.ListSelection;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Used to download, process and store SnoTel data
 */
public class SnoTelDataRetrieval { 

	DSSFile _dssFile = null;
	String _dssFilename = "";
	Date _startDate;
	Date _endDate;
	
	// Progress and reference objects
	protected ProgressDialog _progress;
	protected Component _app;
	protected Component _parent; 	

	// SnoTel data parameters
	protected String SWE = "WTEQ::value";
	protected String SNOW_DEPTH = "SNWD::value";
	protected String PRECIP_INC = "PRCP::value";
	protected String PRECIP_CUM = "PREC::value";
	protected String PRECIP_ADJ = "PRCPSA::value";
	protected String TEMPERATURE = "TOBS::value";
	protected String TEMP_MAX = "TMAX::value";
	protected String TEMP_MIN = "TMIN::value";
	protected String TEMP_AVG = "TAVG::value";
	protected String SOIL_MOISTURE_2 = "SMS:-2:value";
	protected String SOIL_MOISTURE_8 = "SMS:-8:value";
	protected String SOIL_MOISTURE_20 = "SMS:-20:value";
	protected String SOIL_TEMP_2 = "STO:-2:value";
	protected String SOIL_TEMP_8 = "STO:-8:value";
	protected String SOIL_TEMP_20 = "STO:-20:value";
	protected String WIND_DIR = "WDIRV::value";
	protected String WIND_SPEED_MAX = "WSPDX::value";
	protected String WIND_SPEED_AVG = "WSPDV::value";
	protected String SOLAR_RAD_AVG = "SRADV::value";
	/**
	 * Comma-joined parameter lists built in the constructor, with SWE always first. The daily list
	 * carries max, min and average temperature, and the hourly list carries the single observed
	 * temperature instead.
	 */
	protected String allDailyParams;
	protected String allHourlyParams;
	
	/** 
	 * SWE will be first param   
	 * SnoTelDataRetrieval constructor
	 * @param app
	 * @param parent
	 */
	public SnoTelDataRetrieval(Component app, Component parent) {
		_app = app;
		_parent = parent;

		// SWE will be first param
		allDailyParams =	SWE  + "," +
		SNOW_DEPTH  + "," +
		PRECIP_INC  + "," +
		PRECIP_CUM  + "," +
		PRECIP_ADJ + "," +
		TEMP_MAX + "," +
		TEMP_MIN + "," +
		TEMP_AVG + "," +
		SOIL_MOISTURE_2 + "," +
		SOIL_MOISTURE_8 + "," +
		SOIL_MOISTURE_20 + "," +
		SOIL_TEMP_2 + "," +
		SOIL_TEMP_8 + "," +
		SOIL_TEMP_20 + "," +
		WIND_DIR + "," +
		WIND_SPEED_MAX + "," +
		WIND_SPEED_AVG + "," +
		SOLAR_RAD_AVG
		;
		allHourlyParams =	SWE  + "," +
		SNOW_DEPTH  + "," +
		PRECIP_INC  + "," +
		PRECIP_CUM  + "," +
		PRECIP_ADJ + "," +
		TEMPERATURE + "," +
		SOIL_MOISTURE_2 + "," +
		SOIL_MOISTURE_8 + "," +
		SOIL_MOISTURE_20 + "," +
		SOIL_TEMP_2 + "," +
		SOIL_TEMP_8 + "," +
		SOIL_TEMP_20 + "," +
		WIND_DIR + "," +
		WIND_SPEED_MAX + "," +
		WIND_SPEED_AVG + "," +
		SOLAR_RAD_AVG
		;
	}

	/**
	 * Set a pointer to the progress window
	 * @param progress
	 */
	public void setProgress(ProgressDialog progress) {
		_progress = progress;
	}

	/**
	 * Open the input DSS file and set the FID 
	 * @param dssFilename - input dss file from GUI
	 * @return DSSFile FID
	 */
	protected DSSFile getDSSFile(String dssFilename) {
		// A null or empty name returns null without trying to open anything. Open failures are
		// only logged and also return null, so callers must check for null.
		if (dssFilename==null || dssFilename.length()<1) return null;
		try{
			return DSS.open(dssFilename);
		} catch (Exception e) {
			System.out.println("getDSSFile:Failed to open " + dssFilename + " error:" + e);
			return null;
		}
	}

	/**
	 * Retrieve station data and store in the data base
	 * @param mode - retrieval mode: 0=full POR, 1=between water years, 3=between dates, otherwise number of days back
	 * @param interval - daily or hourly
	 * @param daysBack - used for the days back mode
	 * @param startYear - used for mode=1 or 3
	 * @param endYear - used for mode=1 or 3
	 * @param stationList - list of stations to retrieve
	 * @return	false=nothing retrieved, true=some data retrieve successfully
	 */
	public boolean retrieve(int mode, int interval, int daysBack, String startYear, String endYear, List stationList){
		// Errors from all stations are collected here and shown in one dialog at the end,
		// separated by newlines.
		StringBuffer errorMessages = new StringBuffer();
		if (stationList==null || stationList.isEmpty()){
			System.out.println("retrieve:no or empty station list");
			// The progress dialog is hidden before any warning so the message is not left behind
			// it.
			if (_progress != null){
				_progress.setVisible(false);
			}
			JOptionPane.showMessageDialog(_parent, "No or empty station list", SnoTelControlPanel._optionTitle, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (_dssFile==null) {
			// Without a DSS file, only a ListSelection host may continue. Any other host ends the
			// run with a warning.
			if (!(_app instanceof ListSelection)){
				System.out.println("retrieve:failed to get DSS File " + _dssFilename);
				if (_progress != null){
					_progress.setVisible(false);
				}
				JOptionPane.showMessageDialog(_parent, "Failed to get DSS File " + 
						_dssFilename, SnoTelControlPanel._optionTitle, JOptionPane.WARNING_MESSAGE);
				return false;
			} else {
				((ListSelection)_app).getFirstDataManager();
			}
		}
		int nsize = stationList.size();
		SnoTelStation station = null;
		int cnt = 0;
		int stationCount = 0;
		int stationsRetrieved = 0;
		
		int istartYear = 0;
		int iendYear = 0;

		// Get the estimated number of records into a progress bar
		int expected = 0;
		// A start year of "all" forces mode 0 whatever mode was passed, and the progress estimate
		// is a fixed 10000 records.
		if (startYear.equalsIgnoreCase("all")) {
			mode = 0;
			// estimate 30 years worth of records
			expected = 10000;
		} else {
			if (mode == 1) {
				istartYear = Integer.parseInt(startYear);
				iendYear = Integer.parseInt(endYear);
				
				// Equal years are widened to one water year: "2012","2012" becomes end "2013" and
				// an estimate of 365. 2010 to 2013 estimates 3 * 365 = 1095.
				if (iendYear < istartYear){
					String tmp = startYear;
					startYear = endYear;
					endYear = tmp;
				} else if (istartYear == iendYear){
					iendYear = iendYear + 1;
					endYear = Integer.toString(iendYear);
				}
				
				expected = (iendYear - istartYear) * 365; // daily data = 365 days
				if (expected < 0){ // years were given in reverse order
					expected = -expected;
				}				
			} else if (mode == 3){
				// Inclusive day count: the same start and end date gives 1, and 01Jan to 10Jan
				// gives 10.
				HecTime t = new HecTime(startYear, "2400");
				int jul = t.julian();
				t = new HecTime(endYear, "2400");
				expected = t.julian() -jul + 1;
			} else {
				expected = daysBack;
			}
		}
		
		// Hourly scaling for the estimate only: 30 days back gives 720 expected records.
		if (interval == 2){
			expected = expected * 24; // hourly data is 24 records per day
		}

		// Set up the file to write the raw data, if debugging desired
		BufferedWriter bufferedWriter = null;
		if (_parent instanceof SnoTelControlPanel) {
			bufferedWriter = ((SnoTelControlPanel)_parent).getBufferedWriter();
		}

		// Cycle through all the stations selected for retrieval
		for (int istation=0; istation<nsize; istation++) {
			// Cancel in the progress dialog stops before the next station.
			if (_progress != null && _progress.getCanceled())
				break;

			// Clear the input line buffer for the new station
			station = (SnoTelStation) stationList.get(istation);
			// Lines from an earlier run are dropped before the request so they cannot be stored
			// again for this station.
			station._inputLines.clear();
			station.setRetrieved(true);

			// Construct the URL string, make sure it's valid
			URL url = null;
			if (_progress != null){
				// The bar restarts for each station, and cnt counts only this station's non-empty
				// lines.
				cnt = 0;
				_progress.setCurrentRecordSize(expected);
				_progress.setCurrentRecordValue(cnt);
			} 
			String urlStr = getUrlString(station, mode, daysBack, startYear, endYear, interval);
			System.out.println("retrieve:urlStr=" + urlStr);
			try {
				url = new URL(urlStr);
			} catch (MalformedURLException e) {
				System.out.println("MalformedURLException " + e);
				e.printStackTrace();
				JOptionPane.showMessageDialog(_parent, "MalformedURLException " + e, SnoTelControlPanel._optionTitle, JOptionPane.WARNING_MESSAGE);
			}

			// Try to connect to the web site to retrieve data 
			URLConnection connection = null;
			if (_progress != null){
				_progress.setStatusMessage("Retrieving Station:  " + station._stationName);
			} 
			BufferedReader reader = null;
			try {
				// A connection failure skips this station; the remaining stations are still
				// processed and summarized.
				connection = url.openConnection();
				connection.connect();
			} catch (IOException e) {
				if (_progress != null){
					_progress.setVisible(false);
				}
				System.out.println("Failed to connect " + e.toString());
				JOptionPane.showMessageDialog(_parent, "Failed to connect " + e.toString(), SnoTelControlPanel._optionTitle, JOptionPane.WARNING_MESSAGE);
				++stationCount;
				if (errorMessages.length() != 0) {
					errorMessages.append("\n");
				}
				errorMessages.append("Failed to connect for station ");
				errorMessages.append(station._siteNum);
				continue;
			}

			// Read the input stream into the buffer
			try {
				InputStream is = connection.getInputStream();
				reader = new BufferedReader(new InputStreamReader(is));
				String line = null;
				if (_progress != null){
					_progress.setStatusMessage("Processing Station:  " + station._stationName);
				} 
				station._inputLines.clear();
				// Index 0 holds a null placeholder, so the first line from the web lands at index
				// 1.
				station._inputLines.add(line); // top line will be empty line
				while ((line = reader.readLine()) != null) {
					// The raw debug copy keeps empty lines, which the station buffer drops.
					if (bufferedWriter != null){
						bufferedWriter.write(line);
						bufferedWriter.newLine();
					}
					if (line.length()>0) {
						station._inputLines.add(line);
						cnt++;
						if (_progress != null) {
							// The bar is updated every 20 lines rather than every line.
							if (cnt%20 == 0)
								_progress.setCurrentRecordValue(cnt);
						} 
					}
				}
			} catch (IOException e) {
				// On a read error the lines already read stay in the buffer and are still stored
				// if there are enough.
				System.out.println("IOException " + e);
				e.printStackTrace();
				if (_progress != null){
					_progress.setStatusMessage("Error reading " + station._stationName);
				} 
			} finally {
				if (reader != null){
					try {
						reader.close();
					} catch (IOException e) {}
				}
			}

			System.out.println("retrieve: thought recnum=" + expected + " got=" + cnt);

			// if more than 3 lines of data found parse and store
			if (station._inputLines.size()>3) {
				if (_progress != null){
					_progress.setStatusMessage("Saving to database...");
				}
				// Only stats[1] is read here; it is added to the count of data sets stored.
				int[] stats = new int[2];
				stringContainer errMessage = new stringContainer();
				if (station.storeData(_dssFile, _app, stats, errMessage)) {
				} else {
					if (errorMessages.length() != 0) {
						errorMessages.append("\n");
					}
					errorMessages.append("Errors parsing web information for station ");
					errorMessages.append(station._siteNum);
					errorMessages.append(", ");
					errorMessages.append(station._stationName);
					
					if (errMessage.string.length() > 0) {
						errorMessages.append("\n");
						errorMessages.append(errMessage.string);
					}
				}

				// Every attempted station is counted, whether or not its data parsed.
				++stationCount;
				if (stats[1] > 0) {
					stationsRetrieved += stats[1];
				}
			} else {
				++stationCount;
				if (errorMessages.length() != 0) {
					errorMessages.append("\n");
				}
				errorMessages.append("No data found for station ");
				errorMessages.append(station._siteNum);
				errorMessages.append(", ");
				errorMessages.append(station._stationName);
			}
		}

		if (_progress != null){
			_progress.setVisible(false);
		}

		// Summary dialogs appear only when a progress dialog was set. The catalog is refreshed
		// only when there were no errors.
		if (_progress != null){
			if (errorMessages.length() > 0) {
				errorMessages.append("\n");
				errorMessages.append(stationsRetrieved + " data sets from " + stationCount + " stations retrieved.");
				JOptionPane.showMessageDialog(_parent, errorMessages.toString(), SnoTelControlPanel._optionTitle, JOptionPane.WARNING_MESSAGE);
			} else {
				if (_app instanceof ListSelection) {
					((ListSelection)_app).refreshCatalog();
				}
				JOptionPane.showMessageDialog(_parent, stationsRetrieved + " data sets from " + stationCount + " of " + nsize
						+ " sites retrieved.", SnoTelControlPanel._optionTitle, JOptionPane.INFORMATION_MESSAGE);
			}
		}

		// The writer belongs to the control panel, so it is flushed here but not closed.
		if (bufferedWriter != null) {
			try{
				bufferedWriter.flush();
			}catch(Exception e){}
		}

		// True only when at least one data set was stored, not merely when stations were reached.
		if (stationsRetrieved > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Import ASCII SnoTel data stored 
	 * @param file - the SnoTel format ascii file
	 * @param errorMessages - error messages, if any
	 * @return true if any data imported, false = nothing imported
	 */
	public boolean importFile(File file, StringBuffer errorMessages){
		
		SnoTelStation station = null;
		
		// Check the file header, read in the data
		Vector<SnoTelStation> stationList = new Vector<>();
		// Each station block starts with a "#name" line. Further "#" lines before that block's
		// data are skipped, so the first name is kept. A "#" after data starts a new station.
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line = reader.readLine();
			if (line == null || !line.startsWith("#")){
				errorMessages.append("Invalid SnoTel file (must begin with # station name)");
				return false;
			}
			station = new SnoTelStation();
			station._stationName = line.substring(1);
			stationList.add(station);
			boolean readingData = false;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#")){
					if (readingData){
						readingData = false;
						station = new SnoTelStation();
						station._stationName = line.substring(1);
						stationList.add(station);
					}
				} else {
					// Blank lines are dropped but still mark the block as having data.
					if (line.length()>0) {
						station._inputLines.add(line);
					}
					readingData = true;
				}
			}
		} catch (IOException e) {
			System.out.println("IOException " + e);
			e.printStackTrace();
		} finally {
			try {
				if (reader != null){
					reader.close();
				}
			} catch (IOException e) {}
		}
		
		// now parse all stations found
		boolean imported = false;
		for (int i=0; i<stationList.size(); i++){
			station = stationList.get(i);
			// Unlike retrieve there is no null placeholder here, so four lines are needed.
			if (station._inputLines.size()>3) {
				if (_progress != null){ _progress.setStatusMessage("Processing station: " + station._stationName); }
				int[] stats = new int[2];
				stringContainer errMessage = new stringContainer();
				// Success here is storeData's return value, whereas retrieve uses the data set
				// count in stats[1].
				if (station.storeData(_dssFile, _app, stats, errMessage)) {
					imported = true;
				} else {
					if (errorMessages.length() != 0) {
						errorMessages.append("\n");
					}
					errorMessages.append("Errors parsing web information for station ");
					errorMessages.append(station._siteNum);
					errorMessages.append(", ");
					errorMessages.append(station._stationName);
					
					if (errMessage.string.length() > 0) {
						errorMessages.append("\n");
						errorMessages.append(errMessage.string);
					}
				}
			} else {
				if (errorMessages.length() != 0) {
					errorMessages.append("\n");
				}
				errorMessages.append("No data found for station ");
				errorMessages.append(station._siteNum);
				errorMessages.append(", ");
				errorMessages.append(station._stationName);
			}
		}
		return imported;
	}
	
	/**
	 * Construct station URL 
	 */
	protected String getStationURL_Name(SnoTelStation station){
		// Station segment of the form siteNum:stateCode:SNTL plus a fixed encoded suffix, e.g.
		// site 1000 in CO gives "1000:CO:SNTL...".
		String name = station._siteNum + ":" + station._stateCode + ":SNTL%7Cid=%22%22%7Cname/";
	
		return name;
	}
	
	/**
	 * Construct SnoTel get URL
	 * @param station - retrieval station
	 * @param mode - mode of data retrieval (0=period of record, 1=water years, 3=between dates, otherwise days back)
	 * @param daysBack - number of days back to retrieve data
	 * @param startYear - USed if mode is != 0
	 * @param endYear - Used if mode is != 0
	 * @param interval - 1=daily, otherwise hourly
	 * @return - the URL string
	 */
	protected String getUrlString(SnoTelStation station, int mode, int daysBack, String startYear, String endYear, int interval){
		String host = System.getProperty("snotel.host", "https://wcc.sc.egov.usda.gov") + "/reportGenerator/view_csv/customSingleStationReport/";
		StringBuffer buffer = new StringBuffer( 200 );
		if (mode == 0) {
			buffer.append( host );
			buffer.append("daily/");
			buffer.append(getStationURL_Name(station) );
			buffer.append("POR_BEGIN,POR_END/");
			buffer.append(allDailyParams);
			// **************Interval is not included here
		} else if (mode == 1) {
			// year to year
			buffer.append( host );
			if (interval == 1){
				buffer.append("daily/");
			} else {
				buffer.append("hourly/");
			}
			buffer.append(getStationURL_Name(station) );
			buffer.append(getDateString(startYear, endYear));
			if (interval == 1){
				buffer.append(allDailyParams);
			} else {
				buffer.append(allHourlyParams);
			}
			
		} else if (mode == 3) {
			// day to day
			buffer.append( host );
			if (interval == 1){
				buffer.append("daily/");
			} else {
				buffer.append("hourly/");
			}
			buffer.append( getStationURL_Name(station) );
			// Mode 3 passes the start and end strings exactly as entered.
			String dates = startYear + "%2C" + endYear + "/";
			buffer.append( dates);
			if (interval == 1){
				buffer.append(allDailyParams);
			} else {
				buffer.append(allHourlyParams);
			}
		} else {
			// days back
			buffer.append( host );
			if (interval == 1){
				buffer.append("daily/");
			} else {
				buffer.append("hourly/");
				// Hourly days-back is sent as hours: 7 becomes 168, giving "-168,0/". The caller's
				// value is not changed.
				daysBack = daysBack * 24; // for hourly data
			}
			buffer.append( getStationURL_Name(station) );
			buffer.append( getDaysBackString(daysBack) );
			if (interval == 1){
				buffer.append(allDailyParams);
			} else {
				buffer.append(allHourlyParams);
			}
		}
		
		return buffer.toString();
	}

	/**
	 * Construct year to year string for SnoTel URL
	 * @param startYear - 4 digit start year
	 * @param endYear - 4 digit end year
	 * @return - year to year string for URL
	 */
	protected String getDateString(String startYear, String endYear){
		// Water years run 1 Oct to 30 Sep: "2010","2012" gives "2010-10-01%2C2012-09-30/".
		return startYear + "-10-01%2C" + endYear + "-09-30/";
	}

	/**
	 * Construct number of days back string for SnoTel URL
	 * @param daysBack - number of days back to retrieve
	 * @return - the days back string for URL
	 */
	protected String getDaysBackString(int daysBack){
		// 30 gives "-30,0/", meaning 30 periods back to the current one.
		return "-" + Integer.toString(daysBack) + ",0/";
	}

	/**
	 * Get the current water year by adding one to the year if the day of year > 270
	 * @return - integer of current water year
	 */
	protected int getCurrentWY(){
		HecTime t = new HecTime();
		t.setCurrent();
		int yr = t.year();
		int day = t.dayOfYear();
		// Day 271 or later counts as the next water year.
		if (day > 270){
			++yr;
		}
		return yr;
	}
}
