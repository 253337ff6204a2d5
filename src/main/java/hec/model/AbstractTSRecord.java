package hec.model;

import hec.data.IVerticalDatum;
import hec.data.VerticalDatumException;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.hecmath.computation.ComputationException;
import hec.io.DSSArrayContainer;
import hec.io.TimeSeriesContainer;
import hec.io.TimeSeriesContainerVertDatum;
import hec.io.VerticalDatumContainer;
import hec.lang.Const;
import hec.lang.DSSPathString;
import hec.lang.NamedType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * <b>Specification</b>: TSRecord contains all of the information that is
 * associated with a time series data record: its data values, times, DSS
 * location and, optionally, vertical datum information.
 */
public abstract class AbstractTSRecord extends NamedType implements TSRecord,
        IVerticalDatum {

    /**
     * Indicates that the time series is input data.
     */
    public static final boolean INPUT = true;
    /**
     * Indicates that the time series is calculated by the model.
     */
    public static final boolean OUTPUT = false;
    /**
     * The variable ID of this time series.
     */
    protected int _varId = Integer.MIN_VALUE;
    /**
     * Name of the parameter for this record
     */
    protected String _paramName = null;
    /**
     * Path & filename of DSS file from which this record came
     */
    protected String _dssFilename = null;
    /**
     * DSS Pathname of record
     */
    protected String _dssPathname = null;
    /**
     * Units of the values in this record
     */
    protected String _units = null;
    /**
     * Position meaning of the input data: -1 is observed data, 0 is default data.
     */
    protected int _inputDataPos = 0;
    /**
     * Real observed data (always input)
     */
    protected transient boolean _isObservedData = false;
    /**
     * Data type from DST header
     */
    protected transient String _unitsType = null;
    /**
     * Interpolation units type.
     */
    protected transient String _interpUnitsType = null;
    /**
     * From the DST header: Base date for the time window
     */
    protected transient int _beginDate;
    /**
     * From the DST header: Base time for the time window
     */
    protected transient int _beginTime;
    /**
     * From the DST header: Interval (minutes) between data points
     */
    protected transient int _timeStepMin;
    /**
     * From the DST header: Number of data points
     */
    protected transient int _numSteps;
    /**
     * From the DST header: Time window in encoded form
     *
     */
    protected transient String _timeWindow;
    /**
     * From the DST header: Time increment string
     */
    protected transient String _timeIncrString;
    /**
     * First data point time, as a HecTime
     */
    protected transient HecTime _startTime;
    /**
     * Last data point time, as a HecTime
     */
    protected transient HecTime _endTime;
    /**
     * From the DST data, the number of data points stored
     */
    protected transient int _size;
    /**
     * Holds data read in from DST
     */
    protected transient DSSArrayContainer _dssArray = null;
    /**
     * Time array for this record
     */
    protected transient intArrayContainer _timeArray = new intArrayContainer();
    /**
     * Data values array for this record
     */
    protected transient doubleArrayContainer _dataArray =
            new doubleArrayContainer();
    /**
     * The vertical datum container associated with this time series record
     */
    protected transient VerticalDatumContainer _vdc = null;
    /**
     * Flag that records whether data in this TSRecord has been compressed or not
     */
    protected boolean _compressData = false;

    static {
        // Loaded once, when the class is first initialized. If the native library cannot be found,
        // initialization of this class fails.
        System.loadLibrary("javaHeclib"); //$NON-NLS-1$
    }

    /*
     * Create an empty time-series record
     */
    AbstractTSRecord() {
        // All fields keep their declared defaults, with a variable ID of Integer.MIN_VALUE and
        // empty array containers.
        ;
    }

    /**
     * Constructor.
     *
     * @param idx An integer specifying an external "index" or handle for this record.
     * Generally this is the row that this record would be found in a table and on a UI.
     */
    public AbstractTSRecord(int idx) {
        super();
        _index = idx;
    }

    /**
     * Constructor -- does a shallow copy of rec (no array content copied)
     *
     * @param rec base time series to use as the basis for this one
     */
    public AbstractTSRecord(TSRecord rec) {
        super();
        _paramName = rec.getParamName();
        _dssFilename = rec.getDSSFilename();
        _dssPathname = rec.getDSSPathname();
        _units = rec.getUnits();
        _unitsType = rec.getUnitsType();
        // Only header fields are taken from rec. Initializing resizes this record's own arrays and
        // fills them with the undefined value.
        initialize(rec.getBeginDate(),
                rec.getBeginTime(),
                rec.getTimeStepMinutes(),
                rec.getNumSteps(),
                rec.getTimeWindowString());
    }

    /**
     * Rewrite everything into the passed TSRecord
     *
     * @param newTsRec the record to copy this record into
     */
    public boolean copyInto(TSRecordImpl newTsRec) {
        // Copies every field into newTsRec. Times and data arrays are copied, so the two records
        // do not share them. A null target returns false; otherwise the result is always true.
        if (newTsRec == null) {
            return false;
        }
        boolean rtn = true;
        newTsRec._varId = this._varId;
        newTsRec._paramName = this._paramName;
        newTsRec._dssFilename = this._dssFilename;
        newTsRec._dssPathname = this._dssPathname;
        newTsRec._units = this._units;
        newTsRec._inputDataPos = this._inputDataPos;
        newTsRec._isObservedData = this._isObservedData;
        newTsRec._unitsType = this._unitsType;
        newTsRec._interpUnitsType = this._interpUnitsType;
        newTsRec._beginDate = this._beginDate;
        newTsRec._beginTime = this._beginTime;
        newTsRec._timeStepMin = this._timeStepMin;
        newTsRec._numSteps = this._numSteps;
        newTsRec._timeWindow = this._timeWindow;
        newTsRec._timeIncrString = this._timeIncrString;
        newTsRec._startTime = this._startTime != null ? new HecTime(_startTime)
                : null;
        newTsRec._endTime = this._endTime != null ? new HecTime(this._endTime)
                : null;
        newTsRec._size = this._size;
        if (this._dssArray != null) {
            newTsRec._dssArray = new DSSArrayContainer(this._dssArray);
            // The DSS arrays are copied again after the copy constructor, so that the new
            // container gets its own arrays.
            newTsRec._dssArray.dataArray =
                    this._dssArray.dataArray != null ? Arrays.copyOf(this._dssArray.dataArray,
                    this._dssArray.dataArray.length) : null;
            newTsRec._dssArray.timeArray =
                    this._dssArray.timeArray != null ? Arrays.copyOf(this._dssArray.timeArray,
                    this._dssArray.timeArray.length) : null;
            newTsRec._dssArray.granularity = this._dssArray.granularity;
            newTsRec._dssArray.numberRead = this._dssArray.numberRead;
            newTsRec._dssArray.numberValues = this._dssArray.numberValues;
        }
        newTsRec._timeArray =
                this._timeArray != null ? new intArrayContainer(Arrays.copyOf(
                this._timeArray.array,
                this._timeArray.array.length)) : null;
        newTsRec._dataArray =
                this._dataArray != null ? new doubleArrayContainer(Arrays.copyOf(
                this._dataArray.array,
                this._dataArray.array.length)) : null;
        // The vertical datum container is shared, not copied, so a datum change through either
        // record affects both.
        newTsRec._vdc = this._vdc;
        newTsRec._compressData = this._compressData;
        // If this record already has a windowed container, one is built on the copy as well,
        // covering every value. With period equal to the length, the clipping yields the full
        // length starting at step 0.
        if (_dataArray != null && _tsContainer != null) {
            newTsRec.getTimeSeriesContainerFor(0, _dataArray.array.length);
        }
        
        
        return rtn;
    }

    /**
     * Set the interpolation units type.
     * 
     * @param type the units
     */ 
    @Override
    public void setInterpUnitsType(String type) {
        _interpUnitsType = type;
    }

    @Override
    public String getInterpUnitsType() {
        return (_interpUnitsType);
    }

    /**
     * Shifts left the series to look like it started at the requested date and
     * time. If the requested date/time is after the beginning of data, then the
     * beginning of data will be first.
     * <p>
     * If the start date/time is null, the time steps are rebuilt from the
     * begin date and time.
     *
     * @param rtw the new time-limits to use for this record
     */
    @Override
    public void shiftLeft(RunTimeWindow rtw) {
        if (rtw == null) {
            return;
        }
        if (_timeArray == null || _timeArray.length == 0) {
            return;
        }
        // Expected times are rebuilt from the start time, or from the begin date and time when no
        // start time is set. The estimate below uses these, not the stored time array.
        HecTime time = null;
        if (_startTime == null) {
            time = new HecTime();
            time.setJulian(_beginDate + 1, _beginTime);
        } else {
            time = new HecTime(_startTime.value(), 1);
        }
        // get an array of time-steps that should be available
        int[] tempTimeArray = new int[_timeArray.length];
        for (int i = 0; i < tempTimeArray.length; i++) {
            tempTimeArray[i] = time.value();
            time.add(_timeStepMin);
        }
        _numSteps = rtw.getNumSteps();
        _timeWindow = rtw.getTimeWindowString();
        _timeIncrString = rtw.getTimeStepString(0); // gets S part
        _timeStepMin = rtw.getTimeStepMinutes();
        // The number of values is one more than the number of steps because both ends are
        // included: 24 steps hold 25 values.
        _size = _numSteps + 1;

        //get the time value of the dss files start time in minutes
        int minutes = rtw.getLookbackTime().value();
        // get the difference thus far between where we want to start
        // and where we do start
        int diff = minutes - tempTimeArray[0];

        //track the old end date
        int oldEndTimeValue = tempTimeArray[tempTimeArray.length - 1];

        int numval = tempTimeArray.length;
        int m0 = tempTimeArray[0];
        int m1 = tempTimeArray[numval - 1];
        //This is so that you do not overflow when the time array is large
        long x1 = minutes - m0;
        long x2 = numval - 1;
        long numerator = x1 * x2;
        //track the position in the time series from whence to start
        int value = 0;
        //avoid dividing by zero
        if (m1 - m0 == 0) {
            // With a single stored time there is no span to divide by, so the last (only) index is
            // used.
            value = numval - 1;
        } else {
            // Estimates the index of the requested time, assuming evenly spaced times. With
            // m0=1000, m1=1240, 5 values and minutes=1120, this gives (120*4)/240 = 2. The product
            // is done in long so that large arrays do not overflow int.
            value = (int) (numerator / (m1 - m0));
        }
        //value = 0 means there is no change
        if (value < 0) {
            return;
        }
        // Shift before resizing, so that the kept values begin at the requested time and the
        // resize trims or pads the tail to the new window length.
        _timeArray.shiftLeft(value);
        _dataArray.shiftLeft(value);

        _timeArray.resize(_size);
        _dataArray.resize(_size);
        //fix the start and end dates for the time series
        if (_startTime == null) {
            _startTime = new HecTime();
        }
        if (_endTime == null) {
            _endTime = new HecTime();
        }
        _startTime.set(minutes);
        // The end time moves by the same amount as the start, so the span of the series is kept.
        _endTime.set(oldEndTimeValue + diff);
        _beginDate = _startTime.julian();
        _beginTime = _startTime.minute();
        _timeWindow = _startTime.dateAndTime(4) + " "
                + _endTime.dateAndTime(4);

    }

    @Override
    public void shiftLeft(HecTime startTime) {
        if (startTime == null) {
            return;
        }
        int minutes = startTime.value();
        if (_timeArray == null || _timeArray.length == 0) {
            return;
        }
        // get the difference thus far between where we want to start
        // and where we do start
        int diff = minutes - _timeArray.array[0];

        //track the old end date
        int oldEndTimeValue = _timeArray.array[_timeArray.array.length - 1];

        int numval = _timeArray.length;
        int m0 = _timeArray.array[0];
        int m1 = _timeArray.array[numval - 1];

        //This is so that you do not overflow when the time array is large
        long x1 = minutes - m0;
        long x2 = numval - 1;
        long numerator = x1 * x2;
        //track the position in the time series from whence to start
        int value = 0;
        //avoid dividing by zero
        if (m1 - m0 == 0) {
            value = numval - 1;
        } else {
            value = (int) (numerator / (m1 - m0));
        }
        //value = 0 means there is no change
        if (value < 0) {
            return;
        }
        _timeArray.shiftLeft(value);
        _dataArray.shiftLeft(value);

        //fix the start and end dates for the time series
        if (_startTime == null) {
            _startTime = new HecTime();
        }
        if (_endTime == null) {
            _endTime = new HecTime();
        }
        _startTime.set(minutes);
        _endTime.set(oldEndTimeValue + diff);
        new RunTimeWindow(_startTime, _endTime, _startTime);

        _timeWindow = _startTime.dateAndTime(4) + " "
                + _endTime.dateAndTime(4);

    }

    @Override
    public void setVariableId(int varid) {
        _varId = varid;
    }

    @Override
    public int getVariableId() {
        return _varId;
    }

    @Override
    public synchronized Object clone() {
        AbstractTSRecord oc = null;
        try {
            // Returns null rather than throwing when cloning is refused.
            oc = (AbstractTSRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            return (null);
        }
        return oc;
    }

    /**
     * Summary array of the defined values.
     * index 0 holds average.
     * index 1 and 2 contain min and max.
     * index 3 holds count.
     *
     * @return summary array containing a summary of the time series
     */
    @Override
    public double[] getSummaryArray() {
        double array[] = null;
        if (_dataArray != null && _dataArray.length > 0) {
            array = new double[4];
        } else {
            return (null);
        }

        // Each slot starts at the undefined value to mean "nothing seen yet". The first defined
        // value then replaces it.
        for (int i = 0; i < 4; i++) {
            array[i] = -3.4028234663852886E38;
        }

        double data[] = _dataArray.array;

        array[3] = 0.;
        for (int i = 0; i < data.length; i++) {
            // Only defined values count. For {2, undefined, 4} the result is average 3, min 2, max
            // 4 and count 2.
            if (data[i] != -3.4028234663852886E38) {
                if (array[0] == -3.4028234663852886E38) {
                    array[0] = data[i];
                } else {
                    array[0] += data[i];
                }
                if (array[1] == -3.4028234663852886E38
                        || array[1] > data[i]) {
                    array[1] = data[i];
                }
                if (array[2] == -3.4028234663852886E38
                        || array[2] < data[i]) {
                    array[2] = data[i];
                }
                array[3] += 1.;
            }
        }
        if (array[3] < 1.) {  //DO NOT USE ==, double rounding creeps in.
            return (null);
        }
        array[0] /= array[3];
        return (array);
    }

    @Override
    public int getNumSteps() {
        return _numSteps;
    }

    @Override
    public void setTimeWindowString(String timestr) {
        _timeWindow = timestr;
    }

    @Override
    public String getTimeWindowString() {
        return _timeWindow;
    }

    @Override
    public void setTimeWindow(HecTime start, HecTime end) {
        _startTime = start;
        _endTime = end;
    }

    /**
     * Set the units string (what units the data is in).
     *
     * @param units units that the data in this record are in.
     */
    @Override
    public void setUnits(String units) {
        _units = units;
    }

    /**
     * Get the units string (what units the data is in).
     *
     * @return units that the data in this record are in.
     */
    @Override
    public String getUnits() {
        // Null fields are reported as empty strings, so callers never get null back.
        if (_units == null) {
            return ("");
        }
        return _units;
    }

    /**
     * Set the type of data this time series represents.
     *
     * @param dataType what type of data this time series represents
     */
    @Override
    public void setUnitsType(String dataType) {
        _unitsType = dataType;
    }

    /**
     * Starting date of the time window for this time series
     *
     * @return Starting date of the time window for this time series
     */
    @Override
    public int getBeginDate() {
        return _beginDate;
    }

    /**
     * Starting time of the time window for this time series
     *
     * @return Starting time of the time window for this time series
     */
    @Override
    public int getBeginTime() {
        return _beginTime;
    }

    /**
     * Time step in minutes for this time series
     *
     * @return Time step in minutes for this time series
     */
    @Override
    public int getTimeStepMinutes() {
        return _timeStepMin;
    }

    /**
     * Type of data this time series represents.
     *
     * @return the unit type of data this time series represents
     */
    @Override
    public String getUnitsType() {
        if (_unitsType == null) {
            return ("");
        }
        return _unitsType;
    }

    /**
     * Time array for this time series
     *
     * @return Time array for this time series
     */
    @Override
    public int[] getTimeArray() {
        return _timeArray.array;
    }

    /**
     * Array of data values for this time series within the requested window
     *
     * @param step Current step in this time series
     * @param period Number of elements to include in the array
     * @return Array of data values for this time series within the requested
     * window, or null on bad requests.
     */
    @Override
    public double[] getDataArrayFor(int step, int period) {
        if (!fillTSContainer(step, period)) {
            return null;
        }
        // The returned array belongs to the shared container, and the next windowed call may
        // overwrite it.
        return _tsContainer.values;
    }

    /**
     * Array of all data values for this time series
     *
     * @return Array of all data values for this time series
     *
     */
    @Override
    public double[] getTSArray() {
        return _dataArray.array;
    }

    /**
     * Return the container holding the data for this time series
     */
    @Override
    public doubleArrayContainer getTSContainer() {
        return _dataArray;
    }

    @Override
    public boolean initialize(RunTimeWindow rtw) {
        _beginDate = rtw.getLookbackTime().julian();
        _beginTime = rtw.getLookbackTime().minute();
        // The times are cloned so that later changes to rtw's times do not move this record.
        _startTime = (HecTime) rtw.getLookbackTime().clone();
        _endTime = (HecTime) rtw.getEndTime().clone();
        _numSteps = rtw.getNumSteps();
        _timeWindow = rtw.getTimeWindowString();
        _timeIncrString = rtw.getTimeStepString(0);  // gets S part, rtw step = 0
        _timeStepMin = rtw.getTimeStepMinutes();  // gets minutes
        _size = _numSteps + 1;
        // Holds _numSteps+1 slots, with every value undefined. The time array is sized here but
        // not filled.
        _timeArray.setSize(_size);
        _dataArray.setSize(_size);
        // initialize the data array to the NULL value
        for (int i = 0; i <= _numSteps; i++) {
            _dataArray.array[i] = -3.4028234663852886E38;
        }
        return (true);
    }

    @Override
    public boolean reinitialize(RunTimeWindow rtw) {
        _beginDate = rtw.getLookbackTime().julian();
        _beginTime = rtw.getLookbackTime().minute();
        _numSteps = rtw.getNumSteps();
        _timeWindow = rtw.getTimeWindowString();
        // Unlike initialize(RunTimeWindow), this keeps rtw's own HecTime objects, and it leaves
        // the step length and increment string unchanged.
        _startTime = rtw.getLookbackTime();
        _endTime = rtw.getEndTime();
        _size = _numSteps + 1;
        _timeArray.setSize(_size);
        _dataArray.setSize(_size);
        // initialize the data array to the NULL value
        for (int i = 0; i <= _numSteps; i++) {
            _dataArray.array[i] = -3.4028234663852886E38;
        }
        return (true);
    }

    @Override
    public boolean initialize(int beginDate, int beginTime, int timeStepMin,
            int numSteps, String timeWindow) {
        _beginDate = beginDate;
        _beginTime = beginTime;
        _timeStepMin = timeStepMin;
        _numSteps = numSteps;
        _timeWindow = timeWindow;
        // Start and end times are cleared. Code that needs them, such as getTimeSeriesContainer,
        // then sees null.
        _startTime = null;
        _endTime = null;
        // The increment string is derived from the step length in minutes.
        _timeIncrString = HecTimeSeriesBase.getEPartFromInterval(timeStepMin);
        _size = _numSteps + 1;
        _timeArray.setSize(_size);
        _dataArray.setSize(_size);
        // initialize the data array to the NULL value
        for (int i = 0; i < _size; i++) {
            _dataArray.array[i] = -3.4028234663852886E38;
        }
        return (true);
    }

    @Override
    public String getParamName() {
        if (_paramName == null) {
            return "";
        }
        return _paramName;
    }

    @Override
    public void setParamName(String name) {
        _paramName = name;
    }

    /**
     * DSS path name of the data for this record
     *
     * @return DSS path name of the data for this record
     */
    @Override
    public String getDSSPathname() {
        if (_dssPathname == null) {
            return ("");
        }
        return _dssPathname;
    }

    /**
     * Set the DSS pathname
     *
     * @param name DSS pathname
     */
    @Override
    public void setDSSPathname(String name) {
        _dssPathname = name;
    }

    /**
     * Set the DSS pathname given an array of the /-separated parts.
     *
     * @param parts the six pathname parts
     */
    @Override
    public void setDSSPathname(String[] parts) {
        // Fewer than six parts leaves the pathname unchanged, and parts after the sixth are
        // ignored. {A,B,C,D,E,F} gives "/A/B/C/D/E/F/".
        if (parts.length < 6) {
            return;
        }
        String name = "/";
        for (int i = 0; i < 6; i++) {
            name = name + parts[i] + "/";
        }
        _dssPathname = name;
    }

    /**
     * DSS file name of the data for this record
     *
     * @return DSS file name of the data for this record
     */
    @Override
    public String getDSSFilename() {
        if (_dssFilename == null) {
            return ("");
        }
        return _dssFilename;
    }

    /**
     * Set the DSS filename for this time series
     *
     * @param name DSS filename
     */
    @Override
    public void setDSSFilename(String name) {
        _dssFilename = name;
    }

    /**
     * Set the position meaning of this data for this time series
     *
     * @param inputPos position meaning of this time series
     */
    @Override
    public void setInputDataPos(int inputPos) {
        this._inputDataPos = inputPos;
    }

    /**
     * Return the position meaning for this data for the time series.
     *
     * @return position meaning for this data for time series.
     */
    @Override
    public int getInputDataPos() {
        return this._inputDataPos;
    }

    /**
     * Test if this is observed (real) input data.
     *
     * @return true if this is observed (real) input data
     */
    @Override
    public boolean isObservedData() {
        // Decided by the input position (-1), not by the _isObservedData field.
        return this._inputDataPos == -1;
    }

    /**
     * Test if this is default (not read from file) input data.
     *
     * @return true if this is default (not read from file) input data
     */
    @Override
    public boolean isDefaultData() {
        return this._inputDataPos == 0;
    }

    /**
     * Read in data for time series
     *
     * @param input input stream to read
     * @return true when succeeded
     */
    @Override
    public boolean readData(BufferedReader input) {
        try {
            String line = input.readLine();
            while (line != null) {
                if (line.length() == 0) {
                    line = input.readLine();
                    continue;
                }
                // Stop at the next object
                if ((line.indexOf("TSRecord")) < 0) {
                    return (true);
                }
                String type = RMAIO.getType(line, "=");
                String param = RMAIO.getParam(line, "=").trim();
                if (type.compareTo("TSRecord Name") == 0) {
                    setName(param);
                } else if (type.compareTo("TSRecord VariableId") == 0) {
                    this._varId = RMAIO.parseInt(param);
                } else if (type.compareTo("TSRecord ParamName") == 0) {
                    this._paramName = param;
                } else if (type.compareTo("TSRecord DssFilename") == 0) {
                    this._dssFilename = param;
                } else if (type.compareTo("TSRecord DssPathname") == 0) {
                    this._dssPathname = param;
                } else if (type.compareTo("TSRecord InputPosition") == 0) {
                    this._inputDataPos = RMAIO.parseInt(param, 0);
                } else if (type.compareTo("TSRecord ObservedData") == 0) {  // old file version
                    if ("true".equals(param)) {
                        this._inputDataPos = -1;
                    } else {
                        this._inputDataPos = 0;
                    }
                } else if (type.compareTo("TSRecord End") == 0) {
                    return (true);
                }
                line = input.readLine();
            }
        } catch (IOException e) {
            return (false);
        }

        // Reaching the end of the stream also counts as success; only an IOException returns
        // false.
        return (true);
    }

    /**
     * Get the path of the file name as it is written out.
     *
     * @param filename input file name
     * @return the path to write for the file name
     */
    @Override
    abstract public String getRelativePath(String filename);

    /**
     * Write out data for the time series
     *
     * @param out stream to write out the data to
     * @return true if succeeded
     */
    @Override
    public boolean writeData(BufferedWriter out) {
        try {
            // Keys must match those recognized by readData.
            out.write("TSRecord Name=" + getName());
            out.newLine();
            out.write("TSRecord VariableId=" + Integer.toString(getVariableId()));
            out.newLine();
            out.write("TSRecord ParamName=" + getParamName());
            out.newLine();
            out.write("TSRecord DssFilename="
                    + getRelativePath(getDSSFilename()));
            out.newLine();
            out.write("TSRecord DssPathname=" + getDSSPathname());
            out.newLine();
            out.write("TSRecord InputPosition=" + this._inputDataPos);
            out.newLine();
            out.write("TSRecord End=");
            out.newLine();
        } catch (IOException e) {
            System.out.println("Failed write tsrecord");
            return (false);
        }
        return (true);
    }

    /**
     * Rma file data read
     *
     * @param input stream to read
     * @return true if succeeded
     */
    @Override
    public boolean readDataFromRas(BufferedReader input) {
        try {
            String line = input.readLine();
            while (line != null) {
                if (line.length() == 0) {
                    line = input.readLine();
                    continue;
                }
                // Stop at the next object
                if ((line.indexOf("TSRecord")) < 0) {
                    // Uses break rather than return so that the parameter name is always taken
                    // from the pathname's C part below.
                    break;
                }
                String type = RMAIO.getType(line, "=");
                String param = RMAIO.getParam(line, "=").trim();
                // Both "Loc", as written by writeDataToRas, and "Name" set the record name.
                if (type.compareTo("TSRecord Loc") == 0) {
                    setName(param);
                }
                if (type.compareTo("TSRecord Name") == 0) {
                    setName(param);
                } else if (type.compareTo("TSRecord DssFilename") == 0) {
                    this._dssFilename = param;
                } else if (type.compareTo("TSRecord DssPathname") == 0) {
                    this._dssPathname = param;
                } else if (type.compareTo("TSRecord InputPosition") == 0) {
                    this._inputDataPos = RMAIO.parseInt(param, 0);
                } else if (type.compareTo("TSRecord End") == 0) {
                    break;
                }
                line = input.readLine();
            }
            String dssPathname = getDSSPathname();
            DSSPathString dssPathString = new DSSPathString(dssPathname);
            String cPart = dssPathString.getCPart();
            // The C part of the pathname replaces any parameter name read earlier.
            setParamName(cPart);
            return (true);
        } catch (IOException e) {
            return (false);
        }
    }

    /**
     * Write out data for this time series
     *
     * @param out stream to write out to
     * @return true if succeeded
     */
    @Override
    public boolean writeDataToRas(BufferedWriter out) {
        try {
            out.write("TSRecord Loc=" + getName());
            out.newLine();
            String dssfil = getRelativePath(getDSSFilename());
            // forecast.dss is referenced from the parent directory
            if (dssfil.equalsIgnoreCase("forecast.dss")) {
                dssfil = "..\\forecast.dss";
            }
            out.write("TSRecord DssFilename=" + dssfil);
            out.newLine();
            out.write("TSRecord DssPathname=" + getDSSPathname());
            out.newLine();
            out.write("TSRecord InputPosition=" + getInputDataPos());
            out.newLine();
            out.write("TSRecord End");
            out.newLine();
        } catch (IOException e) {
            System.out.println("Failed write tsrecord");
            return (false);
        }
        return (true);
    }

    /**
     * Return the value of the time series at the requested time
     *
     * @param time requested time
     * @return value of the time series at the requested time
     *
     */
    @Override
    public double getValue(HecTime time) {
        if (time == null || _dataArray == null) {
            return (Double.NEGATIVE_INFINITY);
        }

        // The requested time is expressed in minutes (days * 1440 plus minutes since midnight) so
        // it can be compared directly with the stored time array.
        int minutes = time.julian() * 1440 + time.minutesSinceMidnight();
        int numval = _timeArray.array.length;
        int m0 = _timeArray.array[0];
        int m1 = _timeArray.array[numval - 1];

        // If the stored times are undefined, find the time difference between
        // the requested time and the start time of the data and then
        // figure out what time step that corresponds to.
        if (Const.isUndefined(m0) && Const.isUndefined(m1)
                && _startTime != null && _endTime != null && _startTime.isDefined()
                && _endTime.isDefined() && Const.isDefined(_timeStepMin)) {

            long findTime = time.getMinutes();
            long sTimeMinutes = _startTime.getMinutes();
            long eTimeMinutes = _endTime.getMinutes();

            //requested time is outside the window of the data
            if (sTimeMinutes > findTime || eTimeMinutes < findTime) {
            } else {
                int tStep = (int) (findTime - sTimeMinutes) / _timeStepMin;

                if (tStep >= 0 && tStep < _dataArray.array.length) {
                    return _dataArray.array[tStep];
                }
            }

        }


        //check to make sure its between
        //the first and last day
        if (minutes < m0 || minutes > m1) {
            // Requests outside the stored times give negative infinity, not the undefined value.
            return (Double.NEGATIVE_INFINITY);
        }


        //get a position to search around
        long x1 = minutes - m0;
        long x2 = numval - 1;
        long numerator = x1 * x2;
        // Same proportional index estimate as in shiftLeft, done in long to avoid int overflow.
        int i = (m1 - m0 == 0) ? 0 : (int) (numerator / (m1 - m0));
        if (i >= numval) {
            return (-3.4028234663852886E38);
        }
        //check the position
        int mi = _timeArray.array[i];
        double val;
        // An exact time match returns the stored value without interpolating.
        if (minutes - mi == 0) {
            val = _dataArray.array[i];
            return (val);
        }
        if (i + 1 >= numval) {
            return (-3.4028234663852886E38);
        }
        //interpolate
        int mi1 = _timeArray.array[i + 1];
        // Linear interpolation between index i and i+1. Times 60 and 120 with values 10 and 20
        // give 15 at time 90.
        val = _dataArray.array[i]
                + (_dataArray.array[i + 1] - _dataArray.array[i])
                * (minutes - mi) / (mi1 - mi);
        return (val);
    }

    /**
     * Old name for getValue(HecTime time).
     * 
     * @param time requested time
     * @return value of the time series at the requested time
     *
     */
    @Override
    @Deprecated
    public double getTSValueAt(HecTime time) {
        return (getValue(time));
    }


    /**
     * Get interpolated values for a particular TS record in a particular time interval.
     *
     * @param startTime interpolation starting time
     * @param endTime interpolation ending time
     * @param intervalTime interpolation time interval between data points in minutes
     * @return double array of the result
     *
     */
    @Override
    public double[] getInterpolatedTSArray(HecTime startTime, HecTime endTime,
            int intervalTime) {
        int numval = _timeArray.array.length;
        if (numval < 1) {
            return (null);
        }
        HecTime tstart = new HecTime(_timeArray.array[0], 1);
        HecTime tend = new HecTime(_timeArray.array[numval - 1],
                1);
        // get seconds since a common date
        long ltstart = tstart.julian() * 86400L + tstart.secondsSinceMidnight();
        long ltend = tend.julian() * 86400L + tend.secondsSinceMidnight();
        long lstartTime = startTime.julian() * 86400L + startTime.secondsSinceMidnight();
        long lendTime = endTime.julian() * 86400L + endTime.secondsSinceMidnight();
        // The requested window is clipped to the span of the stored data.
        if (ltstart < lstartTime) {
            tstart = startTime;
        }
        if (ltend > lendTime) {
            tend = endTime;
        }
        // count number of steps
        int numSteps = 0;
        HecTime curtime = new HecTime(tstart);
        // Counts steps with both ends included: 00:00 to 06:00 at 60 minutes gives 7 values.
        for (; curtime.lessThanEqualTo(tend); numSteps++, curtime.add(intervalTime)) {
        }

        // create array to hold the values
        double[] array = new double[numSteps];
        // initialize the data array to the NULL value
        for (int i = 0; i < numSteps; i++) {
            array[i] = -3.4028234663852886E38;
        }
        // fill our data
        curtime = new HecTime(tstart);
        for (int i = 0; i < numSteps; i++) {
            // Each point goes through getValue(HecTime), so points falling between stored times
            // are interpolated.
            array[i] = getTSValueAt(curtime);
            curtime.add(intervalTime);
        }
        return (array);
    }

    /**
     * Break a DSS pathname into its constituent parts
     *
     * @return the 6 parts making up the DSS path name
     *
     * @param dsspath dss pathname to parse
     */
    static public String[] parseDssPath(String dsspath) {
        // Splits the pathname into its parts.
        hec.heclib.dss.DSSPathname pathname =
                new hec.heclib.dss.DSSPathname(dsspath);
        String[] parts = pathname.getParts();
        return (parts);
    }

    /**
     * Get the current value for the requested time step.
     * A null step gets the undefined value.
     *
     * @param rts current step of calling model
     * @return the current value of this time series for the passed time step
     */
    @Override
    public double getCurrentValue(RunTimeStep rts) {
        // A null step gives the undefined value rather than throwing.
        if (rts == null) {
            return (-3.4028234663852886E38);
        }
        return getValue(rts.step);
    }

    /**
     * Get the value at step position <b>step</b>.
     *
     * @param step position to get data from.
     * @return double value at position <b>step</b> in this time series.
     */
    @Override
    public double getValue(int step) {
        if (_dataArray == null || _dataArray.array == null) {
            System.out.println("getValue: no data"); //$NON-NLS-1$
            return (-3.4028234663852886E38);
        }
        // Out-of-range steps are clamped, not rejected: -3 reads the first value, and a step past
        // the end reads the last value.
        if (step >= _dataArray.array.length) {
            step = _dataArray.array.length - 1;
        }
        if (step < 0) {
            step = 0;
        }
        return (_dataArray.array[step]);
    }

    /**
     * Set the current value for the current step.
     * If rts is null nothing is set.
     *
     * @param rts current step of calling model
     * @param value value to set the time series at <cite>rts</cite>.
     */
    @Override
    public void setCurrentValue(RunTimeStep rts, double value) {
        if (rts == null) {
            return;
        }
        setCurrentValue(rts.step, value);

    }

    /**
     * Set the value at the given time step.
     *
     * @param step current time step (internal index)
     * @param value value to set
     */
    @Override
    public void setCurrentValue(int step, double value) {
        if (_dataArray == null || _dataArray.array == null) {
            System.out.println("setValue: no data"); //$NON-NLS-1$
            return;
        }
        // Unlike getValue, out-of-range steps are not clamped; the call is ignored.
        if (step >= _dataArray.array.length || step < 0) {
            System.out.println("getValue: invalid step"); //$NON-NLS-1$
            return;
        }
        _dataArray.array[step] = value;
    }

    /**
     * Get the value at rts.step-lagAmount.
     * A null step gets the undefined value.
     *
     * @param rts current step of calling model
     * @param lagAmount number of steps before current step to get value from.
     * @return double value at rts.step-lagAmount.
     */
    @Override
    public double getLaggedValue(RunTimeStep rts, int lagAmount) {
        if (rts == null) {
            return (-3.4028234663852886E38);
        }
        // The sign of the lag is dropped, so this always looks backward from the current step.
        lagAmount = Math.abs(lagAmount);
        return getValue(rts.step - lagAmount);
    }

    /**
     * Get the value at rts.step-1.
     * A null step gets the undefined value.
     *
     * @param rts current step of calling model
     * @return double value at rts.step-1.
     */
    @Override
    public double getPreviousValue(RunTimeStep rts) {
        if (rts == null) {
            return (-3.4028234663852886E38);
        }
        return getValue(rts.step - 1);
    }

    /**
     * Returns the period average starting at <b>lag</b> steps before the
     * current step, and going backward <b>period</b> steps.
     * A null step gets the undefined value.
     *
     * @param rts current step of calling model
     * @param period number of steps to average
     * @param lag steps before the current step to start average with
     * @return period average staring at <b>lag</b> steps before the current step
     * and going back in time <b>period</b> steps.
     */
    public double getPeriodAverage(RunTimeStep rts, int period, int lag) {
        if (rts == null) {
            return (-3.4028234663852886E38);
        }
        // Applies the lag before averaging, so the window ends lag steps before the current step.
        return getPeriodAverage(rts.step - lag, period);
    }

    /**
     * Averaging time window for this time series.
     *
     * @param step position to get data from.
     * @param period number of steps to average
     * @param lag steps before the step to start average with
     * @return average of the passed values
     */
    public double getPeriodAverage(int step, int period, int lag) {
        return getPeriodAverage(step - lag, period);
    }

    /**
     * Returns the period average starting at the current step and going
     * backwards <b>period</b> steps. A null step gets the undefined value.
     *
     * @param rts current step of calling model
     * @param period number of time steps to average
     * @return period average starting at the current step and going
     * backwards <b>period</b> steps.
     */
    @Override
    public double getPeriodAverage(RunTimeStep rts, int period) {
        if (rts == null) {
            return (-3.4028234663852886E38);
        }
        return getPeriodAverage(rts.step, period);
    }

    /**
     * Returns the average of the values starting at <b>step</b> and going
     * backwards <b>period</b> steps.
     *
     * @param step position to get data from.
     * @param period number of steps to average
     * @return double period average starting at <b>step</b> and going
     * backwards <b>period</b> steps.
     */
    @Override
    public double getPeriodAverage(int step, int period) {
        if (_dataArray == null || _dataArray.array == null) {
            return (-3.4028234663852886E38);
        }
        period = Math.abs(period);
        if (period == 0) {
            period = 1;  // just get current step if someone asks for zero
        }
        double sum = 0.;
        int imax = _dataArray.array.length - 1;
        // Values are read backward from step and clamped at both ends, so an edge value can count
        // more than once. With step 1 and period 3 the indices read are 1, 0, 0, giving (a1 +
        // 2*a0)/3. Undefined values are not skipped.
        for (int j = 0, i = step; j < period; j++, i = step - j) {
            if (i > imax) {
                i = imax;
            }
            if (i < 0) {
                i = 0;
            }
            sum += _dataArray.array[i];
        }
        // The divisor is always period, even when clamping repeated an edge value.
        sum /= period;
        return (sum);

    }

    /**
     * Cumulative total for a time series, going back period steps from the
     * current step.
     *
     * @param rts current step of calling model
     * @param period number of time steps upstream to add up
     * @return cumulative total starting at <b>rts.step</b> and going
     * backwards <b>period</b> steps.
     */
    @Override
    public double getCumulativeTotal(RunTimeStep rts, int period) {
        if (rts == null) {
            return (-3.4028234663852886E38);
        }
        return getCumulativeTotal(rts.step, period);
    }

    /**
     * Cumulative total for a time series, going back period steps from step.
     *
     * @param step position to get data from.
     * @param period number of time steps upstream to add up
     * @return double cumulative total starting at <b>step</b> and
     * going backwards <b>period</b> steps.
     */
    @Override
    public double getCumulativeTotal(int step, int period) {
        if (_dataArray == null || _dataArray.array == null) {
            return (-3.4028234663852886E38);
        }
        period = Math.abs(period);
        if (period == 0) {
            period = 1;  // just get current step if someone asks for zero
        }
        double sum = 0.;
        int imax = _dataArray.array.length - 1;
        // Same backward, clamped walk as getPeriodAverage, without the division. Undefined values
        // are summed like any other value.
        for (int j = 0, i = step; j < period; j++, i = step - j) {
            if (i > imax) {
                i = imax;
            }
            if (i < 0) {
                i = 0;
            }
            sum += _dataArray.array[i];
        }
        return (sum);
    }
    private TimeSeriesContainer _tsContainer;

    @Override
    public TimeSeriesContainer getTimeSeriesContainer()
    {
    	if( _dataArray == null ) {
    		return(null);
    	}
    	TimeSeriesContainer tsc = null;
    	if( hasVerticalDatum() ) {
    		tsc = new TimeSeriesContainerVertDatum();
    	} else {
    		tsc = new TimeSeriesContainer();
    	}
    	// The container shares this record's arrays rather than copying them, so writing into
    	// tsc.values changes this record.
    	tsc.values = _dataArray.array;
    	tsc.times = _timeArray.array;
    	
    	// -------------------------------------------------- //
    	// if regular time series and the times array is just //
    	// a place-holder filled with undefined values, then  //
    	// recreate it so it can be utilized properly         //
    	// -------------------------------------------------- //
    	if (tsc.times != null && tsc.times.length > 0 &&
    			RMAConst.isUndefinedValue(tsc.times[0])){
    		Vector<String> pathParts = DSSPathname.parseDssPath(_dssPathname);
			if(pathParts == null){
    			System.out.println("getTimeSeriesContainer:WARNING null path parts during parsing of " + _dssPathname);
    			return null;
    		}
    		int timeInterval = HecTimeSeriesBase.getIntervalFromEPart(pathParts.get(4));
    		if(_startTime == null){
    			System.out.println("getTimeSeriesContainer:WARNING null start time for " + _dssPathname);
    			return null;
    		}
    		// Intervals plus one gives the value count: 00:00 to 06:00 at 60 minutes gives 7
    		// times.
    		int numberValues = _startTime.computeNumberIntervals(_endTime, timeInterval) + 1;
    		if(numberValues < 0){
    			System.out.println("getTimeSeriesContainer:WARNING invalid number of values" + numberValues + " for " + _dssPathname);
    			return null;
    		}
    		tsc.times = new int[numberValues];
    		if(_endTime == null){
    			System.out.println("getTimeSeriesContainer:WARNING null end time for " + _dssPathname);
    			return null;
    		}
    		
    		_endTime.value();
    		
    		int icount = 0;
    		HecTime htime = new HecTime(_startTime);
    		for(int i=0; i<numberValues; ++i){
    			tsc.times[i] = htime.value();
    			htime.increment(1, timeInterval);
    			++icount;
    		}
    	}
    	
    	// -------------------------------------------------- //
    	DSSPathname dssPath = new DSSPathname();
    	dssPath.setPathname(_dssPathname);
    	tsc.watershed = dssPath.aPart();
    	tsc.location = dssPath.bPart();
    	tsc.parameter = dssPath.cPart();
    	tsc.version = dssPath.fPart();
    	
    	tsc.fullName = _dssPathname;
    	tsc.fileName = _dssFilename;
    	
    	// Units and type are copied only when set, so the container keeps its own values
    	// otherwise.
    	if(_units != null){
    		tsc.units = _units;
    	}
    	if(_unitsType != null){
    		tsc.type = _unitsType;
    	}
    	
    	if(tsc.values != null){
    		tsc.numberValues = tsc.values.length;
    	}
    	else{
    		tsc.numberValues = 0;
    	}
    	
    	//if this record has vertical datum information,
    	//set the resulting time series vertical datum offset info also
        if( hasVerticalDatum() )
        {
            try
            {
                ((TimeSeriesContainerVertDatum)tsc).setVerticalDatumInfo(getVerticalDatumContainer().getVerticalDatumInfo());
            }
            catch(VerticalDatumException e)
            {

            }         
        }
    	
        return tsc;
    	
    }

    
    @Override
    public double max(int step, int period) {

        if (!fillTSContainer(step, period))
            return(-3.4028234663852886E38);

    	double value = -3.4028234663852886E38;
    	
    	try{
    		// Any ComputationException is reported as the undefined value.
    		value = hec.hecmath.functions.TimeSeriesFunctions.max(_tsContainer);
    	}
    	catch (ComputationException ce){
    		return -3.4028234663852886E38;
    	}
    	
    	return value;
    }

    
    @Override
    public double min(int step, int period) {
        if (!fillTSContainer(step, period))
            return(-3.4028234663852886E38);
        
        if (_tsContainer.values.length == 0 || _tsContainer.values == null){
            return -3.4028234663852886E38;
        }
        
        double value = -3.4028234663852886E38;
    	
    	try{
    		value = hec.hecmath.functions.TimeSeriesFunctions.min(_tsContainer);
    	}
    	catch(ComputationException ce){
    		return -3.4028234663852886E38;
    	}
    	
    	return value;
    }

    
    @Override
    public double average(int step, int period) {
        if (!fillTSContainer(step, period))
            return(-3.4028234663852886E38);
        double sum = 0.0f;
        int count = 0;
        // average of the defined values only
        for (int i = 0; i < _tsContainer.values.length; i++)
            if (_tsContainer.values[i]!=-3.4028234663852886E38){
                sum+=_tsContainer.values[i];
                count++;
            }
        if (count == 0)
            return(-3.4028234663852886E38);
        return (sum/count);
    }

    
    @Override
    public double sum(int step, int period) {
        if (!fillTSContainer(step, period))
            return(-3.4028234663852886E38);

        double value = -3.4028234663852886E38;
        
    	try{
    		value = hec.hecmath.functions.TimeSeriesFunctions.sum(_tsContainer);
    	}
    	catch(ComputationException ce){
    		return -3.4028234663852886E38;
    	}
    	
    	return value;
    }

    
    @Override
    public double standardDeviation(int step, int period) {
        if (!fillTSContainer(step, period))
            return(-3.4028234663852886E38);

    	double value = -3.4028234663852886E38;
    	
    	try{
    		value = hec.hecmath.functions.TimeSeriesFunctions.standardDeviation(_tsContainer);
    	}
    	catch(ComputationException ce){
    		return -3.4028234663852886E38;
    	}
    	
    	return value;
    }

    
    /**
     * Builds the window used by the statistics and by getDataArrayFor. The container is created
     * once and reused on later calls, so every caller gets the same object back. A positive period
     * reads forward from step, and a negative period reads backward. Either way the window holds
     * |period|+1 values, cut off at either end of the data.
     */
    private boolean fillTSContainer(int step, int period) {
        if (_tsContainer == null || _dataArray == null || _dataArray.array == null) {
        	if( hasVerticalDatum() ) {
        		_tsContainer = new TimeSeriesContainerVertDatum();
        		try  {
        	        ((IVerticalDatum)_tsContainer).setVerticalDatumInfo(_dssArray.getVerticalDatumInfo());
        		} catch( VerticalDatumException e ) {
        		}
        	} else {
        		_tsContainer = new TimeSeriesContainer();
        	}
        }

        if( step <0 || step >= _dataArray.array.length )
            return( false );
        
        int timeSteps = Math.abs(period);
        int size = timeSteps + 1;
        
        // Clipping examples with 10 values: step 8 and period 3 give pos 11, so size is 10-8 = 2
        // (indices 8 and 9). Step 2 and period -5 give pos -3, so size is 3 (indices 0 to 2).
        int pos = step + period;
        if( pos >= _dataArray.array.length )
            size = _dataArray.array.length - step;
        else if( pos < 0 )
            size = step + 1;
        
        double[] data;
        int[] time;
        
        // Existing arrays are reused when the size matches. A result from an earlier call is then
        // overwritten in place.
        if (_tsContainer.times == null || _tsContainer.times.length != size){
            data = new double[size];
            time = new int[size];
        }
        else{
            data = _tsContainer.values;
            time = _tsContainer.times;
        }
        for (int i=0; i < size; i++ ) {
        	if (period > 0){
	        	if (step + i < _dataArray.array.length){
		        	data[i] = _dataArray.array[step+i];
		        	time[i] = _timeArray.array[step+i];
	        	}
        	} else {
	        	// Backward windows are filled from the end, so the result is still in ascending
	        	// time order. A period of 0 takes this branch and yields only the value at step.
	        	data[size - i -1] = _dataArray.array[step - i];
	        	time[size - i -1] = _timeArray.array[step - i];
        	}
        }
        // startTime holds the step index here, not a time value.
        _tsContainer.startTime = step;
        if(time.length < 0)
            _tsContainer.endTime = time[time.length-1];
        
        _tsContainer.interval = _timeStepMin;
        
        _tsContainer.times = time;
        _tsContainer.values = data;
        
        
        _tsContainer.type = _unitsType;
        _tsContainer.units = _units;
       
        _tsContainer.parameter = _paramName;
        
        DSSPathname dssPath = new DSSPathname();
        dssPath.setPathname(_dssPathname);
        _tsContainer.watershed = dssPath.aPart();
        _tsContainer.location = dssPath.bPart();
        
        _tsContainer.version = dssPath.fPart();
        
        _tsContainer.fullName = _dssPathname;
        _tsContainer.fileName = _dssFilename;

        if(_tsContainer.values != null){
            _tsContainer.numberValues = _tsContainer.values.length;
        }
        else{
            _tsContainer.numberValues = 0;
        }
        
        return (true);
    }

    
    
    @Override
    public TimeSeriesContainer getTimeSeriesContainerFor(int step, int period) {

        if (!fillTSContainer(step, period))
            return null;
        
        return _tsContainer;
    }

      @Override
      public void setCompressData( boolean comp ) {
          _compressData = comp;
      }

      /**
       * Creates the datum container lazily from the DSS array's datum info on first use. Once _vdc
       * is set, this always returns true, even if setting its info failed and was only logged.
       */
      public boolean hasVerticalDatum()
      {
          if( _vdc == null )
          {
              if( _dssArray != null && _dssArray.getVerticalDatumInfo() != null )
              {
                  _vdc = new VerticalDatumContainer();
                  try {
                	  _vdc.setVerticalDatumInfo(_dssArray.getVerticalDatumInfo());
                  } catch (VerticalDatumException e) {
                	  Logger.getLogger(AbstractTSRecord.class.getName()).log(Level.WARNING, "Error setting Vertical Datum:", e);
                  }
                  return( true );
              }
              return( false );
          }
          return( true );
      }

      @Override
      public VerticalDatumContainer getVerticalDatumContainer()
      {
          // Returns null when neither this record nor its DSS array carries datum info.
          if( _vdc == null && hasVerticalDatum())
          {
              _vdc = new VerticalDatumContainer();
              try {
				_vdc.setVerticalDatumInfo(_dssArray.getVerticalDatumInfo());
	        	} catch (VerticalDatumException e) {
	        		Logger.getLogger(AbstractTSRecord.class.getName()).log(Level.WARNING, "Error setting VerticalDatumInfo:", e);
	    		}
          }
          return( _vdc );
      }

    /**
     * Set the vertical datum container associated with this time series record
     * @param vdc vertical datum container to associate
     */

      @Override
      public void setVerticalDatumContainer(VerticalDatumContainer vdc)
      {
    	  _vdc = vdc;
      }
      
   
    @Override
    public String getNativeVerticalDatum() throws VerticalDatumException
    {
        if(!hasVerticalDatum())
            throw new VerticalDatumException("Embedded data does not have vertical datum information");
        return( getVerticalDatumContainer().getNativeVerticalDatum() );
    }

    @Override
    public String getCurrentVerticalDatum() throws VerticalDatumException
    {

        if(!hasVerticalDatum())
            throw new VerticalDatumException("Embedded data does not have vertical datum information");
        return( getVerticalDatumContainer().getCurrentVerticalDatum() );
    }
    @Override
    public boolean isCurrentVerticalDatumEstimated() throws VerticalDatumException
    {
        if(!hasVerticalDatum())
            throw new VerticalDatumException("Embedded data does not have vertical datum information");
        return( getVerticalDatumContainer().isCurrentVerticalDatumEstimated() );
    }      
    @Override
    public boolean toNativeVerticalDatum() throws VerticalDatumException
    {
        if(!hasVerticalDatum())
            throw new VerticalDatumException("Embedded data does not have vertical datum information");
        // The offset is read before converting, in the units of the data. Defined values then have
        // it subtracted, and undefined values stay as they are.
        double offset = _vdc.getCurrentOffset(_units);
        boolean change = _vdc.toNativeVerticalDatum();
        if( change ) {
            if( _dataArray != null && _dataArray.array != null ) {
                for(int i=0;i<_dataArray.array.length;i++)
                {
                    if( _dataArray.array[i] != -3.4028234663852886E38 )
                    {
                        _dataArray.array[i] -= offset;
                    }
                }
            }
        }
        return( change );
    } 
    
    @Override
    public boolean toNGVD29() throws VerticalDatumException
    {
        if(!hasVerticalDatum())
            throw new VerticalDatumException("Embedded data does not have vertical datum information");
        // The offset is added to every defined value only when the container reports an actual
        // change of datum.
        double offset = _vdc.getNGVD29Offset(_units);
        boolean change = _vdc.toNGVD29();
        if( change ) {
            if( _dataArray != null && _dataArray.array != null ) {
                for(int i=0;i<_dataArray.array.length;i++)
                {
                    if( _dataArray.array[i] != -3.4028234663852886E38 )
                    {
                        _dataArray.array[i] += offset;
                    }
                }
            }
        }
        return( change );
    }

    @Override
    public boolean toNAVD88() throws VerticalDatumException
    {
        if(!hasVerticalDatum())
            throw new VerticalDatumException("Embedded data does not have vertical datum information");
        double offset = _vdc.getNAVD88Offset(_units);
        boolean change = _vdc.toNAVD88();
        if( change ) {
            if( _dataArray != null && _dataArray.array != null ) {
                for(int i=0;i<_dataArray.array.length;i++)
                {
                    if( _dataArray.array[i] != -3.4028234663852886E38 )
                    {
                        _dataArray.array[i] += offset;
                    }
                }
            }
        }
        return(change);

    }
    
    @Override
    public boolean toVerticalDatum(String datum) throws VerticalDatumException
    {
        if(!hasVerticalDatum())
            throw new VerticalDatumException("Embedded data does not have vertical datum information");
        if(datum == null )
            throw new VerticalDatumException("Null datum specified");
        // Values are shifted by the change in offset: going from an offset of 0.5 to 1.2 adds 0.7
        // to every defined value.
        double offset1 = _vdc.getCurrentOffset();
        boolean change = _vdc.toVerticalDatum(datum);
        if(change)
        {
            double offset2 = _vdc.getCurrentOffset();
            for(int i=0;i<_dataArray.array.length;i++)
            {
                if(_dataArray.array[i] != -3.4028234663852886E38)
                {
                    _dataArray.array[i] += offset2 - offset1;
                }
            }
        }
        return(change);
    }

    @Override
    public boolean forceVerticalDatum(String datum) throws VerticalDatumException
    {
        if(!hasVerticalDatum())
            throw new VerticalDatumException("Embedded data does not have vertical datum information");
        if(datum == null )
            throw new VerticalDatumException("Null datum specified");
        // This changes only the datum label; the data values are not adjusted.
        return(_vdc.forceVerticalDatum(datum));
    }

    @Override
    public double getCurrentOffset() throws VerticalDatumException
    {
        if(!hasVerticalDatum())
            throw new VerticalDatumException("Embedded data does not have vertical datum information");
        return(getVerticalDatumContainer().getCurrentOffset());
    }
    
    @Override
    public double getCurrentOffset(String unit) throws VerticalDatumException
    {
        if(!hasVerticalDatum())
            throw new VerticalDatumException("Embedded data does not have vertical datum information");
        return(getVerticalDatumContainer().getCurrentOffset(unit));
    }

    @Override
    public double getNGVD29Offset() throws VerticalDatumException
    {
        if(!hasVerticalDatum())
            throw new VerticalDatumException("Embedded data does not have vertical datum information");
        return(getVerticalDatumContainer().getNGVD29Offset());
    }

    @Override
    public double getNGVD29Offset(String unit) throws VerticalDatumException
    {
        if(!hasVerticalDatum())
            throw new VerticalDatumException("Embedded data does not have vertical datum information");
        return(getVerticalDatumContainer().getNGVD29Offset(unit));
    }

    @Override
    public double getNAVD88Offset() throws VerticalDatumException
    {
        if(!hasVerticalDatum())
            throw new VerticalDatumException("Embedded data does not have vertical datum information");
        return(getVerticalDatumContainer().getNAVD88Offset());
    }

    @Override
    public double getNAVD88Offset(String unit) throws VerticalDatumException
    {
        if(!hasVerticalDatum())
            throw new VerticalDatumException("Embedded data does not have vertical datum information");
        return(getVerticalDatumContainer().getNAVD88Offset(unit));
    }
    
    @Override
    public boolean isNGVD29OffsetEstimated() throws VerticalDatumException
    {
    	if(!hasVerticalDatum())
    		throw new VerticalDatumException("Embedded data does not have vertical datum information");
    	return(getVerticalDatumContainer().isNGVD29OffsetEstimated());
    }

    @Override
    public boolean isNAVD88OffsetEstimated() throws VerticalDatumException
    {
    	if(!hasVerticalDatum())
    		throw new VerticalDatumException("Embedded data does not have vertical datum information");
        return(getVerticalDatumContainer().isNAVD88OffsetEstimated());
    }

    @Override
    public String getVerticalDatumInfo() throws VerticalDatumException
    {
        if(!hasVerticalDatum())
            throw new VerticalDatumException("Embedded data does not have vertical datum information");
        return(getVerticalDatumContainer().getVerticalDatumInfo());
    }

    @Override
    public void setVerticalDatumInfo(String xmlStr) throws VerticalDatumException
    {
        // The datum info is kept on the DSS array, which is created if it is missing. The datum
        // container is then built from it.
        if(_dssArray == null )_dssArray = new DSSArrayContainer();
        _dssArray.setVerticalDatumInfo(xmlStr);
        getVerticalDatumContainer();
    }	
	
      
    
    @Override
    public Object getFieldObject( Field fld ) {
        try {
	    // Fields this class cannot access are handled by the superclass.
	    return fld.get(this);
        } catch ( IllegalAccessException e ) {
       	    return super.getFieldObject( fld );
        }
    }

    @Override
    public boolean setFieldObject( Field fld, Object fobj ) {
        try {
    	    // Empty strings are accepted without being stored, so blank values keep the field's
    	    // current value.
    	    if(fobj instanceof String && ((String)fobj).length()<1) return true;
    	    fld.set( this, fobj );
    	    return true;
        } catch( IllegalAccessException e ) {
    	    return( super.setFieldObject( fld, fobj ) );
        } catch( IllegalArgumentException e ) {
    	    return( super.setFieldObject( fld, fobj ) );
        }
    }
}
