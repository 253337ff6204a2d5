package hec.plugins.dssvue.dssutlWD;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.util.ObservableClass;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Class to allow exporting from HEC-DSS data objects to DSSUTL Write Data file format.
 */

public class DssutlExport {
    protected ObservableClass _observer = new ObservableClass();
    protected Vector _observers = new Vector();
    protected StringBuffer _errorMessage = new StringBuffer();
    protected Vector[] _data;
    /**
     * Creates an exporter for the given data sets.
     */
    public DssutlExport(Vector[] data) {
        System.out.println("Dssutl WD Export, developmental version 1.1");
        _data = data;
    }

	/**
	* Start the export process.
	*/
    public void begin() {
        File file = openDataFile();
        if (file != null) {
			startExport(file);
        }
	}

    /**
     * Get the output DSSUTL Write Data file.
     *
     * @return java.io.File File to which data will be written.
     */
    public File openDataFile() {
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
		JFileChooser chooserAlias = chooser;
        chooser.setDialogType(chooserAlias.SAVE_DIALOG);
		// The chooser is shown with the open dialog call even though its type is set to save; the
		// selected file is read only when the dialog is approved.
		int result = chooser.showOpenDialog(null);
        File file = (result == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;
        // The last directory is remembered only when a file was chosen, and is shared under the
        // same preference key as the importer in this package.
        if (file != null) {
        	File curDir = chooser.getCurrentDirectory();
        	preferences.put("importdirectory", curDir.getAbsolutePath());
        }
		return file;
    }

    /**
     * Write DSSUTL data to the requested file.
     *
     * @param java.io.File File that will be written to.
     */
    public void startExport(File file) {
		int count = 0;
		try{
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
	        // data 0 is time series
	        // data 1 is paired data
	        // data 2 is text data
        	for (int i=0; i<_data.length; i++) {
        		if (_data[i] != null && _data[i].size() > 0) {
		        	// Slot 0 holds time series, slot 1 paired data and slot 2 text; the slot
		        	// index, not the element type, picks the writer, and elements of the wrong
		        	// type are skipped inside each writer.
		        	if (i == 0) {
		        		count = count + processTs(out, _data[i]);
		        	}
		        	else if (i == 1) {
		        		count = count + processPd(out, _data[i]);
		        	}
		        	else if (i == 2) {
		        		count = count + processTx(_data[i]);
		        	}
		        	else {
		        		String what;
		        		if (_data[i].elementAt(0) instanceof DataContainer) {
		        			DataContainer dc = (DataContainer)_data[i].elementAt(0);
		        			what = dc.fullName;
		        		}
		        		else {
		        			what = _data[i].elementAt(0).toString();
		        		}
	        			JOptionPane.showMessageDialog(null,"DSSUTL WD format not supported for this data type" + "\n" + what, "Export to DSSUTL data", JOptionPane.WARNING_MESSAGE);
		        		break;
		        	}
		        }
			}
			// The END FILE marker is written only when at least one data set went out; with
			// nothing written the file is still created and left empty.
			if (count > 0) {
				out.println("END FILE");
				out.flush();
				JOptionPane.showMessageDialog(null,count + " data sets written to file " + file.getAbsolutePath(), "Export to DSSUTL data", JOptionPane.INFORMATION_MESSAGE);
			}
			out.close();
	    }
		catch(Exception e) {
			JOptionPane.showMessageDialog(null,"Error writing to file " + file.getAbsolutePath() + "\n" + e.toString(), "Export to DSSUTL data", JOptionPane.WARNING_MESSAGE);
		}
		return;
	}

    /**
     * Writes each time series as a pathname line, three header lines, one line per value and END
     * DATA; returns how many series were written.
     */
    protected int processTs(PrintWriter out,Vector containers) {
		int count = 0;
		// The write stamp in each header is taken once, so every series in one export shows the
		// same date and time.
		HecTime current = new HecTime(0);
		current.setCurrent();
		HecTime hecTime = new HecTime();
		HecDouble hecDouble = new HecDouble();
		for (int i=0; i<containers.size(); i++) {
			Object obj = containers.elementAt(i);
			if (obj instanceof TimeSeriesContainer) {
				TimeSeriesContainer tsc = (TimeSeriesContainer)obj;
				out.println(tsc.fullName);
				count++;
				StringBuffer line = new StringBuffer(80);
				// A positive interval marks a regular series (RT), otherwise irregular (IT); a
				// trailing D or S gives double or single storage.
				if (tsc.interval > 0)
					line.append("RT");
				else
					line.append("IT");
				if (tsc.storedAsdoubles) { 
					line.append("D");
				}
				else {
					line.append("S");
				}
				line.append("  Ver:  1   Prog:DssVue  LW:");
				line.append(current.date(114));
				line.append("  ");
				line.append(current.time());
				line.append("   Tag:Tag        Prec:");
				line.append(tsc.precision);
				out.println(line.toString());
				line = new StringBuffer();
				line.append("Start: ");
				hecTime.set(tsc.startTime);
				line.append(hecTime.date(104));
				line.append(" at ");
				line.append(hecTime.hourMinutes());
				line.append(" hours;   End: ");
				hecTime.set(tsc.endTime);
				line.append(hecTime.date(104));
				line.append(" at ");
				line.append(hecTime.hourMinutes());
				line.append(" hours;  Number: ");
				line.append(tsc.numberValues);
				out.println(line.toString());
				line = new StringBuffer();
				line.append("Units: ");
				line.append(tsc.units);
				line.append("    Type: ");
				line.append(tsc.type);
				if (tsc.quality != null)
					line.append("   Quality:1");
				out.println(line.toString());
				// A precision of -1 is written as 5 decimal places when formatting values, while
				// the header still shows -1.
				int precision = tsc.precision;
				if (precision == -1)
					precision = 5;
				for (int j=0; j<tsc.values.length; j++) {
					hecTime.set(tsc.times[j]);
					hecDouble.set(tsc.values[j], precision);
					line = new StringBuffer();
					line.append(hecTime.date(104));
					line.append(", ");
					line.append(hecTime.hourMinutes());
					line.append(";   ");
					// Undefined values are written as -901.0 so the importer reads them back as a
					// value rather than a blank.
					if (!hecDouble.isDefined()) {
						line.append("-901.0");
					}
					else {
						line.append(hecDouble.toString());
					}
					out.println(line.toString());
					// Each quality flag goes on its own line after its value, as 8 hex digits in
					// parentheses; for example 5 becomes (00000005).
					if (tsc.quality != null) {
						line = new StringBuffer();
						line.append("                   (");
						String s = Integer.toHexString(tsc.quality[j]);
						int len = s.length();
						String hex = ("00000000".substring(len) + s);
						line.append(hex);
						line.append(")");
						out.println(line.toString());
					}
				}
				out.println("END DATA");
			}
		}
		return count;
	}

    protected int processPd(PrintWriter out,Vector containers) {
		int count = 0;
		HecTime current = new HecTime(0);
		current.setCurrent();
		for (int i=0; i<containers.size(); i++) {
			Object obj = containers.elementAt(i);
			if (obj instanceof PairedDataContainer) {
				PairedDataContainer pdc = (PairedDataContainer)obj;
				out.println(pdc.fullName);
				count++;
				StringBuffer line = new StringBuffer(80);
				if (pdc.storedAsdoubles) { 
					line.append("PDD");
				}
				else {
					line.append("PD");
				}
				line.append("  Ver:  1   Prog:DssVue  LW:");
				line.append(current.date(114));
				line.append("  ");
				line.append(current.time());
				line.append("   Tag:Tag        Prec:");
				if (pdc.xprecision < 0) {
					line.append(pdc.xprecision);
				}
				else {
					// Precisions are packed into one number as x times 10 plus y, so x 2 and y 3
					// give 23; a negative x is written alone.
					int prec = pdc.xprecision * 10 + pdc.yprecision;
					line.append(prec);
				}
				out.println(line.toString());
				line = new StringBuffer();
				// IHORIZ is 2 when the axes are switched and 1 otherwise; the importer reads it
				// back from the sixth word of this line.
				line.append(pdc.numberCurves);
				line.append(" Curve(s), ");
				line.append(pdc.numberOrdinates);
				line.append(" Ordinates.  IHORIZ: ");
				if (pdc.switchXyAxis)
					line.append("2");
				else
					line.append("1");
				out.println(line.toString());
				line = new StringBuffer();
				line.append("First Var. Units: ");
				line.append(pdc.xunits);
				line.append("   Type: ");
				line.append(pdc.xtype);
				line.append(" Second Var. Units: ");
				line.append(pdc.yunits);
				line.append("   Type: ");
				line.append(pdc.ytype);
				out.println(line.toString());
				
				if (pdc.labelsUsed && pdc.labels != null) {
					for (int j=0; j<pdc.labels.length; j++) {
						line = new StringBuffer();
						line.append("Label ");
						line.append(j+1);
						line.append(": ");
						line.append(pdc.labels[j]);
						out.println(line.toString());
					}
				}
				// All x ordinates come first, then each curve's y ordinates in curve order, one
				// value per line, matching the order the importer reads.
				for (int j=0; j<pdc.xOrdinates.length; j++) {
					out.println(pdc.xOrdinates[j]);
				}
				for (int j=0; j<pdc.yOrdinates.length; j++) {
					for (int k=0; k<pdc.yOrdinates[j].length; k++) {
						out.println(pdc.yOrdinates[j][k]);
					}
				}
				out.println("END DATA");
			}
		}
		return count;
	}

    /**
     * Text data is not written; returning 0 keeps it out of the data set count.
     */
    protected int processTx(Vector containers) {
		return 0;
	}

	/**
	* Adds an observer to data export events.
	* @param o Object that implements java.util.Observer to be added to Observer list.
	*/
    public void addObserver(Observer o) {
        if (_observer != null) {
            _observer.addObserver(o);
        }
    }

	/**
	* Removes a particular observer from the Observer list if it is found.
	* @param o Object that implements java.util.Observer to be deleted from Observer list.
	*/
    public void removeObserver(Observer o) {
        if (_observer != null) {
            _observer.deleteObserver(o);
        }
        // The observer vector is never added to here, so removing from it has no effect on
        // notifications.
        _observers.remove(o);
    }

	/**
	* Cleans up the observer objects when this object is done being used.
	*/
    public void close() {
        if (_observer != null) {
            _observer.deleteObservers();
        }
    }

	/**
	* Notify all observers in the Observer list that a data export event has
	* completed. This is in addition to any other failure notifications that
	* may occur. This will be the only notification that matters if the
	* export was successful.
	*/
    protected void exportComplete() {
        ActionEvent event = new ActionEvent(this, 0, "exportComplete");
        if (_observer != null) {
            _observer.notifyObservers(event);
        }
    }

	/**
	* Returns the Error Message that was generated by an Export object.
	* @return String Information from this Export object.
	*/
    public String getMessage() {
		return _errorMessage.toString();
    }
}
