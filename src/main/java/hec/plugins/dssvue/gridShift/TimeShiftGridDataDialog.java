/*
 * Shows a dialog that shifts a set of gridded DSS records in time by a number of hours, days or
 * years and writes them under new pathnames. The constructor builds the controls, stores the grids
 * and fills the read-only summary fields before showing itself. Saving reads the shift and
 * recomputes each record's start and end from its original pathname parts. It then updates the
 * record's GridInfo, asks before overwriting an existing record and stores the grid through
 * storeGriddedData. The flags _yesToAll and _canceled carry the overwrite answers across one save.
 */
package hec.plugins.dssvue.gridShift;

import hec.client.FileChooserFld;
import hec.dssgui.ListSelection;
import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecTime;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextField;
import rma.util.RMAConst;
import rma.util.RMAIO;

public class TimeShiftGridDataDialog extends RmaJDialog {

	/**
	 * This is the local code for the year unit in saveForm; hours and days use 2 and 3.
	 */
	private static final int YEAR = 4;

	private RmaJTextField _origFilenameFld;
	private RmaJIntegerField _numGridsFld;
	private FileChooserFld _outFileNameFld;
	private RmaJIntegerField _shiftAmtFld;
	private RmaJComboBox _shiftTypeFld;
	private ButtonCmdPanel _cmdPanel;
	private String _filename;
	private List<GriddedDataId> _grids;
	private ListSelection _listSelection;
	/**
	 * Set by the "Yes To All" answer so that later records in the same save skip the prompt.
	 */
	private boolean _yesToAll;
	/**
	 * Set by "Cancel"; saveForm leaves its loop right after the record where this was set.
	 */
	private boolean _canceled;

	public TimeShiftGridDataDialog(ListSelection selection, String fileName, List<GriddedDataId> gridData) {
		// The controls must exist before fillForm writes to them, and the fields must be assigned
		// before fillForm reads _filename and _grids.
		super(selection, true);
		buildControls();
		addListeners();
		_listSelection = selection;
		this._filename = fileName;
		this._grids = gridData;
		fillForm();
		pack();
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	/**
	 * Builds two titled panels. The upper one shows the source file and grid count as read-only.
	 * The lower one takes the output file, the shift amount and the unit, with the button panel
	 * below it at row 10.
	 */
	protected void buildControls() {
		getContentPane().setLayout(new GridBagLayout());
		setTitle("Time Shift Gridded Data");
		GridBagConstraints gbc;
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Original Grids"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.weighty = .01;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(panel, gbc);

		JLabel label = new JLabel("File Name:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(label, gbc);

		_origFilenameFld = new RmaJTextField();
		_origFilenameFld.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_origFilenameFld, gbc);

		label = new JLabel("Number of Selected Grids:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(label, gbc);

		_numGridsFld = new RmaJIntegerField();
		_numGridsFld.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_numGridsFld, gbc);

		panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("New Grids"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.;
		gbc.weighty = 1.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(panel, gbc);

		label = new JLabel("Output DSS File:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(label, gbc);

		_outFileNameFld = new FileChooserFld();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_outFileNameFld, gbc);

		label = new JLabel("Shift In Time:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(label, gbc);

		JPanel p2 = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.;
		gbc.weighty = .01;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		panel.add(p2, gbc);

		_shiftAmtFld = new RmaJIntegerField();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		p2.add(_shiftAmtFld, gbc);

		// saveForm matches these labels case-insensitively to pick the shift unit, so renaming one
		// needs the same change there.
		String types[] = { "Hour", "Day", "Year" };

		_shiftTypeFld = new RmaJComboBox(types);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.weighty = .01;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		p2.add(_shiftTypeFld, gbc);

		_cmdPanel = new ButtonCmdPanel(14);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 10;
		gbc.weightx = 1.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_cmdPanel, gbc);
	}
	protected void addListeners() {
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			@Override
			public void buttonCmdActionPerformed(ActionEvent e) {
				// IDs 2 and 8 save and IDs 4 and 8 hide the dialog, so 8 saves first and then
				// closes.
				switch (e.getID()) {
					case 2: {
						saveForm();
						break;
					}
					case 4: {
						setVisible(false);
						break;
					}
					case 8: {
						saveForm();
						setVisible(false);
						break;
					}
				}
			}
		});
	}

	/**
	 * The output file defaults to the source file, so shifted grids go into the same file unless
	 * the user picks another.
	 */
	private void fillForm() {
		_origFilenameFld.setText(_filename);
		_numGridsFld.setValue(_grids.size());
		_outFileNameFld.setText(_filename);
	}

