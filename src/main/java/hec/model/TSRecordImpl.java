/*
 * Reads one time-series record from a DSS file through a DSSManager and writes it back, working
 * from inherited fields for the file name, pathname, time window and simulation step. The main
 * loadTSData() widens the requested window, reads the data and regularizes it to the simulation
 * step with TimeSeriesMath. It then drops samples before the requested start, converts units to
 * the workspace unit system and restores the window's start. Reads update the shared fields
 * _dssArray, _units, _unitsType, _startTime, _endTime and _timeWindow, and the writes take their
 * data from them. Protected hook methods let subclasses change which branches loadTSData takes.
 */
package hec.model;

import hec.csinterface.DSSManager;
import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.data.VerticalDatumException;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.DSSPathString;
import hec.rmi.csinterface.RmiWorkspace;

import java.io.FileNotFoundException;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAConst;
import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.InterpolationMessageLoggingMarker;

/**
 * A record bound to a TSDataSet, which supplies the DSS file manager, the message printing, the
 * workspace and the alternative name used by every operation below.
 */
public class TSRecordImpl extends AbstractTSRecord {

	/**
	 * Gates the interpolation diagnostics: FINE enables the window trace and the write of the
	 * processed copy, and INFO enables the conversion notices.
	 */
	private static final MarkingClassLogger INTERPOLATION_MESSAGE_LOGGER = MarkingClassLogger.forMarkingClass(InterpolationMessageLoggingMarker.class);

	/**
	 * Owning data set. getDataSet() and getAltName() dereference it, so any method that reaches
	 * them throws NullPointerException while it is null, for example after unloadTSData() or after
	 * the no-argument or int constructors.
	 */
	protected TSDataSet _tsDataSet;

	/**
	 * Leaves the data set null, so setTSDataSet must be called before any load or write.
	 */
	protected TSRecordImpl() {
	}

	public TSRecordImpl(int index) {
		super(index);
	}

	public TSRecordImpl(TSDataSet tsData, int index) {
		super(index);
		_tsDataSet = tsData;
	}

	/**
	 * Unboxes the index, so a null Integer throws NullPointerException before the super
	 * constructor runs.
	 */
	public TSRecordImpl(TSDataSet tsData, Integer index) {
		super(index.intValue());
		_tsDataSet = tsData;
	}

	/**
	 * Shares the same data set reference with the source record instead of creating a new one.
	 */
	public TSRecordImpl(TSRecordImpl tsRecord) {
		super(tsRecord);
		_tsDataSet = tsRecord._tsDataSet;
	}

	/**
	 * Path resolution is delegated entirely to the owning data set.
	 */
	@Override
	public String getRelativePath(String pathName) {
		return getDataSet().getRelativePath(pathName);
	}

	/**
	 * Writes the record's current time and data arrays under another pathname and data type, using
	 * the data set's manager; loadTSData uses it to store copies under an F part suffixed with
	 * "-INPUT" or the alternative name.
	 */
	@Override
	public boolean writeTSDataAs(String pathname, String interpUnitsType) {
		return(writeTSData(getDataSet().getDSSFileManager(), pathname,
			_timeArray, _dataArray, interpUnitsType));
	}

	/**
	 * Writes under the record's own pathname and its current units type.
	 */
	public boolean writeTSData(DSSManager dssManager) {
		return(writeTSData(dssManager, _dssPathname,
			_timeArray, _dataArray, _unitsType));
	}

	/**
	 * Returns true only when the manager reports status 0. It returns false before any write when
	 * the pathname or manager is null, or when the record's own _dataArray holds no array. The
	 * time window on the identifier and the retry count come from fields and a system property.
	 */
	protected boolean writeTSData(DSSManager dssManager, String dssPathname,
		intArrayContainer timeArray, doubleArrayContainer dataArray,
		String unitsType) {

		if (dssPathname == null) {
			System.out.println(
				"writeTSData: received a null dssPathname.  No write to occur");
			return(false);
		}

		if (dssManager == null) {
			System.out.println(
				"writeTSData: received a null DSSManager.  No write to occur");
			return(false);
		}

		// Used only to label messages.
		String fullPathname = _dssFilename + "::" + dssPathname;

		if (_dataArray.array == null) {
			System.out.println(
				"writeTSData: for " + fullPathname + " no data to write");
			return(false);
		}

		// Only the fallback write that has no usable times uses this identifier; the container
		// path carries its own metadata.
		DSSIdentifier dssId = new DSSIdentifier();

		dssId.setFileName(_dssFilename);
		dssId.setDSSPath(dssPathname);
		dssId.setUnits(_units);

		if (unitsType != null) {
			dssId.setType(unitsType);
		}

		// Explicit start and end times take precedence over the window string. When there is no
		// window string but both times exist, a window string is built from them and stored back
		// in _timeWindow, so writing can change the record's window.
		if (_timeWindow != null && _timeWindow.length() > 0) {
			if (_startTime != null && _endTime != null) {
				dssId.setTimeWindow(_startTime, _endTime);
			} else {
				dssId.setTimeWindow(_timeWindow);
			}
		} else if (_startTime != null && _endTime != null) {
			RunTimeWindow rtw = new RunTimeWindow(_startTime, _endTime,
				_startTime);
			_timeWindow = rtw.getStartTimeString() + " " +
				rtw.getEndTimeString();
			dssId.setTimeWindow(_startTime, _endTime);
		}

		// A datum failure is only logged; the write still proceeds, without datum information.
		if (hasVerticalDatum()) {
			try {
				dssId.setVerticalDatumInfo(getVerticalDatumInfo());
			} catch (VerticalDatumException e) {
				Logger.getLogger(TSRecordImpl.class.getName()).log(Level.
					WARNING, "Error setting vertical datum info:", e);
			}
		}

		int numberRead = -1;
		// Read from the system property TsRecord.RetryCount, with a default of 1. Each loop
		// writes, increments retry and repeats only while the status is negative and retry <=
		// maxRetry. With the default: the first attempt sets retry to 1, and 1 <= 1 allows a
		// second attempt, which sets retry to 2 and stops. That makes two attempts at most.
		// Positive statuses are never retried.
		int maxRetry = Integer.getInteger("TsRecord.RetryCount", 1);

		try {
			int retry = 0;
			// The container write is used only when a time array exists and its first entry is not
			// Integer.MIN_VALUE, which the code treats as an undefined time. Otherwise the raw
			// values are written through the identifier.
			if ((timeArray != null) && (timeArray.array != null) &&
				(timeArray.array.length >= 1) &&
				(timeArray.array[0] != Integer.MIN_VALUE)) {

				TimeSeriesContainer tsc = getTimeSeriesContainer();

				// When the target pathname differs, ignoring case, from the container's name, a
				// clone is retagged. Its interval comes from the E part, its version from the F
				// part and its type from unitsType. The passed arrays are then copied in, so the
				// clone's values and times must be at least as long as those arrays or
				// System.arraycopy throws.
				if (!dssPathname.equalsIgnoreCase(tsc.fullName)) {
					tsc = (TimeSeriesContainer)tsc.clone();
					tsc.fullName = dssPathname;

					DSSPathString pathName = new DSSPathString();
					pathName.setPathname(dssPathname);
					String fPart = pathName.getFPart();
					String timeStep = pathName.getEPart();

					tsc.interval = HecTimeSeriesBase.getIntervalFromEPart(
						timeStep);
					tsc.type = unitsType;
					tsc.version = fPart;

					System.arraycopy(dataArray.array, 0, tsc.values, 0,
						dataArray.array.length);
					System.arraycopy(timeArray.array, 0, tsc.times, 0,
						timeArray.array.length);
				}

				// The compression flag applies whether or not the container was cloned.
				tsc.setCompressData(_compressData);

				do {
					numberRead = dssManager.write(tsc);

					retry++;
				} while ((numberRead < 0) && (retry <= maxRetry));
			} else {
				do {
					numberRead = dssManager.write(dssId, dataArray.array,
						dataArray.array.length, true, _compressData);

					retry++;
				} while ((numberRead < 0) && (retry <= maxRetry));
			}
		} catch (RemoteException re) {
			// Only RemoteException is caught here; it ends the write with false at once, with no
			// further retries.
			System.out.println("Error in TSRecord with DSSManager  " + re);
			getDataSet().printErrorMessage(
				"TSRecord.writeTSData: Error accessing remote DSS File Manager." +
				re);

			return(false);
		}

		// Any non-zero final status, positive or negative, is reported and makes the method return
		// false.
		if (numberRead != 0) {
			System.out.println(
				"TSRecord.writeTSData:error writing " + getDSSFilename() +
				":" + dssPathname + " status=" + numberRead);
		}

		return(numberRead == 0);
	}

