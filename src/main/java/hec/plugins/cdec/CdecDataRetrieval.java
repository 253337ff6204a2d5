/*
 * Downloads CSV time series from the CDEC web servlet for each selected station and hands the
 * lines to that station to store in a DSS file. It also saves and reloads the station list as a
 * key=value text file. retrieve opens the DSS file, then for each selected station builds the
 * request through getUrlString and formatDate and sizes the progress bar with getRecordCount. It
 * keeps the lines after the header in the station's input list and calls storeData with the shift
 * and time zone set beforehand through the setters. When a progress dialog is set, problems and a
 * final summary are shown in dialogs; otherwise they go only to standard output.
 */
package hec.plugins.cdec;

import hec.dssgui.plugins.common.ProgressDialog;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import rma.util.RMAIO;

/**
 * The main utility for retrieving data from the CDEC database.
 **/
public class CdecDataRetrieval
{
	public final static String MONTHLY_STR = "Monthly";
	public final static String DAILY_STR = "Daily";
	public final static String HOURLY_STR = "Hourly";
	public final static String EVENT_STR = "Event";
	public final static int UNDEF = -1;

	DSSFile _dssFile = null;
	String _dssFilename = "";
	List _stationList = new ArrayList();
	/**
	 * The server base can be changed with the cdec.host system property; every request URL is
	 * built on it.
	 */
	private String _host = System.getProperty("cdec.host", "http://cdec.water.ca.gov");
	private ProgressDialog _progress;
	/** This is the number of minutes that data times will
	 ** be shifted **/
	private int _minutesToShift;
	/**
	 * Trimmed and passed to each station before it stores data.
	 */
	private String _timeZoneName = "PST";

	public CdecDataRetrieval()
	{
		// Each new instance reloads the sensor definitions through CdecStation.
		init();
	}

	protected boolean init()
	{
		CdecStation.loadSensorDefinitions();
		return true;
	}

	public List getStationList()
	{
		return _stationList;
	}

	/**
	 * Returns the station list for all stations with '_doRetrieveData == true'
	 **/
	public List getSelectedStationList()
	{
		// Keeps the stations with retrieval turned on, in list order, in a new list; the stored
		// list is left unchanged.
		List l = getStationList();
		List selectedList = new ArrayList(l.size());
		for(int i = 0; i < l.size(); i++)
			{
				CdecStation station = (CdecStation) l.get(i);
				if(station._doRetrieveData)
					selectedList.add(station);
			}
		return selectedList;
	}

	public void setStationList(List stationList)
	{
		// Keeps the caller's list itself, so later addStation, clearStationList and retrieve act
		// on that same list.
		_stationList = stationList;
	}

	public void addStation(CdecStation station)
	{
		_stationList.add(station);
	}

	public void clearStationList()
	{
		_stationList.clear();
	}

	public void setProgress(ProgressDialog progress)
	{
		_progress = progress;
	}

	/**
	 * Yields null for a null or empty name and for any exception from DSS.open, so callers test
	 * only for null.
	 */
	protected DSSFile getDSSFile(String dssFilename)
	{
		if(dssFilename == null || dssFilename.length() < 1)
			{
				return null;
			}

		DSSFile dssFile = null;
		try
			{
				dssFile = DSS.open(dssFilename);
			}
		catch(Exception e)
			{
				return null;
			}

		return dssFile;
	}

