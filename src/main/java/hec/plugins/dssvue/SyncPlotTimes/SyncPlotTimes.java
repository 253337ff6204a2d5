package hec.plugins.dssvue.SyncPlotTimes;

import hec.dssgui.DataReference;
import hec.dssgui.DataReferenceSet;
import hec.dssgui.ListSelection;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.util.CalendarField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;

public class SyncPlotTimes {

	ListSelection _listSelection;	//Main DSS Vue list
	
	static String pref = "MultipleDates";	//Used to track time windows in DssVue
	
	JDialog dialog = null;

	//Constructor

	public SyncPlotTimes() {
	}	//Constructor
	
	//Setup

	public void setParent(ListSelection listSelection) {
		_listSelection = listSelection;
	}	//setParent

	//Main
	
	public static void main(Object[] args) {

		Object obj = args[0];	//See if one argument was passed
		// The first argument must be the ListSelection. An empty args array throws before this
		// check.
		if (!(obj instanceof ListSelection)) return;	//Safety Don't go on w/o list
		ListSelection listSelection = (ListSelection) args[0];	//Get list argument
		
		final SyncPlotTimes plugin = new SyncPlotTimes();	//Create plugin to register
		plugin.setParent(listSelection);
		
		//Provide menu selections for the plugin
		JMenuItem setmenu = new JMenuItem("Set Times for Sync");
		JMenuItem plotmenu = new JMenuItem("Plot Synced Data Sets");
		
		//Set menu action - collect time windows
		setmenu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				plugin.setTimes();
			}			
		});
		
		//Plot menu action - get the data and plot
		plotmenu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				plugin.plotSync();
			}			
		});

		//Register menus with the list
		listSelection.registerPlugin(3, setmenu);
		listSelection.registerPlugin(3, plotmenu);
	
	}	//main
	
	
	//plotSync - Plot function after data is read
	
	public void plotSync() {
		
		//Get the data
		Vector data = getData();	//One data set read, minumum is one time window
		if (data == null || data.size() == 0) return;	//nothing to plot
		
		//Set up an array for up to six data sets
		Vector dataSets[] = null;
		
		//For now just plot one set
		dataSets = new Vector[6];	//On set to copy to up to six Alternates
		dataSets[0] = data;						//Copy the only set
		for (int i=1; i<6; i++) dataSets[i] = null;	//Clear the others
		_listSelection.plot(dataSets);			//Plot
		
	}	//plotSync
	
	//getData - Routine to get data
	
	public Vector getData() {

		//Safety - Nothing selected
		if (_listSelection.getSelectionList().size() == 0) {
			JOptionPane.showMessageDialog(_listSelection,"No records selected","Cannot read data",JOptionPane.WARNING_MESSAGE);
			return new Vector();
		}

		//Get the time windows
		HecTimeArray htime = getDates();	//Collect the dates from list
		// Without stored windows, the set-times dialog opens and the dates are read again. The
		// dialog is shown visible and not waited on here, so the second read can still find
		// nothing, and an empty Vector is returned.
		if (htime == null) {
			setTimes();	//Window sets have not been specified
			htime = getDates();
			if (htime == null) return new Vector();	//Safety
		}
		
		//Safety - htime should be in starting/ending pairs
		int numberTimes = htime.numberElements();
		int numberSets = numberTimes/2;
		// An odd count only raises a warning and does not stop the read. The integer division
		// drops the trailing unpaired date, so 5 stored dates give 2 windows.
		if (numberSets*2 != numberTimes) {
			JOptionPane.showMessageDialog(_listSelection, "Invalid time windows sets");
		}
		
		//Safety - Get the selected data sets
		DataReferenceSet drsls = _listSelection.getSelectionList();	//Selected references from list
		DataReferenceSet drs = new DataReferenceSet();				//To save new references with time windows
		
		
		//Create new DataReferenceSet with data sets equal to number of specified time windows
		for (int i=0; i<drsls.size(); i++) {
			DataReference dr = (DataReference) drsls.get(i);
			int count = 0;
			
			for (int j=0; j < numberSets; j++) {	//Loop through the time window sets
				DataReference drc = (DataReference) dr.clone();	//duplicate record reference
				// Each window takes two consecutive entries, start then end, so count advances by
				// 2 per set. The window spans 0001 on the start day through 2400 on the end day.
				// Every selected record gets one clone per window: 3 records and 2 windows make 6
				// references.
				String tw = htime.element(count++).date(104) + " 0001" + ", " +
							htime.element(count++).date(104) + " 2400";
				drc.setTimeWindow(tw);
				drs.add(drc);
			}	//time window sets
			
		}	//each selected record
		
		//Now read the data with time windows
		Vector dataSets[] = _listSelection.readData(drs, false);
		
		//Sync the display times
		_listSelection.syncDisplayTimes(dataSets[0], true);
		
		// Only the first group returned by readData is used.
		return dataSets[0];
	
	}	//getData
	
	protected void setTimes() {

		HecTimeArray htimes;
		int number = 0;

		//Find out how many time windows (data sets) to specify
		String snumber = JOptionPane.showInputDialog(_listSelection, "How many time windows (data sets)\n" +
				"do you want to specify?\n(Use zero to clear all)",
				""  );

		// The dialog returns null when cancelled, and nothing changes.
		if (snumber == null) return;
		
		if (snumber.trim().length() > 0) {
			// Input that is not an integer is reported and nothing changes. A blank entry counts as
			// zero and clears the stored windows.
			try {
				number = (Integer.parseInt(snumber));
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(_listSelection, "Invalid number of time windows", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (number < 0) return;
		}
		
		if (number == 0) {
			//Clear records
			storeDates("");
			return;
		} 

		// Stored dates, or null, prefill the new dialog in order. When the new count exceeds the
		// stored pairs, the extra panels start empty.
		htimes  = getDates();	//Retrieve the previously stored dates

		//build dialog to input date/time registers for each item/dialog
		
		build(number, htimes);
		
	}	//setTime

	//Read the stored time windows from preferences
	protected HecTimeArray getDates() {
		HecTimeArray htime;
		
		//Pull time ranges from preferences
		Preferences preferences = _listSelection.getPreferences();	//Get preferences
		
		//Get previous value for this prefrence
		java.lang.String dateString = preferences.get(pref, "");
		// No stored windows is reported as null, not as an empty array; callers test for null.
		if (dateString.length() == 0) return null;
		
		//Convert the string to HecTime array
		String s[] = dateString.split(" ");
		htime = new HecTimeArray(s.length);
		for (int i=0; i<s.length; i++) {
			// Each token must be an integer day number. A non-numeric token throws
			// NumberFormatException and aborts the whole read.
			int julian = Integer.parseInt(s[i]);
			htime.element(i).setJulian(julian);
		}
		
		return htime;
		
	}	//getDates
	
	//Save the time windows in a HecDSSVue perferences
	protected void storeDates(String dateString) {
		
		Preferences preferences = _listSelection.getPreferences();	//Get preferences
		
		//Remove?
		if (dateString.length() == 0) {
			// An empty string means clear: the key is removed and the user is told. Any other
			// string replaces the stored windows.
			preferences.remove(pref);
			JOptionPane.showMessageDialog(_listSelection, "Multiple Dates Cleared");
		}
		else {
			//Save to DssVue preferences
			preferences.put(pref, dateString);	//Save preference string
		}
		
	}	//storeDates
	
	//build - Creates the dialog to input date/time windows
	
	protected void build(int number, HecTimeArray htimes) {
	final JDialog tdialog = new JDialog();
	dialog = tdialog;
	tdialog.setTitle("Set multiple time windows for Synced time comparison");
	tdialog.setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.insets = RmaInsets.insets(5, 5, 5, 5);
	
	//Build a panel for each set of time windows and add to dialog
	final Vector<DatePanel> tpanels = new Vector<DatePanel>(number);
	int count = 0;
	
	for (int i=0; i<number; i++) {
		DatePanel dp = new DatePanel();
		//Initialize?
		if (htimes != null && count < htimes.numberElements()) {
			//There is something to intialize with
			dp.setStartDate(htimes.element(count++));
			if (count < htimes.numberElements()) {
				dp.setEndDate(htimes.element(count++));
			}
		}
		
		//Create a panel to hold this set and add to dialog
		JPanel p = dp.getPanel();
		p.setBorder(new TitledBorder(
				new EtchedBorder()
				,"Time window for data set " + Integer.toString(i+1)
				)
		);
		tdialog.add(p,gbc);
		tpanels.add(dp);
		
		//Advance the grid for next time window set
		gbc.gridy++;
	} 
	
	//Add Command Panel (Okay and Cancel) to the Dialog Panel
	final ButtonCmdPanel _cmdPanel = new ButtonCmdPanel(12);
	tdialog.add(_cmdPanel, gbc);
	
	//Add Command Panel listener to process events
	_cmdPanel.addCmdPanelListener(
	  new ButtonCmdPanelListener() {
	    public void buttonCmdActionPerformed(ActionEvent event)
	    {
	      // Invoke function according to pressed and dispatch accordingly
	      switch(event.getID()) { 

	        // Event IDs 4 and 8 are the cancel and okay codes handled here. Other buttons are
	        // ignored.
	        case 4: cancelButton(tdialog);	//Cancel pressed
	        break;

	        case 8: okayButton(tpanels,tdialog);	//Okay pressed
	        break;
	             
	      }
	    }
	  }
	);
	
	//Size and paint the dialog
	tdialog.setSize(500,number*80 + 100);
	tdialog.setLocation(100,100);
	tdialog.setVisible(true);
	
	}	//build
	
	//okayButton
	
	protected void okayButton(Vector<DatePanel> tpanels, JDialog tdialog) {
		
		String dates = "";	//jul jul jul jul ...
		//Extract dates from each set of time windwows
		for (int i=0; i<tpanels.size(); i++) {
			DatePanel dp = tpanels.get(i);
			// Panels without two parseable dates are skipped without notice, so the saved list can
			// hold fewer pairs than panels. If every panel is skipped, the empty string clears the
			// preference.
			if (dp.validDates()) {
				if (dates.length() > 0) dates = dates + " ";	//Append space for next set
				dates = dates + dp.getStartJulian() + " " + dp.getEndJulian();
				// The pair is already added to dates before this check, but returning here skips
				// storeDates, so nothing from this press is saved and the dialog stays open.
				if (!dp.datesAscend()) {
					JOptionPane.showMessageDialog(_listSelection, "Dates are not ascending for data set " + (i+1), "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				
			}
		}	//each set
		
		//Save to DssVue preferences
		storeDates(dates);
		//Close down the dialog
		tdialog.setVisible(false);	//Close down
		tdialog.dispose();
		
		} //okayButton
	
	//cancelButton 
	
	protected void cancelButton(JDialog tdialog) {
		//Close down the dialog
		tdialog.setVisible(false);	//Close down
		tdialog.dispose();
			
		
	}	//cancelButton
	
	protected class DatePanel {
		
		protected CalendarField _startDateFld;;
		protected CalendarField _endDateFld;
		protected JPanel panel;
			
		DatePanel() {
			build();
		}	//constructor
		
		//Support Routines
		
		public JPanel getPanel() {
			return panel;
		}	//getPanel
		
		//Valid dates entered method
		public boolean validDates() {
			//Check start
			HecTime htime = new HecTime();
			int stat = htime.setDate(_startDateFld.getText());
			if (stat != 0) return false;	//not valid
			//Check end
			stat = htime.setDate(_endDateFld.getText());
			if (stat != 0) return false;	//not valid
			return true;	//both OK	
		}	//validDate
		
		public boolean datesAscend() {
			//Check start
			HecTime start = new HecTime();
			HecTime end   = new HecTime();
			int stat = start.setDate(_startDateFld.getText());
			start.setTime("0001");	//default starting time
			if (stat != 0) return false;	//not valid
			//Check end
			stat = end.setDate(_endDateFld.getText());
			// End is taken at 2400 and start at 0001, so equal start and end dates still count as
			// ascending: a one-day window.
			end.setTime("2400");	//last minute of day
			if (stat != 0) return false;	//not valid
			// Only an end day earlier than the start day fails.
			if (end.lessThanEqualTo(start)) return false;
			return true;	//both OK and end >start
		}	//datesAscend
		
		
		//getStartJulian method
		public String getStartJulian() {
			if (!validDates()) return "";	//Safety
			HecTime start = new  HecTime();	//Create working HecTime
			start.setDate(_startDateFld.getText());
			if (!start.isDateDefined()) return "";	//try again
			int jul = start.julian();
			return Integer.toString(jul);
		}	//getStartJulian
		
		public String getEndJulian() {
			if (!validDates()) return "";	//Safety
			HecTime end = new  HecTime();	//Create working HecTime
			end.setDate(_endDateFld.getText());
			if (!end.isDateDefined()) return "";	//try again
			int jul = end.julian();
			return Integer.toString(jul);
		}	//getEndJulian
		
		//setDate - set the date based on HecTime
		
		public void setStartDate(HecTime htime) {
			if (htime.isDateDefined()) {
				_startDateFld.setText(htime.date(7));
				_startDateFld.setDefaultDate(htime,true);
			}
		}
	
		public void setEndDate(HecTime htime) {
			if (htime.isDateDefined()) {
				_endDateFld.setText(htime.date(7));
				_endDateFld.setDefaultDate(htime,true);
			}
		}
	
		//build


		protected JPanel build() {
			
			//Create a custom CalendarField
			_startDateFld = new CalendarField() {
				
				//Override setText to auto update default date
				
				public void setText(String text) {
					// Any setText, including prefill from stored dates, also tries to default the
					// end date.
					super.setText(text);
					checkEndDate();
				}
				
			};	//_startDateFld
			
			//Create default CalendarField
			_endDateFld = new CalendarField();
	
			//Add listeners to track focus changes
	
			_startDateFld.addFocusListener(new FocusListener() {
				public void focusLost(FocusEvent event) {
					startDateUpdated();
				}
				public void focusGained(FocusEvent e) {}
			});
			_endDateFld.addFocusListener(new FocusListener() {
				public void focusLost(FocusEvent event) {
					endDateUpdated();
				}
				public void focusGained(FocusEvent e) {}
			});
	
			//build panel
			panel = new JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			JLabel label = new JLabel("Start Date:");
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 0.;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(10, 5, 0, 5);
			panel.add(label, gbc);
			gbc.gridx++;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.NONE;
			panel.add(_startDateFld, gbc);
			label = new JLabel("End Date:");
			gbc.gridx++;
			gbc.weightx = 0.;
			gbc.fill = GridBagConstraints.NONE;
			panel.add(label, gbc);
			gbc.gridx++;
			gbc.weightx = 1.0;
			gbc.weighty = 0.01;
			gbc.fill = GridBagConstraints.NONE;
			panel.add(_endDateFld, gbc);
	
			//Return the panel - caller will add to the dialog
			return panel;
		
		}	//build
	
		protected void startDateUpdated() {
			String date = _startDateFld.getText().trim();
			// Text of four characters or fewer is not reparsed. Longer text is normalized to date
			// style 7 if it parses.
			if (date.length() > 4) {
				//probably can be parsed/resolved
				HecTime htime = new HecTime(date);
				if( htime.isDateDefined()) {
					_startDateFld.setText(htime.date(7));
					_startDateFld.revalidate();
					_startDateFld.repaint();
					checkEndDate();	//automatically update end date if not set
					// dialog is the outer field and holds the most recently built dialog, so it
					// may be null before the first build.
					if (dialog != null) dialog.repaint();
				}
			}		
		} 	//startDateUpdated
	
		//checkEndDate - Defaults the end date to the start date when no end date is set
		
		protected void checkEndDate() {
			String date = _startDateFld.getText().trim();
			if (date.length() > 4) {
				//probably can be parsed/resolved
				HecTime htime = new HecTime(date);
				// The end date is defaulted only while its field is still empty, so a date the
				// user already typed is never overwritten.
				if( htime.isDateDefined() && _endDateFld.getText().length() == 0) {	//Nothing there yet
					_endDateFld.setDefaultDate(htime,true);		//Default: Set End Date== Start Date
					_endDateFld.revalidate();
					_endDateFld.repaint();
					if (dialog != null) dialog.repaint();
				}
			}		
			
		}	//checkEndDate
		
		protected void endDateUpdated() {
			String date = _endDateFld.getText().trim();
			if (date.length() > 4) {
				//probably can be parsed/resolved
				HecTime htime = new HecTime(date);
				if( htime.isDateDefined()) {
					_endDateFld.setText(htime.date(7));
					_endDateFld.setDefaultDate(htime,true);
					if (dialog != null) dialog.repaint();
				}
			}   
		}	//endDateUpdated
		
	}	//DatePanel

}	//SyncPlotTimes
