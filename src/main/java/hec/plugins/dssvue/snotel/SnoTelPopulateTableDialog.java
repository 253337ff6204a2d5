/*
 * Shows a dialog that downloads a list of SNOTEL sites over HTTP on a background thread, turns the
 * HTML rows into SnoTelStation objects, and hands them to the owning SnoTelControlPanel. The
 * constructor chooses the layout: the by-state form waits for OK, while the all-sites form starts
 * retrieving as soon as it has been shown. The retrieval thread finds each marker line, gathers
 * that row's lines with getTableRow, converts them with getStation and appends the results to
 * _stationList. It then passes the list to the panel on the event thread, reports the count and
 * disposes the dialog. Progress text reaches the label through setCurrentStatus and a shared
 * SetStatusRunner, so label updates happen on the event thread.
 */
package hec.plugins.dssvue.snotel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;

/**
 * Station retrieval and parsing live in this dialog; the parent panel only receives the finished
 * list.
 */
public class SnoTelPopulateTableDialog extends RmaJDialog {
  /**
   * Static, so it is shared by every dialog instance; when null, createStation builds plain
   * SnoTelStation objects.
   */
  private static String _stationClass;
  private ProgressDialog _progress;
  /**
   * Both retrieval threads append to this list, and the same list object is passed to
   * _parent.addStations and returned by getStationList; 300 is only an initial capacity.
   */
  List  _stationList = new ArrayList(300);
  protected RmaJComboBox _stateCombo;
  protected SnoTelControlPanel  _parent;

	/**
	 * Parallel to _stateCodes: getSelectedStateCode maps a combo index to the code at the same
	 * index, so a state added here must be added at the same position there.
	 */
	String[] _states = {"Alaska", "Arizona", "California", "Colorado", "Idaho", "Montana",
		"Nevada", "New Mexico", "Oregon", "South Dakota", "Utah", "Washington", "Wyoming"};

	String[] _stateCodes = {"AK", "AZ", "CA", "CO", "ID", "MT", "NV", "NM", "OR", "SD", "UT", "WA", "WY"};

  /**
   * Enables the elapsed-time printouts in the retrieval threads.
   */
  private boolean _debug;
  
  protected boolean _byState;
  
  private JLabel _statusLabel;
  private JLabel _currentStatusLabel;

  /**
   * A new runner is created each time a retrieval starts; while it is still null, setCurrentStatus
   * writes to the label directly.
   */
  private SetStatusRunner _statusRunner;

  /**
   * All setup runs inside the constructor, so the caller gets a dialog that is already visible
   * and, in the all-sites mode, already retrieving.
   */
  public SnoTelPopulateTableDialog(Frame parent, SnoTelControlPanel panel, boolean byState) {
    super(parent);
    _parent = panel;
    _byState = byState;
    if (_byState)
    	initByState();
    else
    	initAll();
  }
  
  /**
   * The order matters: the layout is built and packed before the size is read, and the dialog is
   * shown before retrieval starts; a null state code means the request carries no state filter.
   */
  protected void initAll()
  {
    buildDialog();
    pack();
    setLocationRelativeTo(getParent());
    Dimension dim = getPreferredSize();
    // The minimum size is the packed size plus a margin; for example, a preferred size of 200x50
    // becomes a minimum of 300x90.
    dim.height+=40;
    dim.width+=100;
    setMinimumSize(dim);
    setVisible(true);
    retrieveAllStations(null);  
  }
  
  /**
   * No retrieval starts here; it begins only when OK is pressed.
   */
  protected void initByState()
  {
    buildStateDialog();
    pack();
    setLocationRelativeTo(getParent());
    Dimension dim = getPreferredSize();
    dim.width += 20;
    setMinimumSize(dim);
    setVisible(true);
  }