	/**
	 * Returns true if at least one station's data was read and stored; false for an empty list, a
	 * DSS file that cannot be opened, or no station retrieved. A null dssFile keeps the file name
	 * from the previous call.
	 */
	public boolean retrieve(Date startDate, Date endDate, String dssFile)
	{
		StringBuffer errorMessages = new StringBuffer();

		if(_stationList == null || _stationList.isEmpty())
			{
				System.out.println("retrieve:no or empty station list");
				if(_progress != null){
					_progress.setVisible(false);
					JOptionPane.showMessageDialog(null,
																				"No or empty station list", "",
																				JOptionPane.WARNING_MESSAGE);
				}

				return false;
			}

		if(dssFile != null)
			{
				_dssFilename = dssFile;
			}

		_dssFile = getDSSFile(_dssFilename);
		if(_dssFile == null)
			{
				System.out.println("retrieve:failed to get DSS File " + _dssFilename);
				if(_progress != null)
					{
						JOptionPane.showMessageDialog(null,
																					"Failed to get DSS File " + _dssFilename,
																					"",
																					JOptionPane.WARNING_MESSAGE);
						_progress.setVisible(false);
					}

				return false;
			}

		// stationCount counts every selected station, stationsRetrieved those whose header was
		// found and whose data stored, and cnt the data lines read for the current station.
		int nsize = _stationList.size();
		int recCount = 0;
		int stationCount = 0;
		int stationsRetrieved = 0;
		int cnt = 0;
		for(int istation = 0; istation < nsize; istation++)
			{
				CdecStation station = (CdecStation) _stationList.get(istation);

				// prescreen stations.
				if(station._doRetrieveData)
					{
						stationCount++;
						cnt = 0;
						// Clears lines kept from an earlier call so they are not stored a second
						// time.
						station._inputLines.clear();

						// A station without a duration still counts in stationCount, so skipped
						// stations lower the "retrieved" ratio.
						if ((station._durationCode==null)||(station._durationCode.trim().length()<1)){
							if(errorMessages.length() != 0)
								errorMessages.append("\n");
							errorMessages.append("No duration given for ");
							errorMessages.append(station._stationId);
							errorMessages.append(", sensor ");
							errorMessages.append(station._sensorNumber);
							errorMessages.append(" (" + station._sensorName + "), ");
							continue;
						}
						String urlStr = getUrlString(station, startDate, endDate);
						// The estimate only sizes the progress bar; the real count is cnt.
						recCount = getRecordCount(startDate, endDate, station);
						if(_progress != null)
							_progress.setCurrentRecordSize(recCount);

						System.out.println("retrieve:" + "urlStr=" + urlStr);

						//urlConnect
						URL url = null;
						try
							{
								url = new URL(urlStr);
							}
						catch(MalformedURLException e)
							{
								System.out.println("MalformedURLException " + e);
								if(_progress != null)
									{
										JOptionPane.showMessageDialog(null,
																									"MalformedURLException " + e,
																									"",
																									JOptionPane.WARNING_MESSAGE);
									}

								e.printStackTrace();
							}

						URLConnection connection = null;
						if (_progress != null)
							_progress.setStatusMessage("Connecting to web...");
						try
							{
								connection = url.openConnection();
								connection.connect();
							}
						catch(IOException ioe)
							{
								System.out.println("Failed to connect " + ioe.toString());
								if(_progress != null)
									{
										_progress.setStatusMessage("Failed to connect");
										JOptionPane.showMessageDialog(null,
																									"Failed to connect " +
																									ioe.toString(),
																									"",
																									JOptionPane.WARNING_MESSAGE);
									}

								// A connection failure skips this station; the remaining
								// stations are still processed and summarized.
								if(errorMessages.length() != 0)
									errorMessages.append("\n");
								errorMessages.append("Failed to connect for ");
								errorMessages.append(station._stationId);
								continue;
							}

						// connect for reading
						BufferedReader reader=null;
						try
							{
								InputStream is = connection.getInputStream();

								reader = new BufferedReader(new InputStreamReader(is));
								if (_progress != null)
									_progress.setStatusMessage("Reading Station:" +
																						 station._stationId);
								else
									System.out.println("Reading Station:" +
																						station._stationId);

								// Test the first line.  It should be the header "STATION_ID,.."
								String line = reader.readLine();
								// A response that does not start with the STATION_ID header has no
								// usable data; up to 16 lines are printed for diagnosis and the
								// station is not counted as retrieved.
								if ((line==null)||(!line.trim().startsWith("STATION_ID"))){
									// then we don't have useable data in this stream.
									if (_progress != null)
										_progress.setStatusMessage("Data not found for " + station._stationId);
									System.out.println("Data not found for " + station._stationId);
									System.out.println(line);
									// for diagnosing problems, print up to the next 15 lines.
									for (int i=0; i<15; i++){
										line = reader.readLine();
										if (line!=null)
											System.out.println(line);
									}
								}
								else {
									// The header line itself is not kept; each later line is
									// stored raw for the station to parse.
									while ((line = reader.readLine()) != null)
										{
											station._inputLines.add(line);
											cnt++;
											if (_progress != null)
												_progress.setCurrentRecordValue(cnt);
										}
									stationsRetrieved++;
								}
							}
						catch(IOException e)
							{
								System.out.println("IOException " + e);
								e.printStackTrace();
								if (_progress != null)
									_progress.setStatusMessage("Error reading " + station._stationId);
							}
						finally {
							// The reader is closed even when reading failed partway.
							if (reader!=null){
								try {
									reader.close();
								}
								catch (IOException ioe){
									// nothing to do.
								}
							}
						}

						// check to see if we ACTUALLY got any data.
						System.out.println("retrieve: thought recnum=" + recCount + " got=" + cnt);
						// No lines covers both a missing header and a header with no rows after
						// it.
						if(cnt == 0)
							{
								// Compose an error message.
								if(errorMessages.length() != 0)
									errorMessages.append("\n");
								errorMessages.append("No data found for ");
								errorMessages.append(station._stationId);
								errorMessages.append(", sensor ");
								errorMessages.append(station._sensorNumber);
								errorMessages.append(" (" + station._sensorName + "), ");
								errorMessages.append(station._durationCode);
							}

						// Data is stored only when more than 3 lines arrived; a station with 1 to
						// 3 lines still counts as retrieved but writes nothing.
						if(station._inputLines.size() > 3)
							{
								if(_progress != null)
									_progress.setStatusMessage("Saving to DSS...");
								else
									System.out.println("Saving to DSS...");

								// save the downloaded stream to DSS
								station.setMinutesToShift(_minutesToShift);
								station.setTimeZoneName(_timeZoneName.trim());
								boolean success = station.storeData(_dssFile);
								if(!success)
									{
										if(errorMessages.length() > 0)
											errorMessages.append("\n");
										errorMessages.append("Error in storing data for station " + station._stationName);
										// A failed store takes back the count added when its lines
										// were read.
										stationsRetrieved--;
									}
							}
					}
			}

		if(_progress != null)
			{
				_progress.setVisible(false);
				// The text area asks for a viewport 20 rows high, so a long error list scrolls
				// inside the dialog.
				JTextArea txtArea = new JTextArea()
					{
						@Override
                        public Dimension getPreferredScrollableViewportSize()
							{
								Dimension d = super.getPreferredScrollableViewportSize();
								d.height = getRowHeight() * 20;
								return d;
							}
					};
						txtArea.setEditable(false);
						// Any error gives a warning dialog with the summary appended; otherwise
						// only the "n out of m" line is shown as information.
						if(errorMessages.length() > 0)
							{
								errorMessages.append("\n");
								errorMessages.append(stationsRetrieved + " out of " + stationCount + " data sets retrieved.");
								txtArea.setText(errorMessages.toString());
								JOptionPane.showMessageDialog(null,
																							new JScrollPane(txtArea),
																							"Download Message",
																							JOptionPane.WARNING_MESSAGE);
							}
						else
							{
								errorMessages.append(stationsRetrieved + " out of " + stationCount + " data sets retrieved.");
								txtArea.setText(errorMessages.toString());
								JOptionPane.showMessageDialog(null,
																							new JScrollPane(txtArea),
																							"Download Messages",
																							JOptionPane.INFORMATION_MESSAGE);
							}
			}
		System.out.println(errorMessages.toString());
		// Even if we didn't retrieve all stations, if we got any, then consider
		// the retrieve successful - false means that we had no stations retrieved
		// at all.
		if (stationsRetrieved>0)
			return true;
		else
			return false;
	}