	@Override
	public boolean writeTSData() {
		return(writeTSData(getDataSet().getDSSFileManager()));
	}

	@Override
	public boolean loadTSData(HecTime startTime, HecTime endTime) {
		// Uses the data set's own manager for the explicit-window read.
		return(loadTSData(getDataSet().getDSSFileManager(),
			startTime, endTime));
	}

	/**
	 * Reads exactly the given window, with no widening, interpolation or unit conversion. The
	 * record's arrays then point at the read result's arrays rather than at copies. _timeWindow is
	 * cleared to "" on success, so loadTSData(), loadRawTSData(), isValidValue() and checkTSData()
	 * reject the record until a window is set again.
	 */
	public boolean loadTSData(DSSManager dssManager, HecTime startTime,
		HecTime endTime) {

		if ((_dssFilename == null) || (_dssFilename.length() == 0)) {
			getDataSet().printMessage(
				"TSRecord ERROR: no dssfilename specified for rec " + getName());

			return(false);
		}

		String fullPathname = _dssFilename + "::" + _dssPathname;
		DSSIdentifier dssId = new DSSIdentifier();
		dssId.setFileName(_dssFilename);
		dssId.setDSSPath(_dssPathname);
		dssId.setTimeWindow(startTime, endTime);
		// Cleared first so that a failed read cannot leave stale data from an earlier call.
		_dssArray = null;

		try {
			_dssArray = dssManager.read(dssId);

			if (_dssArray != null) {
				_units = _dssArray.getUnits();
				_unitsType = _dssArray.getType();
			}
		} catch (Exception re) {
			// Unlike the other readers, this one catches any Exception from the read.
			System.out.println("Error in TSRecord with DSSManager  " + re);
			getDataSet().printErrorMessage(
				"TSRecord.loadTSData: Error accessing remote DSS File Manager.");

			return(false);
		}

		if (_dssArray == null) {
			getDataSet().printErrorMessage(
				"Error in TSRecord. Empty record. " + getName());
			return(false);
		}

		// A count of -1 is replaced by numberValues, so the empty check below compares a real
		// count.
		if (_dssArray.numberRead == -1) {
			_dssArray.numberRead = _dssArray.numberValues;
		}

		getDataSet().printLogMessage(
			fullPathname + " Number Read " + _dssArray.numberRead);

		if (_dssArray.numberRead <= 0) {
			getDataSet().printMessage(
				"Data Set " + fullPathname + " is empty?");

			return(false);
		}

		_timeArray.array = _dssArray.timeArray;
		_dataArray.array = _dssArray.dataArray;

		// Copies are made so the record does not share the caller's HecTime objects; the begin
		// date and time are derived from the start.
		_startTime = new HecTime(startTime);
		_endTime = new HecTime(endTime);
		_beginDate = _startTime.julian();
		_beginTime = _startTime.minute();
		_timeWindow = "";

		return(true);
	}

	@Override
	public boolean loadTSData() {
		// Uses the data set's own manager for the full interpolating load.
		return(loadTSData(getDataSet().getDSSFileManager()));
	}