  /**
   * Builds a three-row grid: the label and state combo, then the two status labels, then a button
   * panel that spans the full width.
   */
  protected void buildStateDialog() {
    setTitle("Obtain stations by state");

    getContentPane().setLayout(new GridBagLayout());

    JLabel label = new JLabel("Select State:");
    label.setDisplayedMnemonic('S');
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RmaInsets.insets(25, 15, 0, 0);
    getContentPane().add(label, gbc);

    _stateCombo = new RmaJComboBox(_states);
    // Linking the label to the combo lets the S mnemonic move focus to the state list.
    label.setLabelFor(_stateCombo);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RmaInsets.insets(25, 5, 0, 5);
    getContentPane().add(_stateCombo, gbc);
    // add status labels for dialog and updates
    _statusLabel = new JLabel(" ");
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.insets(5, 15, 0, 0);
    getContentPane().add(_statusLabel, gbc);

    // now some data to add on right

    _currentStatusLabel = new JLabel(" ");
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    getContentPane().add(_currentStatusLabel, gbc);

    ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
    cmdPanel.setApplyAlwaysOn(true);
    gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.insets(20, 5, 0, 5);
    getContentPane().add(cmdPanel, gbc);
    // Event ID 4 runs the cancel handler and ID 8 runs the OK handler; any other ID is ignored.
    cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {

      @Override
      public void buttonCmdActionPerformed(ActionEvent event) {
        switch (event.getID()) {
          case 4:
            jButtonCancel_actionPerformed();
            break;
          case 8:
            jButtonOk_actionPerformed();
            break;
        }
      }
    });

  }

  /**
   * This layout has only the status row and no buttons, because the retrieval thread closes the
   * dialog itself when it finishes.
   */
  protected void buildDialog() {
    setTitle("Obtain SNOTEL Site List");

    getContentPane().setLayout(new GridBagLayout());


		GridBagConstraints gbc = new GridBagConstraints();
    // add status labels for dialog and updates
    _statusLabel = new JLabel("Status: ");
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.insets(5, 15, 0, 0);
    getContentPane().add(_statusLabel, gbc);

    // now some data to add on right

    _currentStatusLabel = new JLabel("Waiting.....");
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    getContentPane().add(_currentStatusLabel, gbc);
  }
  
  /**
   * OK uses the same count-list request as the all-sites mode, restricted to the chosen state's
   * two-letter code.
   */
  void jButtonOk_actionPerformed() {
    retrieveAllStations(getSelectedStateCode());
  }
  
  /**
   * The combo was filled from _states, so its selected index lines up with _stateCodes.
   */
  String getSelectedStateCode()
  {
    int selected = _stateCombo.getSelectedIndex();  
		return _stateCodes[selected];
  }
  
  /**
   * Resets the wait cursor set when retrieval starts; the retrieval thread also calls this handler
   * to close the dialog.
   */
  void jButtonCancel_actionPerformed() {
    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    dispose();
  }

	/**
	 * Builds the request from the snotel.host system property (or the built-in default) plus a
	 * fixed path, and appends a state parameter only when a code is given.
	 */
	protected void retrieveAllStations(String stateCode)
	{
			final String urlString;

		String urlStr = System.getProperty("snotel.host", "https://wcc.sc.egov.usda.gov") + "/nwcc/yearcount?network=sntl&counttype=statelist";
		if(stateCode != null)
			urlStr += "&state=" + stateCode;
			
		urlString = urlStr;

		{			
			System.out.println(urlString);	

			// The cursor and label changes run on the calling thread before the network work is
			// moved onto a worker thread.
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR)); 
			_statusLabel.setText("Retrieved:");
			final StringBuffer buffer = new StringBuffer();
			_statusRunner = new SetStatusRunner();

			Thread t = new Thread("StationRetrievalThread") {
				public void run() {
					URL url = null;
					try {
						url = new URL(urlString);
					} catch (MalformedURLException ex2) {
						System.out.println("MalformedURLException " + ex2);
						ex2.printStackTrace();
					}
					
					setCurrentStatus("Connecting....");
					long t1 = System.currentTimeMillis();
					InputStream is = null;
					URLConnection connection = null;
					if (_progress != null)
						_progress.setStatusMessage("Opening connection ...");

					try {
						connection = url.openConnection();
						connection.connect();
					} catch (IOException ex) {
						if (_progress == null)
							JOptionPane.showMessageDialog(SnoTelPopulateTableDialog.this, "Unable to access SnoTel web server.", "Failed to connect",
									JOptionPane.WARNING_MESSAGE);
						return;
					}
					long t2 = System.currentTimeMillis();
					if (_debug)
						System.out.println("retrieveStations:took " + (t2 - t1) + " to open connection");

					BufferedReader reader = null;
					// 1) get the input stream
					try {
						int cnt = 0;
						is = connection.getInputStream();
						reader = new BufferedReader(new InputStreamReader(is));
						long t3 = System.currentTimeMillis();
						if (_debug)
							System.out.println("retrieveStations:took" + (t3 - t2) + " to get reader");
						if (_progress != null) {
							_progress.setStatusMessage("Reading Station List.");
						}
						// skip headers

						String line;
						// The first line read is discarded as a header before the scan for rows
						// begins.
						line = reader.readLine();
						setCurrentStatus("Reading....");
            boolean found = false;
  					SnoTelStation station = null;

						while ((line = reader.readLine()) != null) {
              // A line containing the SNTL cell marks the start of a site row; getTableRow
              // consumes the lines up to that row's closing tag, so the scan resumes after the
              // row.
              if(line.indexOf("<td>SNTL") > -1) {
                Vector<String> tableRow = getTableRow(reader);
                // A null row means the stream ended or a read failed before the row closed, so
                // reading stops.
                if(tableRow == null)
                  break;
                if(tableRow.size() > 0) {
                  found = true;
                  station = getStation(tableRow);
                  if(station != null) {
                    // When a station has no part A, its county name is used instead, and an empty
                    // version name is replaced with the default.
                    if(station._partA.length() == 0) // for SnoTel, use county name for part A
                      station._partA = station._county;
                    if(station._versionName.length() == 0)
                      station._versionName = SnoTelStation.defaultVersionName;
            				_stationList.add(station);
                  }
                }
              }
            }
            // This failure message and early return apply only when a progress dialog exists;
            // otherwise the code falls through to the "no sites" warning below.
            if(!found && _progress != null) {
              _progress.setStatusMessage("Failed to Recognize Station List.");
							return;
            }
          }
					catch (IOException ioe) {
						System.out.println("IOException " + ioe);
						ioe.printStackTrace();
						if (_progress != null)
							_progress.setStatusMessage("Error reading List");
					}
					finally {
						if (reader != null)
							try {
								reader.close();
							} catch (IOException ioe) {
							}
					}

					long t9 = System.currentTimeMillis();
					if (_debug)
						System.out.println("retrieveStations:done reading stations took " + (t9 - t1));
					// addStations is queued on the event thread because it updates Swing
					// components; the empty second argument means no state name is attached.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
								_parent.addStations(_stationList, "");
						}
					});

					if (_progress != null) {
						_progress.setVisible(false);
						SnoTelPopulateTableDialog.this.getContentPane().setVisible(false);
					}
					long t10 = System.currentTimeMillis();
					if (_debug)
						System.out.println("retrieveStations:took " + (t10 - t9) + " to set station list");
					// The result message is reported from the worker thread, after the station
					// list has been queued for the parent panel.
					if (_stationList.size() > 0) {
						setCurrentStatus(String.valueOf(_stationList.size()));
						buffer.append(_stationList.size() + " Site locations retrieved.");
						JOptionPane.showMessageDialog(SnoTelPopulateTableDialog.this, buffer.toString(), "SnoTel sites available",
								JOptionPane.INFORMATION_MESSAGE);
					} else {
						buffer.append("No site locations found.\nCheck network connectivity and SnoTel web access availability.");
						JOptionPane.showMessageDialog(SnoTelPopulateTableDialog.this, buffer.toString(), "SnoTel sites available",
								JOptionPane.WARNING_MESSAGE);
					}

					// The dialog is hidden first, then the cancel handler restores the cursor and
					// disposes it.
					SnoTelPopulateTableDialog.this.setVisible(false);
					SnoTelPopulateTableDialog.this.jButtonCancel_actionPerformed();

				}
			}; // end anonymous inner class

			// The thread runs one step below normal priority so that the interface stays
			// responsive during the download.
			t.setPriority(Thread.NORM_PRIORITY - 1);
			t.start();
	
		}
	}
	
	/**
	 * Each row needs at least 9 cells: 0 is the state, 1 is the name and site number, 3 is the
	 * start, 4 and 5 are latitude and longitude, 6 is elevation, 7 is county and 8 is HUC; cell 2
	 * is not read. It returns null when the row is too short or has no parentheses.
	 */
	protected SnoTelStation getStation(Vector<String> tableRow)
	{
		SnoTelStation station = new SnoTelStation();
		int size = tableRow.size();
    if(size < 9)
      return null;

      String  nameLine;
      
      station._stateCode = removeHTML(tableRow.get(0)); 
      station._start = removeHTML(tableRow.get(3));
      station._latitude = removeHTML(tableRow.get(4));
      station._longitude = removeHTML(tableRow.get(5));
      station._elevation = removeHTML(tableRow.get(6));
      station._county = removeHTML(tableRow.get(7));
      station._huc = removeHTML(tableRow.get(8));
      // second cell holds "NAME (SITENUM)"
      nameLine = removeHTML(tableRow.get(1));
      int idx = nameLine.indexOf("(");
      if(idx == -1)
        return null;     
      // The name stops one character before "(", which is expected to be a space. For example,
      // "Mud Flat (123)" gives the name "Mud Flat" and the site number "123".
      station._stationName = nameLine.substring(0, idx - 1).trim();
      nameLine = nameLine.substring(idx + 1); 
      idx = nameLine.indexOf(")");
      if(idx == -1)
        return null;
      station._siteNum = nameLine.substring(0, idx).trim();
      return station;
	}

	/**
	 * Returns the text between the first ">" and the next "</", trimmed, or "" if either is
	 * missing. For example, "<td> Utah </td>" gives "Utah", but "<td><b>X</b></td>" gives "<b>X",
	 * because only the first tag is stripped.
	 */
	public String removeHTML(String line) {
		int idx = line.indexOf(">");
		if (idx == -1) return "";
		line = line.substring(idx+1);
		idx = line.indexOf("</");
		if (idx == -1) return "";
		line = line.substring(0, idx).trim();
		return line;
	}


	/**
	 * Degrees come from the text before "&", and minutes from the text between the first ";" and
	 * an apostrophe (or the end of the string). Seconds always stay 0. For example, "45&deg; 7"
	 * gives "450700". If "&" is missing or comes first, the result is "00000".
	 */
	protected String toDeg(String degCode)
	{
			int deg = 0, min = 0, sec = 0;
			int idx = degCode.indexOf("&");
			if (idx > 0)
			{
				deg = Integer.parseInt(degCode.substring(0, idx).trim());
				idx = degCode.indexOf(";");
				int jdx = degCode.indexOf("'");
				if(jdx <0)
					jdx = degCode.length();
				min = Integer.parseInt(degCode.substring(idx+1, jdx).trim());
			}
			StringBuffer sb = new StringBuffer();
			sb.append(Integer.toString(deg));
			if (min < 10)
				sb.append("0");
			sb.append(Integer.toString(min));
			if (sec < 10)
				sb.append("0");
			sb.append(Integer.toString(sec));
		return sb.toString();
	}

	/**
	 * Lines are trimmed, and only those longer than 4 characters are kept, which drops bare "<tr>"
	 * lines; each kept line counts as one cell. The line containing "</tr" ends the row and is not
	 * added. End of stream before that line, or any exception, returns null.
	 */
	public Vector<String> getTableRow(BufferedReader reader) {
		Vector<String> tableRow = new Vector<String>();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
        line = line.trim();
        int idx = line.indexOf("</tr");
		if (idx > -1)
			return tableRow;
		if(line.length() > 4)
	        tableRow.add(line);
			}
		}
		catch (Exception e) {
			return null;
		}
		return null;
	}
        
  /**
   * Collects the text between each "<td>" and the "</td>" that follows it, and stops at the first
   * unmatched cell. For example, "<td>a</td><td>b</td>" gives ["a","b"].
   */
  public static String[] getTDStrings(String line)  {
    Vector<String> v = new Vector<String>();
    int idx, jdx;
    idx = 0;
    while((idx = line.indexOf("<td>", idx)) > -1) {
      jdx = line.indexOf("</td>", idx);
      if (jdx < 0)
        break;
      v.add(line.substring(idx+4, jdx));
      idx = jdx;
    }
    return v.toArray(new String[0]);
  }

	/**
	 * Reads a page where sites follow a "Select a Site" line as quoted ID-Name entries; it shares
	 * the thread, status and hand-off steps of retrieveAllStations.
	 */
	protected void retrieveStations(String stateCode)
	{
		final StringBuffer urlStr = new StringBuffer();
		urlStr.append("https://www.wcc.nrcs.usda.gov/cgibin/tab.pl?state=");
		urlStr.append(stateCode);
		System.out.println(urlStr.toString());

		this.setCursor(new Cursor(Cursor.WAIT_CURSOR)); 
		_statusLabel.setText("Retrieved:");
		final StringBuffer buffer = new StringBuffer();
		_statusRunner = new SetStatusRunner();

		Thread t = new Thread("StationRetrievalThread") {
			public void run() {
				URL url = null;
				try {
					url = new URL(urlStr.toString());
				} catch (MalformedURLException ex2) {
					System.out.println("MalformedURLException " + ex2);
					ex2.printStackTrace();
				}
				
				setCurrentStatus("Connecting....");
				long t1 = System.currentTimeMillis();
				InputStream is = null;
				URLConnection connection = null;
				if (_progress != null)
					_progress.setStatusMessage("Opening connection ...");

				try {
					connection = url.openConnection();
					connection.connect();
				} catch (IOException ex) {
					if (_progress == null)
						JOptionPane.showMessageDialog(SnoTelPopulateTableDialog.this, "Unable to access SnoTel web server.", "Failed to connect",
								JOptionPane.WARNING_MESSAGE);
					return;
				}
				long t2 = System.currentTimeMillis();
				if (_debug)
					System.out.println("retrieveStations:took " + (t2 - t1) + " to open connection");

				BufferedReader reader = null;
				// 1) get the input stream
				try {
					int cnt = 0;
					is = connection.getInputStream();
					reader = new BufferedReader(new InputStreamReader(is));
					long t3 = System.currentTimeMillis();
					if (_debug)
						System.out.println("retrieveStations:took" + (t3 - t2) + " to get reader");
					if (_progress != null) {
						_progress.setStatusMessage("Reading Station List.");
					}
					// skip headers

					String line;
					String stationName, stationID;
					line = reader.readLine();
					setCurrentStatus("Reading....");
					boolean found = false;
					// Lines are skipped until the marker line appears, and the entry parsing
					// continues from the line after it.
					while ((line = reader.readLine()) != null) {
						if (line.indexOf("Select a Site") > -1) {
							found = true;
							break;
						}
					}
					if (!found && _progress != null) {
						_progress.setStatusMessage("Failed to Recognize Station List.");
						return;
					}
					SnoTelStation station;
					// each entry is quoted as "ID-Name"
					while ((line = reader.readLine()) != null) {
						int idx = line.indexOf('"');
						if (idx < 0)
							break;
						int jdx = line.indexOf('-', idx);
						if (jdx < 0)
							break;
						stationID = line.substring(idx + 1, jdx).toLowerCase();
						idx = line.indexOf('"', jdx);
						if (idx > 0) {
							stationName = line.substring(jdx + 1, idx);
							// createStation is used so that a station class set through
							// setStationClassname is honoured.
							station = createStation();
							station._stationId = stationID;
							station._stationName = stationName;
							station._stateCode = getSelectedStateCode();
							station._versionName = SnoTelStation.defaultVersionName;
							_stationList.add(station);
							// The label updates after every 15th station to limit event-thread
							// traffic.
							if (++cnt % 15 == 0)
								setCurrentStatus(String.valueOf(cnt));
						}
					}
				}
				catch (IOException ioe) {
					System.out.println("IOException " + ioe);
					ioe.printStackTrace();
					if (_progress != null)
						_progress.setStatusMessage("Error reading List");
				}
				finally {
					if (reader != null)
						try {
							reader.close();
						} catch (IOException ioe) {
						}
				}

				long t9 = System.currentTimeMillis();
				if (_debug)
					System.out.println("retrieveStations:done reading stations took " + (t9 - t1));
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
							// The displayed state name, read from the combo, goes to the panel
							// along with the list.
							_parent.addStations(_stationList, (String)_stateCombo.getSelectedItem());
					}
				});

				if (_progress != null) {
					_progress.setVisible(false);
					SnoTelPopulateTableDialog.this.getContentPane().setVisible(false);
				}
				long t10 = System.currentTimeMillis();
				if (_debug)
					System.out.println("retrieveStations:took " + (t10 - t9) + " to set station list");
				if (_stationList.size() > 0) {
					setCurrentStatus(String.valueOf(_stationList.size()));
					buffer.append(_stationList.size() + " Site locations retrieved.");
					JOptionPane.showMessageDialog(SnoTelPopulateTableDialog.this, buffer.toString(), "SnoTel sites available",
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					buffer.append("No site locations found.\nCheck network connectivity and SnoTel web access availability.");
					JOptionPane.showMessageDialog(SnoTelPopulateTableDialog.this, buffer.toString(), "SnoTel sites available",
							JOptionPane.WARNING_MESSAGE);
				}

				SnoTelPopulateTableDialog.this.setVisible(false);
				SnoTelPopulateTableDialog.this.jButtonCancel_actionPerformed();

			}
		}; // end anonymous inner class

		t.setPriority(Thread.NORM_PRIORITY - 1);
		t.start();
	}
	
  /**
   * Affects the stations created afterwards by every dialog, since the field is static.
   */
  public static void setStationClassname(String classname) {
    _stationClass = classname;
  }

  /**
   * Falls back to a plain SnoTelStation when no class name is set, the class cannot be loaded, it
   * cannot be created with a no-argument constructor, or it is not a SnoTelStation.
   */
  protected SnoTelStation createStation() {
    if (_stationClass == null)
      return new SnoTelStation();
    Class cls;
    try {
      cls = Class.forName(_stationClass);
    } catch (Exception e) {
      return new SnoTelStation();
    }
    Object obj;
    try {
      obj = cls.newInstance();
    } catch (Exception e) {
      return new SnoTelStation();
    }
    if (obj instanceof SnoTelStation)
      return (SnoTelStation) obj;
    return new SnoTelStation();
  }


  // Updates the status label on the event thread when a runner is available
  private void setCurrentStatus(String status) {
    if (_statusRunner != null) {
      _statusRunner.setStatusMessage(status);
      SwingUtilities.invokeLater(_statusRunner);
    } else {
      _currentStatusLabel.setText(status);
    }
  }

  /**
   * Carries the most recent message from the worker thread to the label on the event thread.
   */
  class SetStatusRunner implements Runnable {
    String _msg;

    public SetStatusRunner() {
    }

    public void setStatusMessage(String msg) {
      _msg = msg;
    }

    public void run() {
      _currentStatusLabel.setText(_msg);
    }
  } // end SetStatusRunner


  /**
   * Returns the field itself, so the caller sees later additions made by the retrieval thread.
   */
  public List getStationList() {
  	return _stationList;
  }
}
