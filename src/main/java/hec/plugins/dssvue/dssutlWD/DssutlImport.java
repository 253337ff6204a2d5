package hec.plugins.dssvue.dssutlWD;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.util.ObservableClass;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

/**
 * Class to allow importing DSSUTL Write Data file format datasets into HEC-DSS data objects.
 */

public class DssutlImport {
    protected ObservableClass _observer = new ObservableClass();
    protected Vector _observers = new Vector();
    protected Vector _dataContainers = new Vector();
    protected StringBuffer _errorMessage = new StringBuffer();
    /**
     * Default constructor.
     */
    public DssutlImport() {
        System.out.println("Dssutl WD Import, developmental version 1.2");
    }

	/**
	* Start the import process.
	*/
    public void begin() {
        File file = openDataFile();
        if (file != null) {
			startImport(file);
        }
	}

    /**
     * Get the input DSSUTL Write Data file.
     *
     * @return java.io.File File to be read from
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
        chooser.setDialogTitle("Enter DSSUTL data file to import");
		chooser.setMultiSelectionEnabled(false);
		File file = chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
        if (file != null) {
        	File curDir = chooser.getCurrentDirectory();
        	preferences.put("importdirectory", curDir.getAbsolutePath());
        }
		return file;
    }

    /**
     * Load DSSUTL data from the requested file into memory.
     *
     * @param java.io.File File to be read.
     */
    public void startImport(File file) {
	    // Read errors leave the contents empty and the message set, so the method returns before
	    // any parsing or observer notification.
	    Vector contents = readFile(file);
	    if (contents.size() == 0) {
			return;
	    }
		// check for a line that starts with "/".
		// if found, this is the start of a new record of data.
		// check the next line for RT, IT for time series or PD for paired data.
		// if RT or IT, add a time series container to memory.
		// if PD, add paired data container to memory.
		// call appropriate function for each data set.
		int nlines = contents.size();
		int count = 0;
		boolean found = false;
		// Count is advanced past the line just taken, so it already points at the header line that
		// follows a pathname.
		while (count<nlines) {
			Object obj = contents.elementAt(count++);
			if (obj instanceof String) {
				// A pathname on the last line has no header after it and ends the scan.
				if (count >= nlines) {
					break;
				}
				String line = (String)obj;
				if (line.startsWith("/")) {
					String path = line;
					line = (String)contents.elementAt(count);
					if (line.startsWith("RT") || line.startsWith("IT")) {
						found = true;
						TimeSeriesContainer tsc = new TimeSeriesContainer();
						tsc.fullName = path;
						int newCount = processTS(contents, count, tsc);
						// On a parse failure the container is dropped and count stays just past
						// the pathname, so the scan resumes inside that data set.
						if (newCount > 0) {
							_dataContainers.add(tsc);
							count = newCount;
						}
					}
					else if (line.startsWith("PD")) {
						found = true;
						PairedDataContainer pdc = new PairedDataContainer();
						pdc.fullName = path;
						int newCount = processPD(contents, count, pdc);
						if (newCount > 0) {
							_dataContainers.add(pdc);
							count = newCount;
						}
					}
				}
			}
		}
		// The not-recognized message is added only when no RT, IT or PD header was seen; a
		// recognized but failed set relies on the parser's own message.
		if (_dataContainers.size() <= 0) {
			if (!found) {
				_errorMessage.append("\nFile " + file.getAbsolutePath() + " not recognized as a DSSUTL Write Data file.");
			}
			System.out.println("Error in DSSUTL import");
		}
		// Observers are notified even when nothing was imported.
		importComplete();
		return;
	}