	/**
	 * Divides the time span by an approximate step for the retrieval duration code; months are
	 * taken as 30 days. For daily data over 10 days, 864,000,000 ms / 86,400,000 ms gives 10. An
	 * unlisted code keeps the step at 1, so the result is the span in milliseconds.
	 */
	protected int getRecordCount(Date startDate, Date endDate, CdecStation station)
	{
		long startMillis = startDate.getTime();
		long endMillis = endDate.getTime();
		long millis = endMillis - startMillis;
		long timeInterval = 1;
		switch(station.getRetrievalDurationCode().charAt(0))
			{
			case 'M': // monthly
				timeInterval = 1000L * 60L * 60L * 24L * 30L;
				break;
			case 'D': // daily
				timeInterval = 1000L * 60L * 60L * 24L;
				break;
			case 'E':
				// Event data is assumed to arrive every 15 minutes for this estimate.
				timeInterval = 1000 * 60 * 15;
				break;
			case 'H':
				timeInterval = 1000 * 60 * 60;
				break;
			}

		return(int) (millis / timeInterval);
	}

	/**
	 * The station ID is trimmed and upper-cased, and both dates are given as year-month-day via
	 * formatDate.
	 */
	protected String getUrlString(CdecStation station,
																Date startDate, Date endDate)
	{
		return(_host + "/dynamicapp/req/CSVDataServlet?Stations="
					 + station._stationId.trim().toUpperCase() + "&SensorNums=" +
					 station._sensorNumber + "&dur_code=" +
					 station.getRetrievalDurationCode() + "&Start=" + formatDate(startDate) +
					 "&End=" + formatDate(endDate));
	}