	/**
	 * Full load pipeline. It requires a file name and a window string. The window is widened by at
	 * least one step, the data read and validated, and then either interpolated, transformed or
	 * left as read, depending on type, interval and the hooks. Samples before the requested start
	 * are dropped, units converted, and the window reset to the requested start. Any failure
	 * returns false, possibly after the arrays have already changed.
	 */
	protected boolean loadTSData(DSSManager dssManager) {

		// Set only when both the simulation step and the data interval are 1440 minutes. It then
		// prevents the start from being moved back, skips regularization of input data and skips
		// the trimming loop.
		Boolean dailyDataRunningDaily = false;
		if ((_dssFilename == null) || (_dssFilename.length() == 0)) {
			getDataSet().printMessage(
				"TSRecord ERROR: no dssfilename specified for rec " + getName());

			return(false);
		}

		if ((_timeWindow == null) || (_timeWindow.length() == 0)) {
			getDataSet().printMessage(
				"TSRecord ERROR: no Time Window specified for rec " + getName());
			getDataSet().printMessage(
				"Make sure one of the initialize() methods has been called first");

			return(false);
		}

		// Start and end are parsed from the window string only when either one is missing.
		if ((_startTime == null) || (_endTime == null)) {
			_startTime = new HecTime(1);
			_endTime = new HecTime(1);
			HecTime.getTimeWindow(_timeWindow, _startTime, _endTime);
		}

		String fullPathname = _dssFilename + "::" + _dssPathname;
		DSSIdentifier dssId = new DSSIdentifier();
		dssId.setFileName(_dssFilename);
		dssId.setDSSPath(_dssPathname);

		if (INTERPOLATION_MESSAGE_LOGGER.atFine().isEnabled()) {
			getDataSet().printLogMessage(
				"Original Timewindow for " + _dssPathname + " is " +
				_timeWindow);
		}

		// To read data from DSS, we need to provide a time window
		// that is at least one time step outside of the requested
		// time window to accomodate interpolation of the data
		// So, add a time step to the _endTime and subtract one from the
		// _startTime

		HecTime newEnd = new HecTime();
		// The widened end lies one simulation step past the current end.
		newEnd.set(_endTime);
		newEnd.increment(4, _timeStepMin);

		DSSPathString pathName = new DSSPathString();
		pathName.setPathname(_dssPathname);
		String ePart = pathName.getEPart();
		// Interval in minutes taken from the E part. A result of 0 sends the data down the
		// irregular branch below.
		int intervalMin = HecTimeSeriesBase.getIntervalFromEPart(ePart);
		HecTime newStart = new HecTime();
		newStart.set(_startTime);

		// Kept for the end of the load, where the series is trimmed to it and the window starts
		// again from it.
		HecTime originalStart = new HecTime(newStart);

		// Irregular dss data may need more data read in order to ensure that
		// the first calculated data is outside of the specific timewindow
		// so that dss can properly interpolate to that time based on the
		// previous time and value.
		if ((_timeStepMin < intervalMin) &&
				(_unitsType != null && !_unitsType.toLowerCase().startsWith("per"))) {
			// Data coarser than the simulation step and not a period type moves the start back one
			// whole data interval. Example: an hourly run (60) over 6-hour instantaneous data
			// (360) moves the start back 360 minutes, so a stored value exists before the
			// requested start to interpolate from.
			newStart.subtract(intervalMin);
		} else if (intervalMin == 0) {
			// For irregular data the start moves back one simulation step. The stored times are
			// then fetched with the previous and following values included, and the window snaps
			// to the first and last actual stored times.
			newStart.subtract(_timeStepMin);
			HecTimeSeries tS = new HecTimeSeries();
			tS.setPathname(_dssPathname);
			tS.setDSSFileName(_dssFilename);
			tS.setTimeWindow(newStart, newEnd);
			tS.setReadPreviousSubsquent(true, true);
			intArrayContainer times = new intArrayContainer();
			tS.getTimes(times);
			// Without any stored times the irregular window cannot be built, so the load fails.
			if (times.array == null) {
				getDataSet().printErrorMessage(
					"TSRecord.loadTSData: Error retrieving irregular data.");
				return(false);
			}
			newStart = new HecTime(times.array[0], 1);
			newEnd = new HecTime(times.array[times.array.length - 1], 1);
		} else {

			// In SHEF, daily time intervals are reported as 2400
			// A 2400 represents a daily time interval for the previous day.
			// When daily data is used in a daily run, no extra time step
			// is read before the start.
			if ((_timeStepMin == (24 * 60)) && (intervalMin == (24 * 60))) {
				// Example: a 1440-minute run over 1440-minute data sets this flag, and the start
				// stays put.
				dailyDataRunningDaily = true;
			}
			if (!dailyDataRunningDaily) {
				// All other regular cases move the start back one simulation step.
				newStart.subtract(_timeStepMin);
			}
		}

		// The widened window is built from the formatted times with commas and colons removed.
		// _startTime and _endTime are then read back from the identifier so that they match the
		// window it parsed.
		_timeWindow = newStart.toString(104) + " " +
			newEnd.toString(104);

		_timeWindow = _timeWindow.replaceAll(",", "");
		_timeWindow = _timeWindow.replaceAll(":", "");
		dssId.setTimeWindow(_timeWindow);

		_startTime = dssId.getStartTime();
		_endTime = dssId.getEndTime();

		if (INTERPOLATION_MESSAGE_LOGGER.atFine().isEnabled()) {
			getDataSet().printLogMessage(
				"New Timewindow for " + _dssPathname + " is " + _timeWindow);
		}

		// Cleared so a failed read leaves no earlier result behind.
		_dssArray = null;

		try {
			_dssArray = dssManager.read(dssId);

			if (_dssArray != null) {
				_units = _dssArray.getUnits();
				_unitsType = _dssArray.getType();
			}
		} catch (RemoteException re) {
			System.out.println("Error in TSRecord with DSSManager  " + re);
			getDataSet().printErrorMessage(
				"TSRecord.loadTSData: Error accessing remote DSS File Manager.");

			return(false);
		} catch (FileNotFoundException e) {
			System.out.println("TSRecord.loadTSData: DSS File not found " +
				dssId.getFileName());
			getDataSet().printErrorMessage(
				"TSRecord.loadTSData: DSS File not found " +
				dssId.getFileName());

			return(false);
		}

		if (_dssArray == null) {
			getDataSet().printErrorMessage(
				"Error in TSRecord. Empty record. " + getName());
			return(false);
		}

		// A count of -1 is replaced by numberValues before the empty check.
		if (_dssArray.numberRead == -1) {
			_dssArray.numberRead = _dssArray.numberValues;
		}

		getDataSet().printLogMessage(
			fullPathname + " Number Read " + _dssArray.numberRead);

		if (_dssArray.numberRead <= 0) {
			getDataSet().printMessage(
				"Data Set " + fullPathname + " is empty?");

			return(false);

		}

		// A missing step is only reported; the load continues.
		if ((_timeStepMin < 1) || (_timeStepMin == Integer.MIN_VALUE)) {
			getDataSet().printErrorMessage(
				"TSRecord.loadTSData: Time Step size not set.");
		}

		// When a subclass turns off interpolation, the record's current arrays are written under
		// an F part suffixed with the alternative name or "-INPUT". The widened window is then
		// reloaded through the explicit-window load, which also clears _timeWindow. The method
		// returns true whatever the write and reload return.
		if (!doInterpolations()) {
			String dssPath = _dssPathname;
			DSSPathString pathN = new DSSPathString();
			pathN.setPathname(dssPath);

			if (getAltName() != null) {
				pathN.setFPart(pathN.getFPart() + "-" + getAltName());
			} else {
				pathN.setFPart(pathN.getFPart() + "-INPUT");
			}
			getDataSet().printMessage(
				"TSRecord.loadTSData: Skipping interpolation of dss data for record - " +
				pathN.toString());
			writeTSDataAs(pathN.toString(), _unitsType);
			loadTSData(dssManager, _startTime, _endTime);
			return(true);
		}

		// Any type containing "per" but not "cum" is treated as PER-AVER. For example, "PER-MAX"
		// becomes "PER-AVER", while "PER-CUM" keeps its type.
		if ((_unitsType != null) && (_unitsType.toLowerCase().indexOf("per") != -1) &&
			(_unitsType.toLowerCase().indexOf("cum") == -1)) {
			_unitsType = "PER-AVER";
		}

		// Without an explicit interpolation type, the data is used as the type it was stored with.
		if (_interpUnitsType == null) {
			_interpUnitsType = _unitsType;
		}

		boolean instToPer = false;
		// Instantaneous data wanted as period average whose first read value is undefined is read
		// again from the original start, rather than the backed-up one, up to the widened end.
		// instToPer later makes the transform branch keep the first slot and fill it from the
		// second computed value.
		if ("PER-AVER".equals(_interpUnitsType) &&
			"INST-VAL".equals(_unitsType) &&
			RMAConst.isUndefinedValue(_dssArray.dataArray[0])) {
			// getting instantaneous data and writing it as per-aver
			instToPer = true;

			_timeWindow = originalStart.toString(104) + " " +
				newEnd.toString(104);

			_timeWindow = _timeWindow.replaceAll(",", "");
			_timeWindow = _timeWindow.replaceAll(":", "");
			dssId.setTimeWindow(_timeWindow);

			_startTime = dssId.getStartTime();
			_endTime = dssId.getEndTime();

			if (INTERPOLATION_MESSAGE_LOGGER.atFine().isEnabled()) {
				getDataSet().printLogMessage(
					"New Timewindow for " + _dssPathname + " is " +
					_timeWindow);
			}

			// Re-read over the narrower window; only the file-missing and remote errors are caught
			// here.
			_dssArray = null;

			try {
				_dssArray = dssManager.read(dssId);
			} catch (FileNotFoundException e) {
				System.out.println("TSRecord.loadTSData: DSS File not found " +
					dssId.getFileName());
				getDataSet().printErrorMessage(
					"TSRecord.loadTSData: DSS File not found " +
					dssId.getFileName());

				return(false);
			} catch (RemoteException re) {
				System.out.println("Error in TSRecord with DSSManager  " + re);
				getDataSet().printErrorMessage(
					"TSRecord.loadTSData: Error accessing remote DSS File Manager.");

				return(false);
			}

			// The same warning goes to the console and to the data set's log.
			System.out.println("Warning in TSRecord Data Set " + fullPathname +
				".  Original data must extend at least one time step outside the timewindow.  Data is needed at or before: " +
				originalStart.dateAndTime() +
				" in order for the interpolation of INST-VAL to PER-AVER to be successful.  Otherwise, the second calculated PER-AVE value will be used for the first timestep value.");
			getDataSet().printLogMessage(
				"Warning in TSRecord Data Set " + fullPathname +
				".  Original data must extend at least one time step outside the timewindow.  Data is needed at or before: " +
				originalStart.dateAndTime() +
				" in order for the interpolation of INST-VAL to PER-AVER to be successful. Otherwise, the second calculated PER-AVE value will be used for the first timestep value.");
		}

		// A record with no stored type takes the interpolation type, and the substitution is
		// reported.
		if ((_unitsType == null) || (_unitsType.length() == 0)) {
			_unitsType = _interpUnitsType;
			getDataSet().printErrorMessage(
				"Input timeseries " + _dssPathname +
				" did not have a data type and will be used as " +
				_interpUnitsType + " data in the compute.");
		}

		// Types other than INST-VAL and PER-AVER pass only when isEvapData() is true, which is
		// always the case in this base class. Period-average data can never be treated as
		// instantaneous.
		if ((!"INST-VAL".equals(_unitsType)) &&
			(!"PER-AVER".equals(_unitsType))) {

			if (!isEvapData()) {
				return(false);
			}
		} else if ("PER-AVER".equals(_unitsType) &&
			"INST-VAL".equals(_interpUnitsType)) {
			getDataSet().printErrorMessage(
				"Error in TSRecord.loadTSData.  Input timeseries " +
				_dssPathname +
				".  Period Average Data can not be interpolated as Instantaneous data");

			return(false);
		}

		// Start and end are parsed again from the current window string, which may be the widened
		// window or the instToPer window. startMinutes is compared directly with DSS time entries
		// below.
		HecTime startTime = new HecTime(1);
		HecTime endTime = new HecTime(1);
		HecTime.getTimeWindow(_timeWindow, startTime, endTime);
		int startMinutes = startTime.value();

		_startTime = startTime;
		_endTime = endTime;

		// Copies the read values and times into the record's own containers, so the steps below
		// work on copies rather than on _dssArray.
		_timeArray.setSize(_dssArray.dataArray.length);
		_dataArray.setSize(_dssArray.dataArray.length);
		System.arraycopy(_dssArray.dataArray, 0, _dataArray.array, 0,
			_dssArray.dataArray.length);
		System.arraycopy(_dssArray.timeArray, 0, _timeArray.array, 0,
			_dssArray.timeArray.length);

		// Now interpolate (regularize it)
		int simOffSet = startTime.getIntervalOffset(2);
		String simOffSetString = Integer.toString(simOffSet) + "Minute";

		DataContainer outputDc = null;

		HecMath mathGuy = null;
		HecMath outputMath = null;

		// The container is built from the record's current arrays. PER-AVER is forced onto it so
		// the math routines average rather than interpolate point values.
		DataContainer dc = (DataContainer)getTimeSeriesContainer();

		if (_unitsType.equals("PER-AVER")) {
			((TimeSeriesContainer)dc).type = _unitsType;
		}

		// Distance from the window start to the first read time. Example: a first sample 30 time
		// units before the start gives 30, and any non-zero value marks misaligned data.
		int offSet = startMinutes - _dssArray.timeArray[0];
		// Measured from the first two samples, and 0 when fewer than two exist. Example: times
		// 1440 and 2880 give 1440.
		int timeStep = 0;
		if (_dssArray.timeArray.length >= 2) {
			timeStep = _dssArray.timeArray[1] - _dssArray.timeArray[0];
		}

		// Used only for the offset shown in the info message.
		HecTime stim = new HecTime(_dssArray.timeArray[0], 1);
		int tsOffSet = stim.getIntervalOffset(60);

		// Informational only; the daily offset is not changed here.
		if ((timeStep == (24 * 60)) && // a daily time step
			(offSet != 0) &&
			INTERPOLATION_MESSAGE_LOGGER.atInfo().isEnabled()) { // with a non-zero offSet
			getDataSet().printMessage(
				" Input timeseries " + _dssPathname +
				".  Daily time step offset will be ignored and assumed as the 2400 hour in the compute.");
		}

		// Evaporation and input records are always regularized to _timeIncrString at the
		// simulation offset, unless daily data is running daily, in which case they are left as
		// read.
		if (shouldInterpEvapData() || isInputData()) {
			if (!dailyDataRunningDaily) {
				TimeSeriesMath tsMathGuy = new TimeSeriesMath();
				outputDc = new TimeSeriesContainer();

				try {
					((TimeSeriesContainer)dc).startTime = startMinutes;
					((TimeSeriesContainer)dc).interval = intervalMin;
					tsMathGuy.setData(dc);
					outputMath = tsMathGuy.interpolateDataAtRegularInterval(
						_timeIncrString, simOffSetString);
					outputDc = outputMath.getData();
				} catch (HecMathException e) {
					getDataSet().printErrorMessage(
						"Interpolate: Exception : Unable to process Input timeseries " +
						_dssPathname + " in TSRecord.loadTSData" + e);

					return(false);
				}

				// An undefined first output value is discarded. Example: 25 outputs with an
				// undefined first value leave 24 stored values and times.
				if (RMAConst.isUndefinedValue(
						((TimeSeriesContainer)outputDc).values[0])) {
					_dataArray.resize(((TimeSeriesContainer)outputDc).values.length -
						1);
					_timeArray.resize(((TimeSeriesContainer)outputDc).values.length -
						1);
					System.arraycopy(((TimeSeriesContainer)outputDc).values, 1,
						_dataArray.array, 0,
						((TimeSeriesContainer)outputDc).values.length - 1);
					System.arraycopy(((TimeSeriesContainer)outputDc).times, 1,
						_timeArray.array, 0,
						((TimeSeriesContainer)outputDc).times.length - 1);
				} else {
					_dataArray.resize(((TimeSeriesContainer)outputDc).values.length);
					_timeArray.resize(((TimeSeriesContainer)outputDc).values.length);
					System.arraycopy(((TimeSeriesContainer)outputDc).values, 0,
						_dataArray.array, 0,
						((TimeSeriesContainer)outputDc).values.length);
					System.arraycopy(((TimeSeriesContainer)outputDc).times, 0,
						_timeArray.array, 0,
						((TimeSeriesContainer)outputDc).times.length);
				}

				// The notices describe what changed: interval, irregular to regular, or offset.
				if (INTERPOLATION_MESSAGE_LOGGER.atInfo().isEnabled()) {
					if ((intervalMin != 0) && (timeStep != _timeStepMin)) {
						getDataSet().printMessage(
							"Changing input timeseries " + _dssPathname +
							" time interval. Was " + timeStep +
							" minutes.  Converted to " + _timeStepMin +
							" minute interval. ");
					}

					if (intervalMin == 0) {
						getDataSet().printMessage(
							"Changing input timeseries " + _dssPathname +
							" data from irregular to regular. Converted to " +
							_timeStepMin + " minute interval. ");
					}

					if (offSet > 0) {
						getDataSet().printMessage(
							"Interpolating input timeseries " + _dssPathname +
							" data from offset of " + tsOffSet + " minutes to " +
							simOffSet + " minutes.");
					}
				}
			}
		} else if ((offSet != 0) || (timeStep != _timeStepMin) ||
			(intervalMin == 0) || !_unitsType.equals(_interpUnitsType)) {

			// Other records are changed only when the offset, step, regularity or type differs.
			// Even then, daily data at a daily step with matching types is left as read.
			if (!((timeStep == _timeStepMin) && (timeStep == (24 * 60)) &&
				_unitsType.equals(_interpUnitsType))) {

				// Matching types are interpolated to the regular interval; differing types, such
				// as INST-VAL wanted as PER-AVER, are averaged with transformTimeSeries.
				if (_unitsType.equals(_interpUnitsType)) {
					TimeSeriesMath tsMathGuy = new TimeSeriesMath();
					mathGuy = tsMathGuy;
					outputDc = new TimeSeriesContainer();

					try {
						((TimeSeriesContainer)dc).startTime = startMinutes;
						((TimeSeriesContainer)dc).interval = intervalMin;
						mathGuy.setData(dc);
						outputMath = tsMathGuy.interpolateDataAtRegularInterval(
							_timeIncrString, simOffSetString);
						outputDc = outputMath.getData();
					} catch (HecMathException e) {
						getDataSet().printErrorMessage(
							"Interpolate: Exception : Unable to process Input timeseries " +
							_dssPathname + " in TSRecord.loadTSData" + e);

						return(false);
					}

					if (RMAConst.isUndefinedValue(
							((TimeSeriesContainer)outputDc).values[0])) {
						_dataArray.resize(
							((TimeSeriesContainer)outputDc).values.length - 1);
						_timeArray.resize(
							((TimeSeriesContainer)outputDc).values.length - 1);
						System.arraycopy(((TimeSeriesContainer)outputDc).values,
							1, _dataArray.array, 0,
							((TimeSeriesContainer)outputDc).values.length - 1);
						System.arraycopy(((TimeSeriesContainer)outputDc).times,
							1, _timeArray.array, 0,
							((TimeSeriesContainer)outputDc).times.length - 1);
					} else {
						_dataArray.resize(((TimeSeriesContainer)outputDc).values.length);
						_timeArray.resize(((TimeSeriesContainer)outputDc).values.length);
						System.arraycopy(((TimeSeriesContainer)outputDc).values,
							0, _dataArray.array, 0,
							((TimeSeriesContainer)outputDc).values.length);
						System.arraycopy(((TimeSeriesContainer)outputDc).times,
							0, _timeArray.array, 0,
							((TimeSeriesContainer)outputDc).times.length);
					}

					if (INTERPOLATION_MESSAGE_LOGGER.atInfo().isEnabled()) {
						if ((intervalMin != 0) && (timeStep != _timeStepMin)) {
							getDataSet().printMessage(
								"Changing input timeseries " + _dssPathname +
								" time interval. Was " + timeStep +
								" minutes.  Converted to " + _timeStepMin +
								" minute interval. ");
						}

						if (intervalMin == 0) {
							getDataSet().printMessage(
								"Changing input timeseries " + _dssPathname +
								" data from irregular to regular. Converted to " +
								_timeStepMin + " minute interval. ");
						}

						if (offSet > 0) {
							getDataSet().printMessage(
								"Interpolating input timeseries " +
								_dssPathname + " data from offset of " +
								tsOffSet + " minutes to " + simOffSet +
								" minutes.");
						}
					}
				} else {
					// Averaging into the simulation increment and offset converts the data type as
					// well as the interval.
					TimeSeriesMath tsMathGuy = new TimeSeriesMath();
					mathGuy = tsMathGuy;
					outputDc = new TimeSeriesContainer();

					try {
						mathGuy.setData(dc);
						outputMath = tsMathGuy.transformTimeSeries(
							_timeIncrString, simOffSetString,
							"AVE", false);
						outputDc = outputMath.getData();

						// With averages, transformTimeSeries may put a NULL at the
						// beginning; throw it out so we do not have an off by one
						// problem in the data we are using for the simulation.
						// If this is an instantaneous value getting converted
						// to per-average, the first slot is kept and filled with
						// the second calculated value.
						if (RMAConst.isUndefinedValue(
								((TimeSeriesContainer)outputDc).values[0])) {
							// For instToPer the output keeps its full length and slot 0 takes the
							// second computed value, so at least two outputs are needed.
							if (instToPer) {
								_dataArray.resize(
									((TimeSeriesContainer)outputDc).values.length);
								_timeArray.resize(
									((TimeSeriesContainer)outputDc).values.length);
								System.arraycopy(((TimeSeriesContainer)outputDc).values,
									0, _dataArray.array, 0,
									((TimeSeriesContainer)outputDc).values.length);
								_dataArray.array[0] = ((TimeSeriesContainer)outputDc).values[1]; 
								System.arraycopy(((TimeSeriesContainer)outputDc).times,
									0, _timeArray.array, 0,
									((TimeSeriesContainer)outputDc).times.length);
							} else {
							_dataArray.resize(
								((TimeSeriesContainer)outputDc).values.length - 1);
							_timeArray.resize(
								((TimeSeriesContainer)outputDc).values.length -
								1);
							System.arraycopy(((TimeSeriesContainer)outputDc).values,
								1, _dataArray.array, 0,
								((TimeSeriesContainer)outputDc).values.length -
								1);
							System.arraycopy(((TimeSeriesContainer)outputDc).times,
								1, _timeArray.array, 0,
								((TimeSeriesContainer)outputDc).times.length -
								1);
							}
						} else {
							_dataArray.resize(
								((TimeSeriesContainer)outputDc).values.length);
							_timeArray.resize(
								((TimeSeriesContainer)outputDc).values.length);
							System.arraycopy(((TimeSeriesContainer)outputDc).values,
								0, _dataArray.array, 0,
								((TimeSeriesContainer)outputDc).values.length);
							System.arraycopy(((TimeSeriesContainer)outputDc).times,
								0, _timeArray.array, 0,
								((TimeSeriesContainer)outputDc).times.length);
						}
					} catch (HecMathException e) {
						getDataSet().printErrorMessage(
							"Interpolate: Exception : Unable to process input timeseries " +
							_dssPathname + " in TSRecord.loadTSData" + e);

						return(false);
					}

					// The notices report a type conversion and, when the step changed, the old and
					// new intervals.
					if (INTERPOLATION_MESSAGE_LOGGER.atInfo().isEnabled()) {
						if (intervalMin != 0) {
							getDataSet().printMessage(
								"Converting input timeseries " + _dssPathname +
								" data type from INST-VAL to PER-AVER.");
						} else {
							getDataSet().printMessage(
								"Changing input timeseries " + _dssPathname +
								" data from irregular to regular. Converted to PER-AVER data at a " +
								_timeStepMin + " minute interval. ");
						}

						if (timeStep != _timeStepMin) {
							getDataSet().printMessage(
								"Time interval was " + timeStep +
								" minutes.  Converted to " + _timeStepMin +
								" minute interval. ");
						}
					}
				}
			}
		}

		// Finds the sample whose time equals the original start and shifts it and all later
		// samples to index 0. Example: an hourly series read from one hour early matches at i = 1,
		// so one sample is dropped. When no sample falls exactly on the original start, nothing is
		// dropped.
		if (!dailyDataRunningDaily) {
			for (int i = 0; i < _timeArray.array.length; i++) {
				HecTime checkStart = new HecTime(_timeArray.array[i], 1);

				// Drop the data that was read before the originally
				// requested start time.
				if (originalStart.compareTimes(checkStart) == 0) {
					System.arraycopy(_dataArray.array, i, _dataArray.array, 0,
						_dataArray.array.length - i);
					System.arraycopy(_timeArray.array, i, _timeArray.array, 0,
						_timeArray.array.length - i);
					_dataArray.resize(_dataArray.array.length - i);
					_timeArray.resize(_timeArray.array.length - i);
				}
			}
		}
		///////////////// Now do the Units Conversion /////////////////
		_units = _units.toLowerCase();
		// The data's unit system comes from the lowercased units, and the target system from the
		// remote workspace. A data system of 0 never triggers a conversion unless the record is
		// evaporation data.
		int dataUnitSys = Units.getUnitSystemForUnits(_units);
		int unitSys = dataUnitSys;

		try {
			// Failing to reach the workspace ends the load with false after the arrays already
			// hold the processed data.
			RmiWorkspace wksp = (RmiWorkspace)getDataSet().getWorkspace().
				getRemote();
			unitSys = wksp.getUnitSystem();
		} catch (RemoteException e) {
			System.out.println("Error in TSRecord getting unit system  " + e);
			getDataSet().printErrorMessage(
				"TSRecord.loadTSData: Error accessing remote workspace for unit system.");

			return(false);
		}

		// Converts only when the systems differ and the data system is known, or always for
		// evaporation data.
		if (((unitSys != dataUnitSys) && (dataUnitSys != 0)) ||
			shouldInterpEvapData()) {
			mathGuy = new TimeSeriesMath();
			outputDc = new TimeSeriesContainer();

			dc = (DataContainer)getTimeSeriesContainer();

			try {
				mathGuy.setData(dc);

				// A workspace system of 1 selects English units; any other value takes the metric
				// path. Evaporation values are then also put into feet or meters.
				if (unitSys == 1) {
					outputMath = mathGuy.convertToEnglishUnits();
					outputDc = outputMath.getData();

					// Evaporation data is converted to feet.
					if (shouldInterpEvapData()) {
					String fromUnits = ((TimeSeriesContainer)outputDc).units;
					String toUnits = "ft";

					try {
						Units.convertUnits(((TimeSeriesContainer)outputDc).values,
							fromUnits, toUnits);
						((TimeSeriesContainer)outputDc).units = toUnits;
					} catch (UnitsConversionException e) {
						getDataSet().printMessage(
							"Unable to convert Evaporation data units from " +
							fromUnits + " to " + toUnits + ". ");

						return(false);
					}
					}
				} else { // Units are metric

					outputMath = mathGuy.convertToMetricUnits();
					outputDc = outputMath.getData();

					if (shouldInterpEvapData()) {

					String fromUnits = ((TimeSeriesContainer)outputDc).units;
					fromUnits = fromUnits.toLowerCase();
					String toUnits = "meter";

					try {
						Units.convertUnits(((TimeSeriesContainer)outputDc).values,
							fromUnits, toUnits);
						((TimeSeriesContainer)outputDc).units = toUnits;
					} catch (UnitsConversionException e) {
						getDataSet().printMessage(
							"Unable to convert Evaporation data units from " +
							fromUnits + " to " + toUnits + ". ");

						return(false);
					}
					}
				}

				// The record's units follow the converted output.
				_units = ((TimeSeriesContainer)outputDc).units;
			} catch (HecMathException e) {
				getDataSet().printErrorMessage(
					"Interpolate: Exception : Unable to process Input timeseries " +
					_dssPathname + " in TSRecord.loadTSData" + e);

				return(false);
			}

			// An undefined first converted value is dropped, as after interpolation.
			if (RMAConst.isUndefinedValue(
					((TimeSeriesContainer)outputDc).values[0])) {
				_dataArray.resize(
					((TimeSeriesContainer)outputDc).values.length - 1);
				_timeArray.resize(
					((TimeSeriesContainer)outputDc).values.length - 1);
				System.arraycopy(((TimeSeriesContainer)outputDc).values, 1,
					_dataArray.array, 0,
					((TimeSeriesContainer)outputDc).values.length - 1);
				System.arraycopy(((TimeSeriesContainer)outputDc).times, 1,
					_timeArray.array, 0,
					((TimeSeriesContainer)outputDc).times.length - 1);
			} else {
				_dataArray.resize(((TimeSeriesContainer)outputDc).values.length);
				_timeArray.resize(((TimeSeriesContainer)outputDc).values.length);
				System.arraycopy(((TimeSeriesContainer)outputDc).values, 0,
					_dataArray.array, 0,
					((TimeSeriesContainer)outputDc).values.length);
				System.arraycopy(((TimeSeriesContainer)outputDc).times, 0,
					_timeArray.array, 0,
					((TimeSeriesContainer)outputDc).times.length);
			}
		}

		/// //////////// End Units Conversion

		if (INTERPOLATION_MESSAGE_LOGGER.atFine().isEnabled()) {
			// At FINE logging the processed series is written back as a diagnostic copy, with its
			// F part suffixed and its E part set to the simulation increment. Input and
			// evaporation records keep their data type; others are stored with the interpolation
			// type. Both writes happen only when writeInterpolatedInputData() allows.
			String dssPath = _dssPathname;
			DSSPathString pathN = new DSSPathString();
			pathN.setPathname(dssPath);

			if (getAltName() != null) {
				pathN.setFPart(pathN.getFPart() + "-" + getAltName());
			} else {
				pathN.setFPart(pathN.getFPart() + "-INPUT");
			}

			pathN.setEPart(_timeIncrString);

			if (shouldInterpEvapData() || isInputData()) {
				if (writeInterpolatedInputData()) {
					writeTSDataAs(pathN.toString(), _unitsType);
				}
			} else if (writeInterpolatedInputData()) {
				writeTSDataAs(pathN.toString(), _interpUnitsType);
			}
		}
		// Reset the time window to begin at the originally requested start time.
		_timeWindow = originalStart.toString(104) + " " +
			_endTime.toString(104);
		// The window is rebuilt from the original start and the parsed end, so callers see the
		// requested start while the end stays extended by a step.
		_timeWindow = _timeWindow.replaceAll(",", "");
		_timeWindow = _timeWindow.replaceAll(":", "");
		dssId.setTimeWindow(_timeWindow);
		_startTime = dssId.getStartTime();
		_endTime = dssId.getEndTime();

		return(true);
	}

