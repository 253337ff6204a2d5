package hec.hecmath;

import hec.data.RatingException;
import hec.data.VerticalDatumException;
import hec.data.cwmsRating.RatingSet;
import hec.dataTable.SavableDataFrame;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.dssgui.SaveAs;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.PairedDataContainerVertDatum;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;
import hec.io.TimeSeriesContainerVertDatum;
import hec.io.VerticalDatumContainer;
import hec.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.util.RMAIO;

/**
 * Provides access to a DSS file for the purpose of putting and getting data
 *
 */
public class DSSFile implements SavableDataFrame {

    // Fields
    protected CombinedDataManager _dataManager;
    protected String _filename;
    protected String _startTime;
    protected String _endTime;
    protected boolean _trimMissing = true;
    protected int _regularStoreMethod = 0;
    protected int _irregularStoreMethod = 1;

    /**
     * Create a DSSFile object and associate it with a data manager object
     * 
     * @param dataManager The data manager object to associate with this
     *        object.
     */
    public DSSFile(CombinedDataManager dataManager) {
        // The manager is required because nearly every method calls it without a null check.
        if (dataManager == null) {
            System.out.println("DSSFile: DataManager can't be null");
            throw new NullPointerException("DataManager can not be null");
        }
        _dataManager = dataManager;
    }

    // Methods
    /**
     * close the resources associated with this DSSFile.
     */
    public void close() {
        if (_dataManager != null) {
            _dataManager.close();
        }
    }

    /**
     * force the DSSFile to primary multi-user mode
     */
    public void forceMultiUserAccess() {
        if (_dataManager != null) {
            _dataManager.forceMultiUserAccess();
        }
    }

    /**
     * Unlock this DSSFile
     */
    public void done() {
        if (_dataManager != null) {
            _dataManager.done();
        }
    }

    /**
     * Returns true if this is a remote dssfile.
     * 
     * @return true if this is a remote dssfile.
     */
    public boolean isRemote() {
        // Unlike close, done and forceMultiUserAccess, this method does not check for a null
        // manager.
        return _dataManager.isRemote();
    }

    /**
     * Getter for _filename
     * 
     * @return The filename for this object.
     */
    public String getFilename() {
        return _filename;
    }

    /**
     * Getter for _startTime
     * 
     * @return The current start time for this object.
     */
    public String getStartTime() {
        return _startTime;
    }

    /**
     * Getter for _endTime
     * 
     * @return The current end time for this object.
     */
    public String getEndTime() {
        return _endTime;
    }

    /**
     * Getter for _trimMissing
     * 
     * @return The current trimMissing flag for this object.
     */
    public boolean getTrimMissing() {
        return _trimMissing;
    }

    /**
     * Get the regular store method for this object.
     * 
     * @return The regular store method for this object.
     */
    public int getRegularStoreMethod() {
        return _regularStoreMethod;
    }

    /**
     * Get the irregular store method for this object.
     * 
     * @return The irregular store method for this object.
     */
    public int getIrregularStoreMethod() {
        return _irregularStoreMethod;
    }

    /**
     * Get the data manager associated with this object.
     * 
     * @return The data manager associated with this object.
     */
    public CombinedDataManager getDataManager() {
        return _dataManager;
    }

    /**
     * Returns the recordsUpdated since startTime. Upon success, pathnames,
     * updateTimes, and recordTypes are filled in as pertinent.
     * 
     * @param startTime Return records > this time (milliseconds since
     *        1/1/1970).
     * @param pathnames Receives the pathnames for the updated records
     * @param updateTimes Receive the update time (milliseconds since 1/1/1970)
     *        for the updated records.
     * @param recordTypes Receives the record type for each updated record.
     * @return See HecDataManager.statusMessage( int ) for values.
     */
    public int recordsUpdated(long startTime, Vector<String> pathnames, Vector<Long> updateTimes, Vector<Integer> recordTypes) {
        if (_dataManager == null) {
            return -1;
        }
        // The file name is set again before each operation because the manager may have been
        // pointed at another file since the last call.
        _dataManager.setDSSFileName(_filename);
        return _dataManager.recordsUpdated(startTime, pathnames, updateTimes, recordTypes);
    }

    /**
     * Returns the recordsUpdated since startTime. Upon success, pathnames,
     * updateTimes, and recordTypes are filled in as pertinent.
     * 
     * @param startTime A HecTime object holding the time to search from.
     * @param pathnames Receives the pathnames for the updated records
     * @param updateTimes Receive the update time (milliseconds since 1/1/1970)
     *        for the updated records.
     * @param recordTypes Receives the record type for each updated record.
     * @return See HecDataManager.statusMessage( int ) for values.
     */
    public int recordsUpdated(HecTime startTime, Vector<String> pathnames, Vector<Long> updateTimes, Vector<Integer> recordTypes) {
        // An undefined HecTime gives -1 and does not search. The file name is set on the manager
        // first, as it may have been pointed at another file.
        if (_dataManager != null && startTime != null && startTime.isDefined()) {
            _dataManager.setDSSFileName(_filename);
            return _dataManager.recordsUpdated(startTime.getTimeInMillis(), pathnames, updateTimes, recordTypes);
        }
        return -1;
    }