	/**
	 * Formats with slashes, then swaps them for hyphens, using the JVM's default time zone.
	 */
	protected String formatDate(Date date)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		String dateStr = format.format(date);
		return RMAIO.replace(dateStr, "/", "-");
	}

	///////////////////////////////////////////////
	// File management
	//

	/**
	 * Writes the station list to the given file, keeping a ".bak" copy of an
	 * existing file.
	 **/
	public boolean saveFile(File file)
	{
		try
			{
				File newFile;
				// An existing file is renamed to a ".bak" copy, replacing any older one, and the
				// list is then written fresh at the original path.
				if(file.exists())
					{
						String bakFilePath = file.getAbsolutePath() + ".bak";
						File bakFile = new File(bakFilePath);
						if(bakFile.exists())
							bakFile.delete();
						newFile = new File(file.getAbsolutePath());
						file.renameTo(bakFile);
					}
				else
					newFile = file;

				BufferedWriter out = new BufferedWriter(new FileWriter(newFile));
				// The first line identifies the file; each station block begins with a blank line
				// and holds one key=value line per field.
				out.write("CDEC Data Retrieval"); // file id
				out.newLine();
				int nsize = _stationList.size();
				for(int i = 0; i < nsize; i++)
					{
						out.newLine();

						CdecStation station = (CdecStation) _stationList.get(i);

						out.write("Station Name=" + station._stationName);
						out.newLine();
						out.write("Basin Name=" + station._basinName);
						out.newLine();
						out.write("Station ID=" + station._stationId);
						out.newLine();
						out.write("Sensor Name= " + station._sensorName);
						out.newLine();
						out.write("Version Name= " + station._versionName);
						out.newLine();
						out.write("Sensor Number=" + station._sensorNumber);
						out.newLine();
						out.write("Duration Code=" + station._durationCode);
						out.newLine();
					}
				out.flush(); // maybe not necessary but play safe
				out.close();
			}
		catch(Exception e)
			{
				// Errors are reported to the caller through the return value.
				System.out.println("Exception:  Error writing file " + e.getMessage());
				// Any exception while writing is reported only by returning false.
				return false;
			}

		return true;
	}

	/**
	 * Reads stations from the given file and adds them to the station list.
	 **/
	public boolean readFile(File file)
	{
		BufferedReader in;
		try
			{
				in = new BufferedReader(new FileReader(file));
				CdecStation station = null;

				for(String line = in.readLine(); line != null; line = in.readLine())
					{
						String type = RMAIO.getType(line, "=");
						String param = RMAIO.getParam(line, "=");

						if(type.equals("Station Name"))
							{
								station = new CdecStation(param);
								addStation(station);
							}
						if(station == null)
							continue;

						if(type.equals("Basin Name"))
							station._basinName = param;
						else if(type.equals("Station ID"))
							station._stationId = param;
						else if(type.equals("Sensor Name"))
							station._sensorName = param;
						else if(type.equals("Version Name"))
							station._versionName = param;
						else if(type.equals("Sensor Number"))
							station._sensorNumber = Integer.valueOf(param).intValue();
						else if(type.equals("Duration Code"))
							station._durationCode = param.trim();
					}
				in.close();
			}
		catch(IOException e)
			{
				System.out.println("Exception:  Error Reading bc file " +
													 e.getMessage());
				e.printStackTrace(System.out);
				return false;
			}

		return true;
	}

	/**
	 * Builds an instance, which loads the sensor definitions, then exits.
	 */
	public static void main(String[] args)
	{
		new CdecDataRetrieval();

		System.out.println("CdecDataRetrieval");

		System.exit(0);
	}

	/**
	 * Takes effect at the next retrieve, which sets it on each station before storing.
	 */
	public void setMinutesToShift(int minsToShift)
	{
		_minutesToShift = minsToShift;
	}

	public void setTimeZoneName(String timeZoneName)
	{
		_timeZoneName = timeZoneName;
	}
}