	/**
	 * Hook that routes a load through the evaporation regularization and unit handling; false
	 * here.
	 */
	protected boolean shouldInterpEvapData() {
		return false;
	}

	/**
	 * Hook that lets types other than INST-VAL and PER-AVER through loadTSData; true here, so none
	 * are rejected.
	 */
	protected boolean isEvapData() {
		return(true); // This should be true for the base class
	}

	/**
	 * Hook that marks a record as input, which forces regularization in loadTSData; false here.
	 */
	protected boolean isInputData() {
		return(false); // This should be false for base class
	}

	/**
	 * Hook that allows the FINE-level diagnostic copy to be written; true here.
	 */
	protected boolean writeInterpolatedInputData() {
		return(true);
	}

	/**
	 * Hook that, when false, makes loadTSData store a raw copy and reload instead of
	 * interpolating; true here.
	 */
	protected boolean doInterpolations() {
		return(true);
	}

	@Override
	public boolean loadRawTSData() {
		// Uses the data set's own manager for the raw read.
		return(loadRawTSData(getDataSet().getDSSFileManager()));
	}

	/**
	 * Reads a window derived from _timeWindow with no interpolation or unit conversion, and points
	 * the record's arrays at the read result. The parsed start becomes the lookback time, the
	 * start lies 60 after it, and the end is extended by one simulation step.
	 */
	public boolean loadRawTSData(DSSManager dssManager) {

		if ((_dssFilename == null) || (_dssFilename.length() == 0)) {
			getDataSet().printMessage(
				"TSRecord ERROR: no dssfilename specified for rec " + getName());

			return(false);
		}

		if ((_timeWindow == null) || (_timeWindow.length() == 0)) {
			getDataSet().printMessage(
				"TSRecord ERROR: no Time Window specified for rec " + getName());
			getDataSet().printMessage(
				"Make sure one of the initialize() methods has been called first");

			return(false);
		}

		String fullPathname = _dssFilename + "::" + _dssPathname;
		DSSIdentifier dssId = new DSSIdentifier();
		dssId.setFileName(_dssFilename);
		dssId.setDSSPath(_dssPathname);

		HecTime lookbackTime = new HecTime(1);
		HecTime endTime = new HecTime(1);

		HecTime.getTimeWindow(_timeWindow, lookbackTime, endTime);

		HecTime startTime = new HecTime(lookbackTime);
		startTime.add(60);
		RunTimeWindow rtwTmp = new RunTimeWindow();
		rtwTmp.setLookbackTime(lookbackTime);
		rtwTmp.setStartTime(startTime);
		endTime.add(_timeStepMin);
		rtwTmp.setEndTime(endTime);
		rtwTmp.setTimeStep(1, 2);
		String timeWindow1 = rtwTmp.getTimeWindowString();
		dssId.setTimeWindow(timeWindow1);

		_dssArray = null;
		// With the default of 1, up to two reads are tried. A null result or a caught exception
		// leaves loaded false and the loop repeats; a non-null result breaks out at once.
		int maxRetry = Integer.getInteger("TsRecord.RetryCount", 1);
		int retryCnt = 0;
		boolean loaded = false;

		do {
			try {
				_dssArray = dssManager.read(dssId);

				if (_dssArray != null) {
					_units = _dssArray.getUnits();
					_unitsType = _dssArray.getType();
				}

				loaded = true;
			} catch (FileNotFoundException e) {
				System.out.println(
					"TSRecord.loadRawTSData: DSS File not found " +
					dssId.getFileName());
				getDataSet().printErrorMessage(
					"TSRecord.loadRawTSData: DSS File not found " +
					dssId.getFileName());
			} catch (RemoteException re) {
				System.out.println("Error in TSRecord with DSSManager  " + re);
				getDataSet().printErrorMessage(
					"TSRecord.checkTSData: Error accessing remote DSS File Manager.");

				// Stack traces are printed only for failures after the first attempt.
				if (retryCnt > 0) {
					re.printStackTrace();
				}
			}

			if (_dssArray != null) { // data found
				break;
			}

			getDataSet().printErrorMessage(
				"Error in TSRecord. Empty record. " + getName());
			loaded = false;
		} while ((++retryCnt <= maxRetry) && (!loaded));

		if (!loaded) {

			// We did not find the data or there was an error.
			return(false);
		}

		if (_dssArray.numberRead == -1) {
			_dssArray.numberRead = _dssArray.numberValues;
		}

		// The record's start becomes the lookback time, not the shifted start.
		_startTime = new HecTime(rtwTmp.getLookbackTime());
		_endTime = new HecTime(rtwTmp.getEndTime());

		_beginDate = _startTime.julian();

		_beginTime = _startTime.minute();

		_dataArray.array = _dssArray.dataArray;
		_timeArray.array = _dssArray.timeArray;

		return(true);
	}