    /**
     * Returns the recordsUpdated since startTime. Upon success, pathnames,
     * updateTimes, and recordTypes are filled in as pertinent.
     * 
     * @param startTime Formatted time to search From.
     * @param pathnames Receives the pathnames for the updated records
     * @param updateTimes Receive the update time (milliseconds since 1/1/1970)
     *        for the updated records.
     * @param recordTypes Receives the record type for each updated record.
     * @return See HecDataManager.statusMessage( int ) for values.
     */
    public int recordsUpdated(String startTime, Vector<String> pathnames, Vector<Long> updateTimes, Vector<Integer> recordTypes) {
        if (_dataManager != null && startTime != null) {
            // A string that HecTime cannot parse gives -1 and no search takes place.
            HecTime start = new HecTime(startTime);
            if (!start.isDefined()) {
                return -1;
            }
            _dataManager.setDSSFileName(_filename);
            return _dataManager.recordsUpdated(start.getTimeInMillis(), pathnames, updateTimes, recordTypes);
        }
        return -1;
    }

    /**
     * Returns the recordsUpdated since startTime.
     * 
     * @param startTime Return records > this time ( milliseconds since
     *        1/1/1970 )
     * @return vector of the pathnames for updated records
     */
    public Vector<String> recordsUpdated(long startTime) {
        Vector<String> pathnames = new Vector<>();
        // The update times and record types are not wanted here, so null is passed for them. Any
        // status code is discarded, and an error only shows as an empty vector.
        recordsUpdated(startTime, pathnames, null, null);
        return pathnames;
    }

    /**
     * Returns the recordsUpdated since startTime
     * 
     * @param startTime HecTime() object to use when searching for recordsUpdated
     * @return vector of the pathnames for updated records
     */
    public Vector<String> recordsUpdated(HecTime startTime) {
        Vector<String> pathnames = new Vector<>();
        recordsUpdated(startTime, pathnames, null, null);
        return pathnames;
    }

    /**
     * Returns the recordsUpdated since startTime
     * 
     * @param startTime HecTime formatted string to use when searching for records updated
     * @return vector of the pathnames for updated records
     */
    public Vector<String> recordsUpdated(String startTime) {
        Vector<String> pathnames = new Vector<>();
        recordsUpdated(startTime, pathnames, null, null);
        return pathnames;
    }

    /**
     * Set the filename for this object. The name is normalized with
     * RMAIO.parsePathName before it is stored.
     *
     * @param filename The filename for this object.
     */
    public void setFilename(String filename) {
        filename = RMAIO.parsePathName(filename);
        _filename = filename;
    }

    /**
     * Set the starttime/endtime for this object.
     * 
     * @param timeWindow The time window "Starttime endtime".
     */
    public void setTimeWindow(String timeWindow) {
        HecTime start = new HecTime();
        HecTime end = new HecTime();
        // Both fields are changed only when the window parses, and a bad window leaves the
        // previous start and end in place. Format 104 is the text form stored for later reads.
        int stat = HecTime.getTimeWindow(timeWindow, start, end);
        if (stat == 0) {
            _startTime = start.toString(104);
            _endTime = end.toString(104);
        } else
            System.out.println("Invalid time window: " + timeWindow);
    }

    /**
     * Set the starttime/endtime for this object.
     * 
     * @param startTime The start time for this object.
     * @param endTime The end time for this object.
     */
    public void setTimeWindow(String startTime, String endTime) {
        _startTime = startTime;
        _endTime = endTime;
    }

    /**
     * Set the trimMissing flag for this object.
     * 
     * @param trimMissing The trimMissing flag for this object.
     */
    public void setTrimMissing(boolean trimMissing) {
        _trimMissing = trimMissing;
    }

    /**
     * Set the regular write store method.
     * 
     * @param method The storeMethod for this object.
     */
    public void setRegularStoreMethod(int method) {
        _regularStoreMethod = method;
    }

    /**
     * Set the irregular write store method.
     * 
     * @param method The store method for this object.
     */
    public void setIrregularStoreMethod(int method) {
        _irregularStoreMethod = method;
    }

    /**
     * Duplicate a group of pathnames into the new pathnames
     * 
     * @param pathnameList A vector of String objects. The pathnames to be
     *        duplicated
     * @param newPathnameList The new pathnames
     * @return see HecDataManager.statusMessage( int ) for return values.
     */
    public int duplicateRecords(Vector pathnameList, Vector newPathnameList) {
        _dataManager.setDSSFileName(_filename);
        return _dataManager.duplicateRecords(pathnameList, newPathnameList);
    }

    /**
     * Duplicate a group of pathnames into the new pathnames
     * 
     * @param pathnameList An array of String objects. The pathnames to be
     *        duplicated
     * @param newPathnameList The new pathnames
     * @return see HecDataManager.statusMessage( int ) for return values.
     */
    public int duplicateRecords(String[] pathnameList, String[] newPathnameList) {
        // The array overloads copy into Vectors and pass to the Vector form. The two lists are
        // expected to pair up by index.
        Vector vPathnameList = new Vector(pathnameList.length);
        for (int i = 0; i < pathnameList.length; i++) {
            vPathnameList.add(pathnameList[i]);
        }

        Vector vNewPathnameList = new Vector(newPathnameList.length);
        for (int i = 0; i < newPathnameList.length; i++) {
            vNewPathnameList.add(newPathnameList[i]);
        }

        return duplicateRecords(vPathnameList, vNewPathnameList);
    }

