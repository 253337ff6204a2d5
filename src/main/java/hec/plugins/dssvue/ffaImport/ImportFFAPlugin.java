/*
 * Registers an "FFA file" import menu item with a DssVue ListSelection. When the item is chosen,
 * it checks that a DSS file is selected and writable, asks for a data file, and parses each line
 * starting with "QR" from fixed columns into a date and a flow value. It then packs the results
 * into a TimeSeriesContainer and opens it in a data entry dialog. main must run before
 * openDataFile, because openDataFile reads the static _listSelection that main sets.
 */
package hec.plugins.dssvue.ffaImport;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.dssgui.TimeSeriesDataEntry;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.util.FortranField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * ImportFFAPlugin is a plugin to DssVue.
 * It adds an "FFA file" import menu item that reads the QR records
 * (month, day, year and flow value in fixed columns) of a data file
 * into a time series and opens it in a data entry dialog.
 */
public class ImportFFAPlugin {
	/**
	 * Set by main and read by openDataFile to locate the preferences node. It stays null until
	 * main receives a ListSelection.
	 */
	private static ListSelection _listSelection;
	
	public static void main(Object[] args) {
		if(args.length > 0) {
			if(args[0] instanceof ListSelection) {
				_listSelection = (ListSelection)args[0];
			}
		}
		// The anonymous listener below captures this final reference rather than the static field.
		final ListSelection listSelection = (ListSelection)args[0];
		JMenuItem importMenu = new JMenuItem("FFA file");
		importMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String dssFilename = listSelection.getDSSFilename();
				if (dssFilename == null || dssFilename.length() == 0) {
					JOptionPane.showMessageDialog(listSelection,"Please select a DSS File",
							"No File Selected",JOptionPane.WARNING_MESSAGE);
					return;
				}
				CombinedDataManager dataManager = listSelection.getDataManager();
				if (!dataManager.writeAccess()) {
					JOptionPane.showMessageDialog(listSelection,"No write access to file.",
							"Unable to Write",JOptionPane.WARNING_MESSAGE);
					return;
				}				
            			
				Vector times = new Vector();
				Vector vals = new Vector();
				// On cancel this is null, so new FileReader(null) throws inside the try. The catch
				// then stays silent and leaves times empty.
				File file = openDataFile();
				FortranField[] ff = new FortranField[4];
				ff[0] = new FortranField(9,10);  //Date MM
				ff[1] = new FortranField(11,12); //Date DD
				ff[2] = new FortranField(13,16); //Date CCYY
				ff[3] = new FortranField(17,24); //Data 
				BufferedReader reader;
				try {
					reader = new BufferedReader(new FileReader(file));
					String line;
					while ((line = reader.readLine()) != null) {
						if (line.startsWith("QR")) {
							String[] fields = FortranField.parseFixedFormat(line, ff);
							// Blank month or day fields default to December 31, so a record with
							// only a year lands on that year's last day. Year has no default: a
							// blank year makes Integer.valueOf throw, which ends the import
							// through the catch.
							int month = 12;
							int day = 31;
							int year = 0;
							HecDouble val = new HecDouble();
							if (fields[0].trim().length() > 0) {
								month = Integer.valueOf(fields[0]).intValue();
							}
							if (fields[1].trim().length() > 0) {
								day = Integer.valueOf(fields[1]).intValue();
							}
							year = Integer.valueOf(fields[2]).intValue();
							val.set(fields[3]);
							HecTime hecTime = new HecTime();
							// The last argument is minutes into the day, so 1440 places each value
							// at the end of its day.
							hecTime.setYearMonthDay(year, month, day, 1440);
							times.add(hecTime);
							vals.add(val);
						}
					}
					reader.close();
				} catch (Exception e1) {
					// An error dialog appears only when a file was actually chosen. A cancelled
					// chooser falls through to the empty check below.
					if (file != null) {
						JOptionPane.showMessageDialog(listSelection, "Unable to read " + file.getName()
								+ ": " + e1, "Import Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				// Nothing read (chooser cancelled or no QR records)
				if (times.isEmpty()) {
					return;
				}
				TimeSeriesContainer timeSeriesContainer = new TimeSeriesContainer();
				timeSeriesContainer.numberValues = times.size();
				timeSeriesContainer.times = new int[timeSeriesContainer.numberValues];
				timeSeriesContainer.values = new double[timeSeriesContainer.numberValues];
        
		//Copy the parsed times and values into the container
				for (int i = 0; i < timeSeriesContainer.times.length; i++) {
					HecTime hecTime = (HecTime) times.elementAt(i);
					timeSeriesContainer.times[i] = hecTime.value();
					HecDouble val = (HecDouble) vals.elementAt(i);
					timeSeriesContainer.values[i] = val.value();
					if (i == 0) {
						// The precision of the first value is applied to the whole series.
						timeSeriesContainer.precision = val.precision();
					}
				}
        	
				// Start and end come from the first and last parsed records in file order, because
				// the records are never sorted. For example, records dated 1950 then 1940 give a
				// start after the end.
				timeSeriesContainer.startTime = timeSeriesContainer.times[0];
				timeSeriesContainer.endTime = timeSeriesContainer.times[timeSeriesContainer.numberValues-1];                   
				timeSeriesContainer.units = "CFS";
				timeSeriesContainer.type ="INST-VAL";
				timeSeriesContainer.parameter = "FLOW";
				// Fixed DSS pathname with the A, B and D parts left empty.
				timeSeriesContainer.fullName = "///FLOW//IR-CENTURY/FFA/"; 
				TimeSeriesDataEntry timeSeriesDataEntry = new TimeSeriesDataEntry(listSelection,
						dataManager, timeSeriesContainer);
				// Nothing is stored here: the dialog receives the data manager together with the
				// container.
				timeSeriesDataEntry.setVisible(true);				
			}
		});

		listSelection.registerImportPlugin(null, importMenu, null);
	}

	/**
	 *  Open a data file with a file chooser, remembering the last import directory.
	 */
	public static File openDataFile() {
		// The last directory is kept under "importdirectory" in the node for the ListSelection's
		// class. The empty default makes the first use open the chooser at its standard directory.
		Preferences preferences = Preferences.userNodeForPackage(_listSelection.getClass());
		String importdirectory = preferences.get("importdirectory", "");
		JFileChooser chooser;
		if (importdirectory.length() > 0) {
			chooser = new JFileChooser(importdirectory);
		} else {
			chooser = new JFileChooser();
		}
		chooser.setDialogTitle("Enter data file to import");
		chooser.setMultiSelectionEnabled(false);
		int result = chooser.showOpenDialog(null);
		// Cancelling or closing the dialog gives null.
		File file = (result == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;
		if (file != null) {
			// The directory is saved only after approval, so a cancel keeps the previous one.
			File curDir = chooser.getCurrentDirectory();
			preferences.put("importdirectory", curDir.getAbsolutePath());
		}
		return file;
	}
}