	@Override
	public boolean isValidValue() {
		// Uses the data set's own manager for the validity check.
		return(isValidValue(getDataSet().getDSSFileManager()));
	}

	/**
	 * Reads the current window unchanged and is true only when data came back and the container's
	 * own validity test accepts the values. It replaces _dssArray but leaves the units fields as
	 * they were.
	 */
	public boolean isValidValue(DSSManager dssManager) {
		if ((_dssFilename == null) || (_dssFilename.length() == 0)) {
			getDataSet().printMessage(
				"TSRecord ERROR: no dssfilename specified for rec " + getName());

			return(false);
		}

		if ((_timeWindow == null) || (_timeWindow.length() == 0)) {
			getDataSet().printMessage(
				"TSRecord ERROR: no Time Window specified for rec " + getName());
			getDataSet().printMessage(
				"Make sure one of the initialize() methods has been called first");

			return(false);
		}

		String fullPathname = _dssFilename + "::" + _dssPathname;
		DSSIdentifier dssId = new DSSIdentifier();
		dssId.setFileName(_dssFilename);
		dssId.setDSSPath(_dssPathname);

		dssId.setTimeWindow(_timeWindow);
		_dssArray = null;

		try {
			_dssArray = dssManager.read(dssId);
		} catch (FileNotFoundException e) {
			System.out.println("TSRecord.isValidValue: DSS File not found " +
				dssId.getFileName());
			getDataSet().printErrorMessage(
				"TSRecord.isValidValue: DSS File not found " +
				dssId.getFileName());

			return(false);
		} catch (RemoteException re) {
			System.out.println("Error in TSRecord with DSSManager  " + re);
			getDataSet().printErrorMessage(
				"TSRecord.checkTSData: Error accessing remote DSS File Manager.");

			return(false);
		}

		return((_dssArray != null) &&
			new doubleArrayContainer(_dssArray.dataArray).isValidValue());
	}