    /**
     * Rename a group of pathnames into the new pathnames
     * 
     * @param pathnameList A vector of String objects contining the pathnames to be
     *        renamed
     * @param newPathnameList The new pathnames
     * @return see HecDataManager.statusMessage( int ) for return values.
     */
    public int renameRecords(Vector pathnameList, Vector newPathnameList) {
        _dataManager.setDSSFileName(_filename);
        return _dataManager.renameRecords(pathnameList, newPathnameList);
    }

    /**
     * Rename a group of pathnames into the new pathnames
     * 
     * @param pathnameList An array of String objects. The pathnames to be
     *        renamed
     * @param newPathnameList The new pathnames
     * @return see HecDataManager.statusMessage( int ) for return values.
     */
    public int renameRecords(String[] pathnameList, String[] newPathnameList) {
        Vector vPathnameList = new Vector(pathnameList.length);
        for (int i = 0; i < pathnameList.length; i++) {
            vPathnameList.add(pathnameList[i]);
        }

        Vector vNewPathnameList = new Vector(newPathnameList.length);
        for (int i = 0; i < newPathnameList.length; i++) {
            vNewPathnameList.add(newPathnameList[i]);
        }

        return renameRecords(vPathnameList, vNewPathnameList);
    }

    /**
     * copy multiple records between this DSS file and another one
     * 
     * @param toDSSFilename String. The name of the other DSS file.
     * @param pathnameList Vector of string objects containing path names to
     *        copy.
     * @return see HecDataManager.statusMessage( int ) for return values.
     */
    public int copyRecordsFrom(String toDSSFilename, Vector pathnameList) {
        // A temporary manager is made for the other file with the same remote mode as this one. It
        // is closed after the copy whatever the return code.
        CombinedDataManager toDataManager = new CombinedDataManager(isRemote());
        int rc;
        toDataManager.setDSSFileName(toDSSFilename);
        // Both temporary managers use unit 72, so the other file gets a handle separate from this
        // object's manager.
        toDataManager.setUnit(72);
        _dataManager.setDSSFileName(_filename);
        rc = _dataManager.copyRecordsFrom(toDataManager, toDSSFilename, pathnameList);
        toDataManager.close();
        return rc;
    }

    /**
     * copy multiple records between this DSS file and another one
     * 
     * @param toDSSFilename String. The name of the other DSS file.
     * @param pathnameList Array of String objects containing path names to
     *        copy.
     * @return see HecDataManager.statusMessage( int ) for return values.
     */
    public int copyRecordsFrom(String toDSSFilename, String[] pathnameList) {
        Vector vPathnameList = new Vector(pathnameList.length);
        for (int i = 0; i < pathnameList.length; i++) {
            vPathnameList.add(pathnameList[i]);
        }

        return copyRecordsFrom(toDSSFilename, vPathnameList);
    }

    /**
     * copy multiple records between another DSS file and this one
     * 
     * @param fromDSSFilename String. The name of the other DSS file.
     * @param pathnameList Vector of String objects containing path names to
     *        copy.
     * @return see HecDataManager.statusMessage( int ) for return values.
     */
    public int copyRecordsInto(String fromDSSFilename, Vector pathnameList) {
        // The direction is mirrored from copyRecordsFrom, and the temporary manager's lifetime is
        // the same.
        CombinedDataManager fromDataManager = new CombinedDataManager(isRemote());
        int rc;
        fromDataManager.setDSSFileName(fromDSSFilename);
        fromDataManager.setUnit(72);
        _dataManager.setDSSFileName(_filename);
        rc = _dataManager.copyRecordsInto(fromDataManager, fromDSSFilename, pathnameList);
        fromDataManager.close();
        return rc;
    }

    /**
     * copy multiple records between another DSS file and this one
     * 
     * @param fromDSSFilename String. The name of the other DSS file.
     * @param pathnameList Array of String objects containing path names to copy.
     * @return see HecDataManager.statusMessage( int ) for return values.
     */
    public int copyRecordsInto(String fromDSSFilename, String[] pathnameList) {
        Vector vPathnameList = new Vector(pathnameList.length);
        for (int i = 0; i < pathnameList.length; i++) {
            vPathnameList.add(pathnameList[i]);
        }

        return copyRecordsInto(fromDSSFilename, vPathnameList);
    }

    /**
     * delete multiple records within the DSS file.
     * 
     * @param pathnameList Vector of string objects containing path names to
     *        delete.
     * @return see HecDataManager.statusMessage( int ) for return values.
     */
    public int delete(Vector pathnameList) {
        _dataManager.setDSSFileName(_filename);
        return _dataManager.delete(pathnameList);
    }

    /**
     * delete multiple records within the DSS file.
     * 
     * @param pathnameList Array of String objects containing path names to
     *        delete.
     * @return see HecDataManager.statusMessage( int ) for return values.
     */
    public int delete(String[] pathnameList) {
        Vector vPathnameList = new Vector(pathnameList.length);
        for (int i = 0; i < pathnameList.length; i++) {
            vPathnameList.add(pathnameList[i]);
        }

        return delete(vPathnameList);
    }

    /**
     * Read data from pathname, destined for HecMath.
     * 
     * @param pathname DSS pathname for the data.
     * @return An instance of HecMath.
     * @throws HecMathException
     */
    public HecMath read(String pathname)
            throws HecMathException {
        return read(pathname, _startTime, _endTime, _trimMissing);
    }