    /**
     * Load DSSUTL Write Data TIme Series from contents into memory.
     * Changes performed to <code>tsc</code> will be reflected in memory.
     *
     * @param contents Vector contents of file.
     * @param count int Location in file to begin with.
     * @param tsc TimeSeriesContainer to hold returned data.
     * @return int index of the line after the data set if successful, or negative for errors.
     */
	protected int processTS(Vector contents, int count, TimeSeriesContainer tsc) {
        Vector valueStrings = new Vector();
		Vector timeStrings = new Vector();
		DSSPathname path = new DSSPathname(tsc.fullName);
		int interval = HecTimeSeriesBase.getIntervalFromEPart(path.ePart());
		String line = (String)contents.elementAt(count++);
		// Everything after PREC: up to the line end must parse as an integer, or a
		// NumberFormatException escapes this method.
		int preLoc = line.toUpperCase().indexOf("PREC:");
		if (preLoc > 0) {
			String p = line.substring(preLoc+5);
			int pre = Integer.valueOf(p).intValue();
			tsc.precision = pre;
		}
		if (line.startsWith("RTD") || line.startsWith("ITD")) {
			tsc.storedAsdoubles = true;
		}

		if (count >= contents.size()) {
			return -1;
		}
		line = ((String)contents.elementAt(count++)).toUpperCase();
//Start: 11FEB2002 AT 12:00 HOURS;   End: 11FEB2002 AT 12:00 HOURS;  Number: 1
		if (line.toUpperCase().indexOf("START") == -1) {
			_errorMessage.append("\nCannot recognize start time.\n");
			_errorMessage.append(tsc.fullName);
			_errorMessage.append("\n");
			_errorMessage.append(line);
			return -1;
		}
		String[] parsed = line.split("\\s+");
		HecTime start = new HecTime();
		// Split words of the start line are expected as START:, date, AT, time, so the date is
		// word 1 and the time word 3.
		start.set(parsed[1],parsed[3]);
		if (!start.isDefined()) {
			_errorMessage.append("\nCannot recognize start time.\n");
			_errorMessage.append(tsc.fullName);
			_errorMessage.append("\n");
			_errorMessage.append(line);
			return -2;
		}

		if (count >= contents.size()) {
			return -1;
		}
		line = ((String)contents.elementAt(count++));
//Units: CFS    Type: INST-VAL
		if (line.toUpperCase().indexOf("UNITS") == -1) {
			_errorMessage.append("\nCannot recognize units.\n");
			_errorMessage.append(tsc.fullName);
			_errorMessage.append("\n");
			_errorMessage.append(line);
			return -3;
		}
		parsed = line.split("\\s+");
		// Units and type are taken from words 1 and 3, so units or a type containing spaces are
		// cut short.
		tsc.units = parsed[1];
		tsc.type = parsed[3];
		boolean quality = false;
		Vector qualityString = new Vector();
		// Quality must appear after the start of the line, matching the exporter's trailing
		// Quality:1 field.
		if (line.toLowerCase().indexOf("quality") > 0)
			quality = true;

		while (count<contents.size()) {
			line = ((String)contents.elementAt(count++)).toUpperCase().trim();
			// Any line containing END finishes the data set, including a value line that happens
			// to contain those letters.
			if (line.indexOf("END") > -1)
				break;
			if (quality && line.endsWith(")")) {
				parsed = line.split("\\s+");
				for (int i=0; i<parsed.length; i++) {
					if (parsed[i].length() > 0)
						qualityString.add(parsed[i]);
				}
			}
			else {
				String time = "";
				int idx;
				// Text before a semicolon is the time for every value on that line; lines without
				// one get an empty time and are timed from the interval.
				if ((idx=line.indexOf(";")) > 0) {
					time = line.substring(0,idx);
					line = line.substring(idx+1);
				}
				parsed = line.split("\\s+");
				// A line with nothing after the semicolon still yields a -901.0 value so times and
				// values stay paired.
				if (parsed.length == 1 && parsed[0].length() == 0) {
					valueStrings.add("-901.0");
					timeStrings.add(time);
				}
				for (int i=0; i<parsed.length; i++) {
					if (parsed[i].length() > 0) {
						valueStrings.add(parsed[i]);
						timeStrings.add(time);
					}
				}
			}
		}
		if (valueStrings.size() == 0) {
			_errorMessage.append(tsc.fullName);
			_errorMessage.append("\n");
			_errorMessage.append("\nNo data found.\n");
			return -4;
		}
		tsc.values = new double[valueStrings.size()];
		tsc.times = new int[valueStrings.size()];
		if (quality)
			tsc.quality = new int[valueStrings.size()];
		
		HecDouble hecDouble = new HecDouble();
		HecTime hecTime = new HecTime(start);
		for (int i=0; i<valueStrings.size(); i++) {
			hecDouble.set((String)valueStrings.elementAt(i));
			tsc.values[i] = hecDouble.value();
			String time = (String)timeStrings.elementAt(i);
			// Values without a written time are placed at start plus i intervals, so a regular
			// file may omit times entirely.
			if (time.length() >1) {
				hecTime.set(time);
				tsc.times[i] = hecTime.value();
			}
			else {
				hecTime.set(start);
				hecTime.increment(i, interval);
				tsc.times[i] = hecTime.value();
			}
			// Quality flags are matched to values by position; missing or unreadable flags leave
			// 0.
			if (quality && i<qualityString.size()) {
				line = ((String)qualityString.elementAt(i)).trim();
				if (line.startsWith("(") && line.endsWith(")")) {
					try {
						line = line.substring(1,line.length()-1);
						tsc.quality[i] = Integer.parseInt(line,16);
					}
					catch(Exception e) {
						System.out.println("Unable to decode quality value: " + line);
					}
				}
			}
		}
		tsc.numberValues = valueStrings.size();
		// Start and end come from the first and last value times, not from the header's end field
		// or count.
		tsc.startTime = tsc.times[0];
		tsc.endTime = tsc.times[tsc.numberValues-1];
		return count;
	}