	@Override
	public boolean checkTSData() {
		// Uses the data set's own manager for the undefined-value check.
		return(checkTSData(getDataSet().getDSSFileManager()));
	}

	/**
	 * Reads the current window and rejects the record if the read fails, returns nothing, or any
	 * of the first numberRead samples has an undefined time or value. Units and type are updated
	 * from the read.
	 */
	private boolean checkTSData(DSSManager dssManager) {
		if ((_dssFilename == null) || (_dssFilename.length() == 0)) {
			getDataSet().printMessage(
				"TSRecord ERROR: no dssfilename specified for rec " + getName());

			return(false);
		}

		if ((_timeWindow == null) || (_timeWindow.length() == 0)) {
			getDataSet().printMessage(
				"TSRecord ERROR: no Time Window specified for rec " + getName());
			getDataSet().printMessage(
				"Make sure one of the initialize() methods has been called first");

			return(false);
		}

		String fullPathname = _dssFilename + "::" + _dssPathname;
		DSSIdentifier dssId = new DSSIdentifier();
		dssId.setFileName(_dssFilename);
		dssId.setDSSPath(_dssPathname);

		dssId.setTimeWindow(_timeWindow);
		_dssArray = null;

		try {
			_dssArray = dssManager.read(dssId);

			if (_dssArray != null) {
				_units = _dssArray.getUnits();
				_unitsType = _dssArray.getType();
			}
		} catch (FileNotFoundException e) {
			System.out.println("TSRecord.checkTSData: DSS File not found " +
				dssId.getFileName());
			getDataSet().printErrorMessage(
				"TSRecord.checkTSData: DSS File not found " +
				dssId.getFileName());

			return(false);
		} catch (RemoteException re) {
			System.out.println("Error in TSRecord with DSSManager  " + re);
			getDataSet().printErrorMessage(
				"TSRecord.checkTSData: Error accessing remote DSS File Manager.");

			return(false);
		}

		if (_dssArray == null) {
			getDataSet().printErrorMessage(
				"Error in TSRecord. Empty record. " + getName());
			return(false);
		}

		// A count of -1 is replaced by numberValues, so the scan below covers every returned
		// value.
		if (_dssArray.numberRead == -1) {
			_dssArray.numberRead = _dssArray.numberValues;
		}

		getDataSet().printLogMessage(
			fullPathname + " Number Read " + _dssArray.numberRead);

		if ((_dssArray.numberRead <= 0) || (_dssArray.dataArray == null) ||
			(_dssArray.timeArray == null)) {
			getDataSet().printErrorMessage(
				"Data Set " + fullPathname + " is empty?");

			return(false);

		}

		// A missing step is reported but does not fail the check.
		if ((_timeStepMin < 1) || (_timeStepMin == Integer.MIN_VALUE)) {
			getDataSet().printErrorMessage(
				"TSRecord.checkTSData: Time Step size not set.");
		}

		HecTime startTime = new HecTime(1);
		HecTime endTime = new HecTime(1);
		HecTime.getTimeWindow(_timeWindow, startTime, endTime);
		startTime.value();

		// Check for undefined values.
		for (int i = 0; i < _dssArray.numberRead; i++) {
			// check date time value
			if (_dssArray.timeArray[i] == Integer.MIN_VALUE) {
				// Integer.MIN_VALUE marks an undefined time.
				getDataSet().printErrorMessage(
					"Undefined data for  " + fullPathname);
				return(false);
			}

			// check real value
			if (_dssArray.dataArray[i] == -3.4028234663852886E38) {
				// Compared against the fixed marker value that the message reports as undefined
				// data.
				getDataSet().printErrorMessage(
					"Undefined data for  " + fullPathname);
				return(false);
			}
		}

		return(true);
	}

	public void setTSDataSet(TSDataSet tsds) {
		_tsDataSet = tsds;
	}

	/**
	 * Drops the record's containers, not just their contents, so a later load dereferences null
	 * when it assigns into _timeArray or _dataArray. It also clears the owning data set's record
	 * list and detaches from the data set.
	 */
	public void unloadTSData() {

		_dataArray = null;
		_dssArray = null;
		_timeArray = null;

		if (_tsDataSet != null) {
			_tsDataSet.clearTSRecordList();
			_tsDataSet = null;
		}
	}

	/**
	 * Returns the owning TSDataSet as a Manager; null once unloaded or never set.
	 */
	public Manager getDataSet() {
		return(_tsDataSet);
	}

	/**
	 * Delegates to the data set, so it throws NullPointerException when no data set is attached.
	 */
	public String getAltName() {
		return(_tsDataSet.getAltName());
	}

}