    /**
     * Read data from pathname, destined for HecMath.
     * 
     * @param pathname DSS pathname for the data.
     * @param timeWindow The time window as a String object of the format:
     *        "start-date/time end-date/time".
     * @return An instance of HecMath.
     * @throws HecMathException
     */
    public HecMath read(String pathname, String timeWindow)
            throws HecMathException {
        // This changes the object's stored window, so it also applies to later read(pathname)
        // calls.
        setTimeWindow(timeWindow);
        return read(pathname, _startTime, _endTime, _trimMissing);
    }

    /**
     * Read data from pathname, destined for HecMath.
     * 
     * @param pathname DSS pathname for the data.
     * @param startTime The start time to read from.
     * @param endTime The end time to read from.
     * @return An instance of HecMath.
     * @throws HecMathException
     */
    public HecMath read(String pathname, String startTime, String endTime)
            throws HecMathException {
        return read(pathname, startTime, endTime, _trimMissing);
    }

    /**
     * Read data from pathname, destined for HecMath.
     * 
     * @param pathname DSS pathname for the data.
     * @param startTime The start time to read from.
     * @param endTime The end time to read from.
     * @param trimMissing Set to true to trim missing data at the beginning and end
     *        of the time series.
     * @return An instance of HecMath.
     * @throws HecMathException
     */
    public HecMath read(String pathname, String startTime, String endTime, boolean trimMissing)
            throws HecMathException {

        String verticalDatumInfoStartStr = "<vertical-datum-info";
        String verticalDatumInfoEndStr = "</vertical-datum-info>";
        String verticalDatumInfo = null;

        String s = null;
        if (pathname == null || pathname.length() == 0) {
            s = "Null or empty Pathname specified";
        }
        if (s != null) {
            System.out.println("DSSFile.read: " + s);
            throw new NullPointerException(s);
        }

        // A trailing slash is added so that a pathname written without its closing separator still
        // names the same record for recordType and the reads below.
        if( !pathname.endsWith( "/" ) ) pathname += "/";
        
        int rv;
        _dataManager.setDSSFileName(_filename);
        int type = _dataManager.recordType(pathname);
        HecMath mathGuy = null;
        DataReference dataReference = new DataReference(pathname, _filename);
        List<String> infoParts = null;
        String item = null;
        String[] parts = null;
        StringTokenizer tok = null;

        switch (type) {
        case -1: {
            s = "Error occurred (rv=" + type + ") while reading path " + pathname;
            System.out.println("DSSFile.read:" + s);
            throw new DSSFileException(s);
        }
        // regular and irregular time series
        case 100:
        case 110: {

            HecTime start = new HecTime(startTime);
            HecTime end = new HecTime(endTime);
            dataReference.setTimeWindow(start, end);
            TimeSeriesContainer tscontainer = new TimeSeriesContainer();
            rv = _dataManager.readData(dataReference, tscontainer, trimMissing);
            if (rv < 0) {
                // A -2 (no data found) is only logged and an empty container is still returned.
                // Only -3 throws; other negative codes fall through without a message.
                switch (rv) {
                case -2:
                    System.out.println("read:no data found for " + pathname);
                    break;
                case -3:
                    s = "Program error reading " + pathname + " rv=" + rv;
                    System.out.println("DSSFile.read:" + s);
                    throw new DSSFileException(s);
                }
            }
            
            // process supplemental info, get out vertical datum info, if any
            if ( tscontainer.supplementalInfo != null ) {
    	        infoParts = new ArrayList<String>();
    	        tok = new StringTokenizer(tscontainer.supplementalInfo, ";");
    	        while ( tok.hasMoreTokens() ) {
    	    	    item = tok.nextToken();
    	    	    parts = TextUtil.split(item, ":");
    	    	    // Only an item of exactly "verticalDatumInfo:<data>" is pulled out. Any item
    	    	    // with a second colon splits into more than two parts and is kept as ordinary
    	    	    // supplemental info.
    	    	    if ( parts.length == 2 && parts[0].equals("verticalDatumInfo")) {
    					try {
    						// If decoding fails, verticalDatumInfo stays null and the series is
    						// returned as plain TimeSeriesMath with its supplemental info left as
    						// it was read.
    						verticalDatumInfo = TextUtil.uncompress(parts[1], "base64");
    					} catch (Exception e) {
    						// ignore
    					}
    	    	    }
    	    	    else {
    	    	    	infoParts.add(item);
    	    	    }
    	        }
    		}

    		// verticalDatumInfo is declared outside the switch, so it is set only by the record
    		// read in this call.
    		if (verticalDatumInfo == null) {
    		    mathGuy = new TimeSeriesMath();
    		    mathGuy.setData(tscontainer);
    		} else {
    		    mathGuy = new TimeSeriesMathVertDatum();
    		    try {
    		    	// The vertical datum item is dropped from the supplemental info before
    		    	// wrapping, so the datum is carried only by the VerticalDatumContainer and not
    		    	// twice.
    		    	tscontainer.supplementalInfo =  TextUtil.join(";", infoParts.toArray(new String[infoParts.size()]));
    				mathGuy.setData(new TimeSeriesContainerVertDatum(tscontainer, new VerticalDatumContainer(verticalDatumInfo)));
    			} catch (VerticalDatumException e) {
    				throw new HecMathException(e);
    			}
    		}

            break;
        }
        // paired data
        case 200: {
            PairedDataContainer pdcontainer = new PairedDataContainer();
            rv = _dataManager.readData(dataReference, pdcontainer);
            if (rv < 0) {
                s = "Path not found " + pathname + " rv=" + rv;
                System.out.println("DSSFile.read:" + s);
                throw new DSSFileException(s);
            }

            // process supplemental info, get out vertical datum info, if any
            if ( pdcontainer.supplementalInfo != null ) {
    	        infoParts = new ArrayList<String>();
    	        tok = new StringTokenizer(pdcontainer.supplementalInfo, ";");
    	        while ( tok.hasMoreTokens() ) {
    	    	    item = tok.nextToken();
    	    	    parts = TextUtil.split(item, ":");
    	    	    if ( parts.length == 2 && parts[0].equals("verticalDatumInfo")) {
    					try {
    						verticalDatumInfo = TextUtil.uncompress(parts[1], "base64");
    					} catch (Exception e) {
    						// ignore
    					}
    	    	    }
    	    	    else {
    	    	    	infoParts.add(item);
    	    	    }
    	        }
    		}

            if (verticalDatumInfo == null) {
            	mathGuy = new PairedDataMath();
            	mathGuy.setData(pdcontainer);
            } else {
            	mathGuy = new PairedDataMathVertDatum();
            	try {
            		pdcontainer.supplementalInfo =  TextUtil.join(";", infoParts.toArray(new String[infoParts.size()]));
            		mathGuy.setData(new PairedDataContainerVertDatum(pdcontainer, new VerticalDatumContainer(verticalDatumInfo)));
    			} catch (VerticalDatumException e) {
    				throw new HecMathException(e);
    			}
            }
            break;
        }
        // text data
        case 300: {
            mathGuy = new TextMath();
            TextContainer tc = new TextContainer();
            rv = _dataManager.readData(dataReference, tc);
            if (rv < 0) {
                s = "Path not found " + pathname + " rv=" + rv;
                System.out.println("DSSFile.read:" + s);
                throw new DSSFileException(s);
            }

            // Shave off a leading newline and a trailing carriage return
            int len = tc.text.length();
            // The text is trimmed only when it both starts with '\n' and ends with '\r'. A text
            // with just one of these is kept whole.
            if (len > 0 && tc.text.charAt(0) == '\n' && tc.text.charAt(len - 1) == '\r') {
                tc.text = tc.text.substring(1, len - 1);
            }

            mathGuy.setData(tc);
            break;
        }

        // stream ratings
        case 560:
        case 561: {
            mathGuy = new StreamRatingMath();
            StreamRatingSeriesContainer srsc = new StreamRatingSeriesContainer();
            rv = _dataManager.readData(dataReference, srsc);
            if (rv < 0) {
                s = "Path not found " + pathname + " rv=" + rv;
                System.out.println("DSSFile.read:" + s);
                throw new DSSFileException(s);
            }
            mathGuy.setData(srsc);
            break;
        }
        default:
            // Here recordType gave a code with no handler. recordExists tells an unsupported
            // record type apart from a path that is simply missing.
            if (_dataManager.recordExists(pathname)) {
                s = "unsupported recordType(" + type + ") requested with path " + pathname;
                System.out.println("DSSFile.read:" + s);
                throw new UnsupportedOperationException(s);
            } else {
                s = "Path not found " + pathname;
                System.out.println("DSSFile.read:" + s);
                throw new DSSFileException(s);
            }
        }

        return mathGuy;
    }