    /**
     * Load DSSUTL Write Data Paired Data from contents into memory.
     * Changes performed to <code>pdc</code> will be reflected in memory.
     *
     * @param contents Vector contents of file.
     * @param count int Location in file to begin with.
     * @param pdc PairedDataContainer to hold returned data.
     * @return int index of the line after the data set if successful, or negative for errors.
     */
	protected int processPD(Vector contents, int count, PairedDataContainer pdc) {
        Vector valueStrings = new Vector();
		if (count >= contents.size()) {
			return -1;
		}
		String line = (String)contents.elementAt(count++);
		int preLoc = line.toUpperCase().indexOf("PREC:");
		if (preLoc > 0) {
			String p = line.substring(preLoc+5);
			int pre = Integer.valueOf(p).intValue();
			// Precision is unpacked as tens digit for x and units digit for y; 23 gives x 2 and y
			// 3.
			pdc.xprecision = pre / 10;
			pdc.yprecision = pre - (pdc.xprecision * 10);
		}
		if (line.startsWith("PDD")) {
			pdc.storedAsdoubles = true;
		}

		if (count >= contents.size()) {
			return -1;
		}
		line = ((String)contents.elementAt(count++)).toUpperCase();
//11 Curve(s), 21 Ordinates.  IHORIZ: 1 or 2
		String[] parsed = line.split("\\s+");
		int ihoriz = 0;
		// A malformed count line leaves the counts at their previous values, which the check below
		// must reject.
		try {
			pdc.numberCurves = Integer.valueOf(parsed[0]).intValue();
			pdc.numberOrdinates = Integer.valueOf(parsed[2]).intValue();
			ihoriz = Integer.valueOf(parsed[5]).intValue();
		}
		catch (Exception e) {
			System.out.println("Invalid number on line: " + line);
		}
		if (ihoriz == 2) {
			pdc.switchXyAxis = true;
		}
		else {
			pdc.switchXyAxis = false;
		}
		if (pdc.numberCurves <= 0 || pdc.numberOrdinates <= 0) {
			_errorMessage.append("\nCannot recognize number of curves or ordinates.\n");
			_errorMessage.append(pdc.fullName);
			_errorMessage.append("\n");
			_errorMessage.append(line);
			return -1;
		}

		if (count >= contents.size()) {
			return -1;
		}
		line = ((String)contents.elementAt(count++));
//First Var. Units: CFS    Type: INST-VAL Second Var. Units: FEET    Type: INST-VAL
		parsed = line.split("\\s+");
		pdc.xunits = parsed[3];
		pdc.xtype  = parsed[5];
		pdc.yunits = parsed[9];
		pdc.ytype  = parsed[11];

		Vector labels = new Vector();
		while (true) {
			if (count >= contents.size()) {
				return -1;
			}
			line = ((String)contents.elementAt(count++));
			System.out.println(line);
			if (line.toUpperCase().indexOf("LABEL") > -1) {
				int idx = line.indexOf(":");
				if (idx > 0) {
					labels.add(line.substring(idx+1).trim());
				}
			}
			else {
				break;
			}
		}
		// The first non-label line is stepped back over so the value loop reads it as data.
		count--;
		if (labels.size() > 0) {
			pdc.labelsUsed = true;
			pdc.labels = new String[labels.size()];
			for (int i=0; i<labels.size(); i++) {
				pdc.labels[i] = (String)labels.elementAt(i);
			}
		}

		while (count<contents.size()) {
			line = ((String)contents.elementAt(count++)).toUpperCase();
			if (line.indexOf("END") > -1)
				break;
			parsed = line.split("\\s+");
				for (int i=0; i<parsed.length; i++) {
					if (parsed[i].length() > 0)
						valueStrings.add(parsed[i]);
				}
		}
		if (valueStrings.size() == 0) {
			_errorMessage.append(pdc.fullName);
			_errorMessage.append("\n");
			_errorMessage.append("\nNo data found.\n");
			return -4;
		}

		HecDouble hecDouble = new HecDouble();
		pdc.xOrdinates = new double[pdc.numberOrdinates];
		// The first numberOrdinates values are x, then numberCurves blocks of y; fewer values than
		// that throws an index error, and extra values are ignored.
		for (int i=0; i<pdc.numberOrdinates; i++) {
			hecDouble.set((String)valueStrings.elementAt(i));
			pdc.xOrdinates[i] = hecDouble.value();
		}
		int nvals = pdc.numberOrdinates;
		pdc.yOrdinates = new double[pdc.numberCurves][pdc.numberOrdinates];
		for (int i=0; i<pdc.numberCurves; i++) {
			for (int j=0; j<pdc.numberOrdinates; j++) {
				hecDouble.set((String)valueStrings.elementAt(nvals++));
				pdc.yOrdinates[i][j] = hecDouble.value();
			}	
		}

		return count;
	}

    /**
     * Return Vector of data containers parsed from file after being successfully parsed
     * @return Vector Data containers to import into clipboard.
     */
    public Vector getData() {
        return _dataContainers;
    }

    /**
     * Read just file contents and save to vector - no DSS lookup
     * @param java.io.File
     * @return a Vector of String's -- one line per element
     */
    public Vector readFile(File file) {
		Vector contents = new Vector();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line=reader.readLine()) != null) {
				contents.add(line);
			}
			reader.close();
		}
		catch (Exception e) {
			_errorMessage.append("Unable to load file " + file.getAbsolutePath() + "\n" + e.toString());
		}
        return contents;
    }

	/**
	* Adds an observer to data import events.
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
	* Notify all observers in the Observer list that a data import event has
	* completed. This is in addition to any other failure notifications that
	* may occur. This will be the only notification that matters if the
	* import was successful.
	*/
    protected void importComplete() {
        ActionEvent event = new ActionEvent(this, 0, "importComplete");
        if (_observer != null) {
            _observer.notifyObservers(event);
        }
    }

	/**
	* Returns the Error Message that was generated by an Import object.
	* @return String Information from this Import object.
	*/
    public String getMessage() {
		return _errorMessage.toString();
    }
}
