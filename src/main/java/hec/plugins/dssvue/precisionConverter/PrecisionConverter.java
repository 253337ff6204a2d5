/*
 * Converts time-series and paired-data records in the open HEC-DSS file between single- and
 * double-precision storage. The static entry point puts a toolbar button on the list selection,
 * and the button opens a modal dialog built by process. In that dialog the user picks a direction,
 * whether to use the selected or all pathnames, and whether to squeeze the file. OK passes those
 * choices to jButtonOk_actionPerformed, which filters the records by the type code the library
 * reports and rewrites each match with the opposite precision flag. The dialog is kept in a field
 * shared by process and both button handlers.
 */
package hec.plugins.dssvue.precisionConverter;

import hec.dssgui.ListSelection;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.FlatPanelButton;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJRadioButton;

/**
 * Holds the dialog and list selection of the current run, so process must run before either button
 * handler.
 */
public class PrecisionConverter {
    /**
     * Created anew on each process call and read by both handlers for cursor changes and hiding.
     */
    protected JDialog dia;
    protected ListSelection listSelection;
    protected String _versionID = "1.02, April 2006";


    /**
	 * Plug-in entry point: adds a "Precision" button to the list selection toolbar.
	 */
	public static void main(Object[] args) {
		PrecisionConverter plugin = new PrecisionConverter();
		// args[0] must be a ListSelection or this cast throws ClassCastException.
		final ListSelection listSelection = (ListSelection) args[0];
		FlatPanelButton button = new FlatPanelButton ("Precision");
		button.addActionListener (new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// One plugin instance serves every later press of this button, so its fields are
				// overwritten on each press.
				plugin.process(listSelection);
			}
		});
		listSelection.getToolBar().add (button);
	}
	
	/**
	 * Stops with a warning if no file is open or the file is not writable; otherwise builds the
	 * dialog and blocks until it is hidden.
	 */
	protected void process(ListSelection ls) {
        this.listSelection = ls;
        System.out.println("Single - Double Precision Converter Plug-in, version " + _versionID);
        hec.dssgui.CombinedDataManager dataManager = listSelection.getDataManager();
        if (!dataManager.fileOpened()) {
            javax.swing.JOptionPane.showMessageDialog(listSelection,
                    "HEC-DSS file not open.",
                    "Unable to Write", javax.swing.JOptionPane.WARNING_MESSAGE);
            return;
        }
        //Check if user has write access
        if (!dataManager.writeAccess()) {
            javax.swing.JOptionPane.showMessageDialog(listSelection,
                                                      "No write access to file.",
                                                      "Unable to Write",
                                                      javax.swing.JOptionPane.WARNING_MESSAGE);
            return;
        }

        //Create dialog
        dia = new JDialog(listSelection, "Single - Double Precision Converter", true);
        // With no layout manager, every panel and control is placed by the absolute bounds below,
        // stacked at y 0, 58, 120 and 180 inside the fixed 300 by 250 window.
        dia.getContentPane().setLayout(null);
        dia.setSize(300, 250);
        dia.setResizable(false);
        dia.setLocationRelativeTo(listSelection);

        JPanel jPanelDirection = new JPanel();
        jPanelDirection.setLayout(null);
        jPanelDirection.setBorder(new EtchedBorder());
        jPanelDirection.setBounds(0, 0, 300, 60);
        jPanelDirection.setFont(new Font("Dialog", 0, 12));
        dia.getContentPane().add(jPanelDirection);
        final RmaJRadioButton toSingle = new RmaJRadioButton("To Single Precision");
        jPanelDirection.add(toSingle);
        toSingle.setFont(new Font("Dialog", 0, 12));
        toSingle.setBounds(10, 8, 160, 20);
        final RmaJRadioButton toDouble = new RmaJRadioButton("To Double Precision");
        jPanelDirection.add(toDouble);
        toDouble.setFont(new Font("Dialog", 0, 12));
        toDouble.setBounds(10, 30, 160, 20);
        // The group makes the two directions mutually exclusive, so toSingle false means double
        // precision was chosen.
        ButtonGroup dirGroup = new ButtonGroup();
        dirGroup.add(toSingle);
        dirGroup.add(toDouble);
        toSingle.setSelected(true);
        toDouble.setSelected(false);

        JPanel jPanelSelection = new JPanel();
        jPanelSelection.setLayout(null);
        jPanelSelection.setBorder(new EtchedBorder());
        jPanelSelection.setBounds(0, 58, 300, 60);
        jPanelSelection.setFont(new Font("Dialog", 0, 12));
        dia.getContentPane().add(jPanelSelection);
        final RmaJRadioButton selectedPaths = new RmaJRadioButton("Selected Pathnames");
        jPanelSelection.add(selectedPaths);
        selectedPaths.setFont(new Font("Dialog", 0, 12));
        selectedPaths.setBounds(10, 8, 160, 20);
        RmaJRadioButton allPaths = new RmaJRadioButton("All Pathnames in File");
        jPanelSelection.add(allPaths);
        allPaths.setFont(new Font("Dialog", 0, 12));
        allPaths.setBounds(10, 30, 160, 20);
        // Only selectedPaths is read later, and allPaths is implied whenever it is unselected.
        ButtonGroup selGroup = new ButtonGroup();
        selGroup.add(selectedPaths);
        selGroup.add(allPaths);
        selectedPaths.setSelected(true);
        allPaths.setSelected(false);

        JPanel jPanelSqueeze = new JPanel();
        jPanelSqueeze.setLayout(null);
        jPanelSqueeze.setBounds(0, 120, 300, 60);
        jPanelSqueeze.setFont(new Font("Dialog", 0, 12));
        dia.getContentPane().add(jPanelSqueeze);
        final RmaJCheckBox squeezeCheck = new RmaJCheckBox("Squeeze file on completion");
        jPanelSqueeze.add(squeezeCheck);
        squeezeCheck.setFont(new Font("Dialog", 0, 12));
        squeezeCheck.setBounds(10, 10, 250, 20);
        // Squeezing is on by default.
        squeezeCheck.setSelected(true);

        //12 = Cancel (4) | OK (8)
        ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
        cmdPanel.setApplyAlwaysOn(true);
        cmdPanel.setBounds(0, 180, 280, 30);
        dia.getContentPane().add(cmdPanel);
        cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
            public void buttonCmdActionPerformed(java.awt.event.ActionEvent event) {
                // The event ID tells which command button fired, and any ID other than 4 or 8 is
                // ignored.
                switch (event.getID()) {
                case 4:
                    jButtonCancel_actionPerformed();
                    break;
                case 8:
                    // The three choices are read when OK is clicked, not when the dialog was
                    // built.
                    jButtonOk_actionPerformed(listSelection,
                                              toSingle.isSelected(),
                                              selectedPaths.isSelected(),
                                              squeezeCheck.isSelected());
                    break;
                }
            }
        });


        dia.setVisible(true);
    }

    /**
     * Gathers the candidate paths, keeps those whose type matches the source precision, converts
     * each one, optionally squeezes, reports the count and hides the dialog.
     */
    protected void jButtonOk_actionPerformed(ListSelection listSelection, boolean single, boolean selected, boolean squeeze) {
        hec.dssgui.CombinedDataManager dataManager = listSelection.getDataManager();
        //Check if user has write access
        if (!dataManager.writeAccess()) {
            javax.swing.JOptionPane.showMessageDialog(listSelection,
                                                      "No write access to file.",
                                                      "Unable to Write",
                                                      javax.swing.JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The cursor saved here is restored on the no-match path and after the conversion loop.
        java.awt.Cursor oldCursor = dia.getCursor();
        dia.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        Vector pathnames;
        if (selected) {
            //the selection may be a DataReferenceSet or a plain Vector
            Object obj = listSelection.getSelectedPathnames();
            // Any class whose name contains this text must offer a public no-argument
            // getPathnameSet returning a Vector; otherwise the exception is printed and nothing is
            // converted.
            if (obj.getClass().getName().indexOf("DataReferenceSet") > -1) {
                //this is DataReferenceSet
                java.lang.reflect.Method mthd;
                try {
                    mthd = obj.getClass().getMethod("getPathnameSet", null);
                    mthd.setAccessible(true);
                    //returns a vector of pathnames
                    pathnames = (Vector)mthd.invoke(obj, null);
                } catch (Exception e) {
                    System.out.println(e);
                    return;
                }
            } else if (obj instanceof Vector) {
                pathnames = (Vector)obj;
            } else {
                System.out.println("Unrecoginizable ListSelection class");
                return;
            }
        } else {
            pathnames = new Vector();
            // The vector passed in is filled by the data manager with the file's pathnames.
            dataManager.searchDSSPaths("", pathnames);
        }
        Vector pathsToConvert = new Vector();
        Vector dataTypes = new Vector();
        // Only the codes listed below are kept, and the code is stored alongside its path so the
        // next loop can pick the container type without another lookup.
        for (int i = 0; i < pathnames.size(); i++) {
            String path = pathnames.elementAt(i).toString();
            int rtype = dataManager.recordType(path);
            //record type as reported by the library after the lookup above
            rtype = dataManager.zinqir("TYPE");
            // For example, converting to single keeps codes 105, 115 and 205, while converting to
            // double keeps 100, 110 and 200; a path reporting 105 is dropped when double is
            // chosen.
            if (single) {
                if (rtype == 105 || rtype == 115 || rtype == 205) {
                    pathsToConvert.add(path);
                    dataTypes.add(new Integer(rtype));
                }
            } else {
                if (rtype == 100 || rtype == 110 || rtype == 200) {
                    pathsToConvert.add(path);
                    dataTypes.add(new Integer(rtype));
                }
            }
        }

        // When nothing matches, the dialog stays open with its cursor restored, so another
        // direction can be tried.
        if (pathsToConvert.size() == 0) {
            javax.swing.JOptionPane.showMessageDialog(listSelection,
                                                      "No records match data type to convert from.",
                                                      "No records of type selected",
                                                      javax.swing.JOptionPane.WARNING_MESSAGE);
            dia.setCursor(oldCursor);
            return;
        }
        String filename = dataManager.DSSFileName();
        int count = 0;
        // Each record is read, deleted and then written again. A failed read or delete skips the
        // record and leaves it as it was. A failed write triggers a single, unchecked attempt to
        // write it back.
        for (int i = 0; i < pathsToConvert.size(); i++) {
            String path = (String)pathsToConvert.elementAt(i);
            int type = ((Integer)dataTypes.elementAt(i)).intValue();
            hec.dssgui.DataReference dataReference = new hec.dssgui.DataReference(path, filename);
            // Codes from 100 up to 199 go to the time-series branch, and all other kept codes (200
            // and 205) are read as paired data.
            if (type >= 100 && type < 200) {
                //time series
                hec.io.TimeSeriesContainer tsc = new hec.io.TimeSeriesContainer();
                int stat = dataManager.readData(dataReference, tsc);
                if (stat < 0) continue;
                if (single) {
                    // Only this flag changes between read and write, so the values are written
                    // back under the new precision.
                    tsc.storedAsdoubles = false;
                } else {
                    tsc.storedAsdoubles = true;
                }
                Vector del = new Vector(1);
                del.add(path);
                stat = dataManager.delete(del);
                // The record is deleted before the converted copy is written.
                if (stat < 0) continue;
                stat = dataManager.writeData(tsc);
                if (stat < 0) {
                    //write the record back in its original precision
                    tsc.storedAsdoubles = single;
                    dataManager.writeData(tsc);
                    continue;
                }
            } else {
                //paired data
                hec.io.PairedDataContainer pdc = new hec.io.PairedDataContainer();
                int stat = dataManager.readData(dataReference, pdc);
                if (stat < 0) continue;
                if (single) {
                    pdc.storedAsdoubles = false;
                } else {
                    pdc.storedAsdoubles = true;
                }
                Vector del = new Vector(1);
                del.add(path);
                stat = dataManager.delete(del);
                if (stat < 0) continue;
                stat = dataManager.writeData(pdc);
                if (stat < 0) {
                    //write the record back in its original precision
                    pdc.storedAsdoubles = single;
                    dataManager.writeData(pdc);
                    continue;
                }
            }
            // Reached only when read, delete and write all succeed; with three matches and one
            // failed write, the message reads "2 records converted."
            count++;
        }
        StringBuffer mess = new StringBuffer();
        mess.append(count + " records converted.");
        if (squeeze) {
            // A status of 0 counts as success, and any other value is reported as a failure, after
            // the conversions are already done.
            int stat = dataManager.squeeze();
            mess.append("\n");
            if (stat == 0) {
                mess.append("Squeeze completed.");
            } else {
                mess.append("Squeeze failed.");
            }
        }
        // The cursor is restored before the message box, since the box waits for the user.
        dia.setCursor(oldCursor);
        javax.swing.JOptionPane.showMessageDialog(listSelection,
                                                  mess.toString(),
                                                  "Precision changed",
                                                  javax.swing.JOptionPane.INFORMATION_MESSAGE);
        // Hiding the modal dialog lets the setVisible call in process return.
        dia.setVisible(false);
    }


    /**
     * Closes the dialog without converting anything, which also ends the blocking call in process.
     */
    protected void jButtonCancel_actionPerformed() {
        dia.setVisible(false);
    }
}