    /**
     * write a HecMath contained container to this object's _filename
     * 
     * @param mathGuy The HecMath contained container to write.
     * @return see HecDataManager.statusMessage( int ) for return values
     * @throws HecMathException
     */
    public int write(HecMath mathGuy) 
            throws HecMathException {
        if (mathGuy == null) {
            String s = "Null HecMath Object";
            System.out.println("DSSFile.write:" + s);
            throw new NullPointerException(s);
        }
        int writeRv = 0;
        _dataManager.setDSSFileName(_filename);
        DataContainer dc = mathGuy._dc;
        // The container's fileName is overwritten with this object's _filename, so
        // write(DataContainer) always targets this file and the caller's container is changed.
        dc.fileName = _filename;
        return write(dc);
    }

    /**
     * write the DSS text form of a rating set to this object's _filename
     * 
     * @param rating The rating set to write.
     * @return see HecDataManager.statusMessage( int ) for return values
     * @throws HecMathException
     */
    public int write(RatingSet rating) 
            throws HecMathException {
        TextContainer tc = null;
        try {
            tc = rating.getDssData();
        } catch (RatingException e) {
            throw new HecMathException(e);
        }
        _dataManager.setDSSFileName(_filename);
        // The text form from the rating set is pointed at this file before writing, which
        // overrides any file name it came with.
        tc.fileName = _filename;
        return write( tc );
    }