	protected void saveForm() {
		// The flags are reset on each save, so an earlier "Yes To All" or "Cancel" does not carry
		// over.
		_yesToAll=false;
		_canceled=false;
		
		int type;
		String typeStr = (String) _shiftTypeFld.getSelectedItem();
		
		if ("hour".equalsIgnoreCase(typeStr)) {
			type = 2;
		} else if ("day".equalsIgnoreCase(typeStr)) {
			type = 3;
		} else if ("year".equalsIgnoreCase(typeStr)) {
			type = YEAR;
		} else {
			// An unrecognised unit, like an undefined amount below, returns before any file is
			// opened.
			return;
		}
		int amt = _shiftAmtFld.getValue();
		if (RMAConst.isUndefinedValue(amt)) {
			return;
		}
		// These objects are reused for every record; each pass resets them from that record's own
		// pathname.
		HecTime startTime = new HecTime();
		startTime.showTimeAsBeginningOfDay(true);
		HecTime endTime = new HecTime();
		endTime.showTimeAsBeginningOfDay(false);
		DSSPathname pathname = new DSSPathname();

		String outFile = _outFileNameFld.getPath();
		// This handle is used only to check for existing records; storeGriddedData reopens the
		// file by name.
		DSSFile dssFile = DSS.open(outFile);

		for (int i = 0; i < _grids.size(); i++) {
			GriddedDataId gdId = _grids.get(i);

			GridInfo info = gdId.gridInfo;
			GridData data = gdId.gridData;
			// Times always come from the original pathname, so saving twice writes the same shift
			// again rather than doubling it.
			pathname.setPathname(gdId.pathname);
			String start = info.getEndTime();
			String end = info.getStartTime();

			// adjust start/end of dss record
			startTime.set(pathname.getDPart());
			endTime.set(pathname.getEPart());
			// Hours and days use HecTime arithmetic, so a shift of -6 hours moves both ends back
			// six hours and keeps the window length.
			switch (type) {
				case 2: {
					startTime.addHours(amt);
					endTime.addHours(amt);
					break;
				}
				case 3: {
					startTime.addDays(amt);
					endTime.addDays(amt);
					break;
				}
				case YEAR: {
					// Only the year changes. With a shift of 2, year Y becomes Y+2, keeping the
					// month, day and minutes since midnight.
					int year = startTime.year();
					year += amt;
					startTime.setYearMonthDay(
							year, startTime.month(), startTime.day(),
							startTime.minutesSinceMidnight());
					year = endTime.year();
					year += amt;
					endTime.setYearMonthDay(
							year, endTime.month(), endTime.day(), endTime
									.minutesSinceMidnight());
					break;
				}
			}

			// write the start and end time to grid info.
			info.setGridTimes(startTime, endTime);

			// get shifted times
			start = startTime.date(104);
			start += ":".concat(startTime.getTime(false));
			pathname.setDPart(start);
			end = endTime.date(104);
			end += ":".concat(endTime.getTime(false));
			pathname.setEPart(end);

			String newPath = pathname.getPathname();
			// The prompt runs before the cancel check, so a Cancel answer for this record stops
			// the loop before anything is stored.
			boolean overwriteOk = okIfExists(dssFile,newPath);
			if(_canceled){
				break;
			}
			// A "No" skips only this record, and the loop goes on.
			if(overwriteOk){
				storeGriddedData(outFile, newPath, startTime, endTime, gdId.gridInfo, gdId.gridData);
			}
		}
	}


	/**
	 * Returns true without prompting when "Yes To All" was chosen earlier in this save or when the
	 * record is absent.
	 */
	private boolean okIfExists(DSSFile file,String dssPath){
		if(_yesToAll){
			return true;
		}
		
		if( file.recordExists(dssPath)) {
			String filename = file.getFilename();
			filename = RMAIO.getFileFromPath(filename);

			int opt = JOptionPane
					.showOptionDialog(
						this,
						"The file " + filename +
								" already contains the DSS record:\n"
								+ dssPath
								+ "\n\nWould you like to replace the existing record?",
						"Confirm Record Replacement",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null,
						new String[] {"Yes","Yes To All","No","Cancel"},
						"Yes");
			// indexes into the option labels above
			switch(opt){
				case 0:
					return true;
				case 1:
					_yesToAll=true;
					return true;
				case 2:
				// Closing the prompt without choosing is treated the same as "No".
				case JOptionPane.CLOSED_OPTION:
					return false;
				// Cancel also declines this record; the caller then breaks out of its loop.
				case 3:
					_canceled=true;
					return false;					
			}
		}
		// The option index can only be -1 through 3, and each of those is handled above, so this
		// line is reached only when the record did not exist.
		return true; 
	}

	/**
	 * Store data to HEC-DSS.
	 * 
	 * @param gridFile
	 *            DSS file name
	 * @param pathName
	 *            gridded pathname
	 */
	public int storeGriddedData(String gridFile, String pathName,
			HecTime startTime, HecTime endTime, GridInfo info, GridData grid) {

		GriddedData gd;

		// A null file, path or grid returns -1 before any GriddedData is made.
		if (gridFile == null || pathName == null || grid == null || grid == null) {
			System.out.println("storeGriddedData: null arguments recieved");
			return -1;
		}

		// A new GriddedData is made for each call and released by done() after the store, whether
		// or not the store succeeded.
		gd = new GriddedData();
		gd.setDSSFileName(gridFile);
		// A value containing a slash is taken as a full pathname; otherwise it is passed as parts.
		if (pathName.indexOf("/") > -1) {
			gd.setPathname(pathName);
		} else {
			gd.setPathnameParts(pathName);
		}

		// Without a defined end time the record gets a single grid time; otherwise it gets the
		// start-to-end window that saveForm supplies.
		if ((endTime == null) || (endTime.isDefined() == false)) {
			gd.setGridTime(startTime);
		} else {
			gd.setGriddedTimeWindow(startTime, endTime);
		}

		// The library status is returned unchanged; negative values are also printed to standard
		// output.
		int stat = gd.storeGriddedData(info, grid);
		gd.done();
		if (stat < 0) {
			System.out.println("Error in Storing Gridded Data");
			System.out.println("Trying to read Pathname: " + pathName);
			System.out.println("Trying to read file: " + gridFile);
			return stat;
		}
		return stat;
	}
}