    /**
     * write a Data contained container to the file named in dataContainer or
     * this object's _filename if dataContainer.fileName is null or empty
     * 
     * @param dataContainer The Data contained container to write.
     * @return see HecDataManager.statusMessage( int ) for return values
     * @throws HecMathException
     */
    public int write(DataContainer dataContainer)
            throws HecMathException {
        if (dataContainer == null) {
            String s = "Null dataContainer Object";
            System.out.println("DSSFile.write:" + s);
            throw new NullPointerException(s);
        }
        int writeRv = 0;
        // The container's own file name wins over this object's _filename. If both are empty, the
        // data manager keeps whatever file it last had set.
        if (dataContainer.fileName != null && dataContainer.fileName.length() > 0)
            _dataManager.setDSSFileName(dataContainer.fileName);
        else if (_filename != null && _filename.length() > 0)
            _dataManager.setDSSFileName(_filename);

        if (dataContainer instanceof TimeSeriesContainer) {

            TimeSeriesContainer container = (TimeSeriesContainer) dataContainer;
            if (container == null) {
                String s = "TimeSeriesContainer is null";
                System.out.println("DSSFile.write:" + s);
                throw new NullPointerException(s);
            }
            // Only time series writes use the store method fields; the other container kinds are
            // written with the manager's defaults.
            writeRv = _dataManager.writeData(container, _regularStoreMethod, _irregularStoreMethod);
            if (writeRv != 0) {
                String s = "Write failed (rv=" + writeRv + ") for pathname=" + container.fullName;
                System.out.println("DSSFile.write:" + s);
                throw new DSSFileException(s);
            }

        } else if (dataContainer instanceof PairedDataContainer) {

            PairedDataContainer container = (PairedDataContainer) dataContainer;
            if (container == null) {
                String s = "PairedData Container is null";
                System.out.println("DSSFile.write:" + s);
                throw new NullPointerException(s);
            }
            writeRv = _dataManager.writeData(container);
            if (writeRv != 0) {
                String s = "Write failed (rv=" + writeRv + ") for pathname=" + container.fullName;
                System.out.println("DSSFile.write:" + s);
                throw new DSSFileException(s);
            }

        } else if (dataContainer instanceof StreamRatingSeriesContainer) {
            StreamRatingSeriesContainer container = (StreamRatingSeriesContainer) dataContainer;
            if (container == null) {
                String s = "StreamRatingSeriesContainer is null";
                System.out.println("DSSFile.write:" + s);
                throw new NullPointerException(s);
            }
            
            // fill in the pathname parts of each rating from its full name
            String[] parts;
            for (int i = 0; i < container.ratingCount; i++){
                // Each fullName is split on "/", so a pathname such as "/A/B/C/D/E/F/" gives an
                // empty element 0 and parts A through F at indices 1 to 6. A name with fewer than
                // six slashes makes the index 6 lookup throw ArrayIndexOutOfBoundsException.
                parts = container.ratings[i].fullName.split("/", -1);
                container.ratings[i].watershed = parts[1] == null ? "" : parts[1];
                container.ratings[i].location = parts[2];
                container.ratings[i].version = parts[6] == null ? "" : parts[6];
            }
            // The series takes its identity from the first rating, so ratingCount must be at least
            // one; with no ratings, ratings[0] throws.
            container.fullName = container.ratings[0].fullName;
            container.watershed = container.ratings[0].watershed;
            container.location = container.ratings[0].location;
            container.version = container.ratings[0].version;
            
            writeRv = _dataManager.writeData(container);
            if (writeRv != 0) {
                String s = "Write failed (rv=" + writeRv + ") for pathname=" + container.fullName;
                System.out.println("DSSFile.write:" + s);
                throw new DSSFileException(s);
            }

        } else if (dataContainer instanceof StreamRatingContainer) {
            // a single rating is written as it is
            writeRv = _dataManager.writeData(dataContainer);
            if (writeRv != 0) {
                String s = "Write failed (rv=" + writeRv + ") for pathname=" + dataContainer.fullName;
                System.out.println("DSSFile.write:" + s);
                throw new DSSFileException(s);
            }

        } else if (dataContainer instanceof TextContainer) {

            if (dataContainer == null) {
                String s = "TextContainer is null";
                System.out.println("DSSFile.write:" + s);
                throw new NullPointerException(s);
            }
            if (((TextContainer) dataContainer).text == null) {
                String s = "TextContainer has null text";
                System.out.println("DSSFile.write:" + s);
                throw new NullPointerException(s);
            }
            writeRv = _dataManager.writeData((TextContainer) dataContainer);
            if (writeRv != 0) {
                String s = "Write failed (rv=" + writeRv + ") for pathname=" + dataContainer.fullName;
                System.out.println("DSSFile.write:" + s);
                throw new DSSFileException(s);
            }

        } else {
            String s = "Unsupported HecMath type " + dataContainer.getClass();
            System.out.println("DSSFile.write:" + s);
            throw new IllegalArgumentException(s);
        }
        return writeRv;

    }

    /**
     * write a TimeSeriesMath contained TimeSeriesContainer to this object's
     * _filename using the given store method
     * 
     * @param mathGuy The HecMath contained container to write.
     * @param storeMethod The name of the store method; null or empty uses
     *        this object's store methods.
     * @return see HecDataManager.statusMessage( int ) for return values
     * @throws HecMathException
     */
    public int write(TimeSeriesMath mathGuy, String storeMethod) 
            throws HecMathException {
        int writeRv = 0;
        _dataManager.setDSSFileName(_filename);
        if (mathGuy == null) {
            String s = "Null HecMath Object";
            System.out.println("DSSFile.write:" + s);
            throw new NullPointerException(s);
        }
        TimeSeriesContainer tsc = (TimeSeriesContainer) mathGuy._dc;
        if (tsc == null) {
            String s = "TimeSeriesContainer is null";
            System.out.println("DSSFile.write:" + s);
            throw new NullPointerException(s);
        }
        // A positive interval counts as a regular series. Zero or a negative value takes the
        // irregular store method names.
        boolean isRegular = tsc.interval > 0;
        int regularStoreMethod = _regularStoreMethod;
        int irregularStoreMethod = _irregularStoreMethod;
        // Names are matched without regard to case. A name that does not belong to the series' own
        // kind, such as MERGE for a regular series, throws instead of being ignored.
        if (storeMethod != null && storeMethod.length() > 0) {
            String methodName = storeMethod.toUpperCase();
            if (isRegular) {
                // These codes are the regular store methods passed to writeData. The default field
                // value 0 is REPLACE_ALL.
                if (methodName.equals("REPLACE_ALL"))
                    regularStoreMethod = 0;
                else if (methodName.equals("REPLACE_MISSING_VALUES_ONLY"))
                    regularStoreMethod = 1;
                else if (methodName.equals("REPLACE_ALL_CREATE"))
                    regularStoreMethod = 2;
                else if (methodName.equals("REPLACE_ALL_DELETE"))
                    regularStoreMethod = 3;
                else if (methodName.equals("REPLACE_WITH_NON_MISSING"))
                    regularStoreMethod = 4;
                else {
                    String s = "Invalid regular time series store method: " + storeMethod;
                    System.out.println("DSSFile.write:" + s);
                    throw new DSSFileException(s);
                }
            } else {
                // For irregular series, the default field value 1 is DELETE_INSERT.
                if (methodName.equals("MERGE"))
                    irregularStoreMethod = 0;
                else if (methodName.equals("DELETE_INSERT"))
                    irregularStoreMethod = 1;
                else {
                    String s = "Invalid irregular time series store method: " + storeMethod;
                    System.out.println("DSSFile.write:" + s);
                    throw new DSSFileException(s);
                }
            }
        }
        writeRv = _dataManager.writeData(tsc, regularStoreMethod, irregularStoreMethod);
        if (writeRv != 0) {
            String s = "Write failed (rv=" + writeRv + ") for pathname=" + tsc.fullName;
            System.out.println("DSSFile.write:" + s);
            throw new DSSFileException(s);
        }

        return writeRv;
    }

    /**
     * get a list of all pathnames without forcing a new catalog
     * 
     * @return a vector of all pathnames
     */
    public Vector getCatalogedPathnames() {
        return getCatalogedPathnames(false);
    }

    /**
     * get a list of all pathnames
     * 
     * @param forceNew force a new catalog (expensive)
     * @return a vector of all pathnames
     */
    public Vector getCatalogedPathnames(boolean forceNew) {
        return getCatalogedPathnames("A=*", forceNew);
    }

    /**
     * get a list of pathnames matching scanString without forcing a new catalog.
     * 
     * @param scanString a catalog scan string
     * @return a vector of all matching pathnames
     */
    public Vector getCatalogedPathnames(String scanString) {
        return getCatalogedPathnames(scanString, false);
    }
    
    /**
     * get a list of pathnames matching scanString by searching the file's
     * paths rather than its catalog.
     * 
     * @param scanString a scan string
     * @return a vector of all matching pathnames
     */
    public Vector searchPathnames(String scanString) {
    	Vector pathnameList = new Vector();
    	_dataManager.setDSSFileName(_filename);
    	String upperScanString = scanString.toUpperCase();
    	boolean scanParts = false;
    	int pos = scanString.indexOf("=");
    	if (pos >= 1) {
    	    // A scan counts as a part query only when the character just before the first "=" is a
    	    // pathname part letter A to F, as in "C=FLOW". Anything else, such as a bare pattern,
    	    // is matched as a regular expression below.
    	    switch (upperScanString.charAt(pos - 1)) {
    	        case ('A'):
    	        case ('B'):
    	        case ('C'):
    	        case ('D'):
    	        case ('E'):
    	        case ('F'):
    	            scanParts = true;
    	    }
    	}
    	if (scanParts) {
    		// if the scanString names a pathname part, pass it to DSS to process
            _dataManager.searchDSSPaths(upperScanString.replaceAll("\\*", "@").replaceAll("!", "#"), pathnameList);
        } else {
            // get the list of all paths in the DSS file and search it manually
            int nrec = _dataManager.numberRecords();
            Vector allPathnames = new Vector(nrec);
            // A single blank scan string is passed to fetch every path, and the filtering is then
            // done here in Java.
            _dataManager.searchDSSPaths(" ", allPathnames);

            // now process the selection filter...
            // replace * with .*
            upperScanString = upperScanString.replaceAll( "@", "*").replaceAll( "\\*", ".*").replaceAll("#", "!");
            // if this starts with !, it is logically not-ed
         	boolean negate = upperScanString.startsWith("!");
         	if (negate) { // negate of only the following regexp pattern part
         		upperScanString = upperScanString.substring(1);
         	}

            // iterate through allPathnames to find those that match scanString
            for (int i = 0; i < allPathnames.size(); i++) {
            	String pathname = (String)allPathnames.get(i);
                // String.matches needs the whole pathname to match, so a pattern without leading
                // and trailing ".*" only hits exact full paths.
                if ( pathname.matches(upperScanString) ) {
                	if ( !negate)
                		pathnameList.add(pathname);
                }
                else {
                	if ( negate )
                		pathnameList.add(pathname);
                }
            }
        }
    	return pathnameList;
    }

    /**
     * get a list of pathnames matching scanString.
     * 
     * @param scanString catalog scan string
     * @param forceNew force a new catalog (expensive).
     * @return a vector of pathnames matching scanString.
     */
    public Vector getCatalogedPathnames(String scanString, boolean forceNew) {
        Vector pathnameList = new Vector();
        _dataManager.setDSSFileName(_filename);
        // This flag is set on the shared data manager and is not reset, so it carries over to
        // later catalog calls on the same manager.
        _dataManager.setForceNewCatalog(forceNew);
        String upperScanString = scanString.toUpperCase();
        boolean scanParts = false;
        int pos = scanString.indexOf("=");
        if (pos >= 1) {
            switch (upperScanString.charAt(pos - 1)) {
            case ('A'):
            case ('B'):
            case ('C'):
            case ('D'):
            case ('E'):
            case ('F'):
                scanParts = true;
            }
        }
        if (scanParts) {
            // if the scanString names a pathname part, pass it to DSS to process
            _dataManager.searchDSSCatalog(upperScanString.replaceAll("\\*", "@").replaceAll("!", "#"), pathnameList);
        } else {
            // get the list of all paths in the DSS file and search it manually
            Vector allPathnames = new Vector();
            _dataManager.searchDSSCatalog(" ", allPathnames);

            // now process the selection filter...
            // replace * with .*
            upperScanString = upperScanString.replaceAll( "@", "*").replaceAll( "\\*", ".*").replaceAll("#", "!");
            // if this starts with !, it is logically not-ed
         	boolean negate = upperScanString.startsWith("!");
         	if (negate) { // negate of only the following regexp pattern part
         		upperScanString = upperScanString.substring(1);
         	}

            // iterate through allPathnames to find those that match scanString
            for (int i = 0; i < allPathnames.size(); i++) {
            	String pathname = (String)allPathnames.get(i);
                if ( pathname.matches(upperScanString) ) {
                	if ( !negate)
                		pathnameList.add(pathname);
                }
                else {
                	if ( negate )
                		pathnameList.add(pathname);
                }
            }
        }
        return pathnameList;
    }

    /**
     * Save a dataset and report the result to the user in a message dialog.
     * 
     * @param dataContainer The data object to save.
     * @return True if the DataContainer was successfully saved.
     */
    @Override
    public boolean save(DataContainer dataContainer) {
        boolean success = true;
        String error = "";
        // The container is written through a DSSFile opened on its own fileName, not through this
        // object. Any exception becomes a false return and is shown in the dialog.
        DSSFile dssFile = DSS.open(dataContainer.fileName);
        try {
            dssFile.write(dataContainer);
        } catch (Exception e) {
            success = false;
            error = e.toString();
        }

        StringBuffer message = new StringBuffer();

        if (success)
            message.append("Saved record:  ");
        else
            message.append("Error in saving record: ");

        message.append(dataContainer.fullName);
        message.append("\nTo file ");
        message.append(dataContainer.fileName);

        if (!success)
            message.append("\n" + error);

        // The dialog is modal and is shown on both success and failure, so a batch save prompts
        // once for each container.
        JOptionPane.showMessageDialog(null, message.toString(), "Saved Data Set", JOptionPane.INFORMATION_MESSAGE);
        return success;
    }

    /**
     * Save a dataset under a new pathname, prompting for it. If user cancels, no
     * file is written.
     * 
     * @param dataContainer The data object to save.
     * @return True if the DataContainer was successfully saved.
     */
    @Override
	public boolean saveAs(DataContainer dataContainer) {
        SaveAs saveas = new SaveAs();
        saveas.setPathname(dataContainer.fullName);
        saveas.disableFileBrowser();
        saveas.setVisible(true);

        if (saveas.canceled())
            return false;

        // The chosen pathname replaces the container's fullName before saving, so the container
        // keeps the new name even if the save fails.
        dataContainer.fullName = saveas.getPathname().toString();

        return save(dataContainer);
    }

    /**
     * Save a vector of data containers
     * 
     * @param dataContainers Vector of data containers
     * @return 0, if successful, -1 otherwise
     */

    @Override
	public int save(Vector dataContainers) {
        for (int i = 0; i < dataContainers.size(); i++) {
            Object obj = dataContainers.elementAt(i);
            // Processing stops at the first element that is not a container or fails to save.
            // Earlier elements stay written.
            if (!(obj instanceof DataContainer))
                return -1;
            boolean success = save((DataContainer) obj);
            if (!success)
                return -1;
        }
        return 0;
    }

    /**
     * SaveAs a vector of data containers
     * 
     * @param dataContainers Vector of data containers
     * @return true, if all containers were successfully saved
     */
    @Override
	public boolean saveAs(Vector dataContainers) {
        boolean success;
        for (int i = 0; i < dataContainers.size(); i++) {
            Object obj = dataContainers.elementAt(i);
            if (!(obj instanceof DataContainer))
                return false;
            // A cancel in any prompt returns false, and the remaining containers are neither
            // prompted for nor saved.
            success = saveAs((DataContainer) obj);
            if (!success)
                return success;
        }
        return true;
    }

	/**
	 * @param pathname the pathname to check for existence
	 * @return true if pathname specifies a result in the file, false otherwise
	 */
	public boolean recordExists(String pathname) {
		return _dataManager.recordExists(pathname);
	}
}// DSSFile
