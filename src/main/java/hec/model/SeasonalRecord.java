package hec.model;

import hec.data.Parameter;
import hec.data.Units;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.AsciiSerializable;
import hec.io.DSSIdentifier;

import java.lang.reflect.Field;
import java.util.NoSuchElementException;
import java.util.Vector;

import rma.util.RMAIO;
import rma.util.rmaTokenizer;

/**
 * class: SeasonalRecord
 * description:
 * Seasonal Record is stored with minute time intervals for position in year of the current month, day, hour and minute.
 * For leap years, a separate time array shifts all times after day 59 by one day (1440 minutes).
 *
 */
public class SeasonalRecord implements AsciiSerializable, Cloneable {

    public final static String INTERP_LINEAR = "Linear";
    public final static String INTERP_CUBIC = "Cubic";
    public final static String INTERP_STEP = "Step";
    public final static int INTERP_LINEAR_ID = 0;
    public final static int INTERP_CUBIC_ID = 1;
    public final static int INTERP_STEP_ID = 2;

    public static final String[] INTERP_STRINGS = new String[]{INTERP_LINEAR, INTERP_CUBIC, INTERP_STEP};
    int[] _timeArray = null;
    double[] _dataArray = null;
    HecTime _startTime;
    int _nyears = -1;
    String _curveLabel;
    double _curveValue = Double.NEGATIVE_INFINITY;
    transient int _interpInterval = -2; //temp storage for interpolation
    transient double[] _y2array = null;
    transient double[] _y2arrayLeap = null;
    transient Vector _dataVector = new Vector();
    transient int[] _timeArrayLeap;
    transient boolean _isLeapYear = false;
    transient int[] _timeArrayInterp; //points to _timeArray or _timeArrayLeap
    int _interpolationType = INTERP_LINEAR_ID; //default to linear interpolation
    int m_parameterId = Integer.MIN_VALUE;
    int m_unitSystem = 0;
    int m_gmtOffset = 0;

    DSSIdentifier _dssId = null;

    /// multiply data array by scl
    /// <p>
    /// @param scl Multiplier for each array value
    ///
    public void scaleValues(double scl) {
        // Both the arrays and the source pairs are scaled, so a later init() keeps the scaling.
        if (_dataArray != null) {
            int imax = _dataArray.length;
            for (int i = 0; i < imax; ++i) {
                _dataArray[i] = _dataArray[i] * scl;
            }
        }
        if (_dataVector != null) {
            for (int i = 0; i < _dataVector.size(); ++i) {
                SeasonValuePair svp = (SeasonValuePair) _dataVector.elementAt(i);
                svp.value = svp.value * scl;
            }
        }
        _y2array = null;
        _y2arrayLeap = null;
    }

    public void setParameterId(int parameterId) {
        m_parameterId = parameterId;
    }

    public int getParameterId() {
        return m_parameterId;
    }

    public void setUnitSystem(int us) {

        // Checked before assignment, so a rejected system leaves the old value in place.
        if (!Units.isValidUnitsSystem(us))
            throw new IllegalArgumentException("ERROR <SeasonalRecord.setUnitSysetm()> : invalid Unit Sysetem " + us + " "
                    + "(2) SI (1) English");

        this.m_unitSystem = us;
    }

    public void setGmtOffset(int offset) {
        this.m_gmtOffset = offset;
    }

    public int getUnitSystem() {
        return this.m_unitSystem;
    }

    public String getUnitsString() {

        try {

            return (Parameter.getUnitsStringForSystem(this.m_parameterId, this.getUnitSystem()));

        } catch (Exception ex) {
            // On any failure the error is printed and an empty string is returned instead of
            // throwing.
            System.out.println("getUnitsString: exception " + ex);
            return "";
        }
    }

    public String getParamIdString() {
        return (Parameter.getParamString(m_parameterId));
    }

    public int getGmtOffset() {
        return this.m_gmtOffset;
    }

    @Override
    public synchronized Object clone() throws CloneNotSupportedException {
        try {
            SeasonalRecord sr = (SeasonalRecord) super.clone();

            sr.m_parameterId = this.m_parameterId;
            sr.m_unitSystem = this.m_unitSystem;
            sr.m_gmtOffset = this.m_gmtOffset;

            // Note: label is immutable so don't need to clone

            // Create and copy the (multiple) arrays in sr from this

            if (this._timeArray != null) {
                sr._timeArray = new int[this._timeArray.length];
                System.arraycopy(this._timeArray, 0, sr._timeArray, 0, this._timeArray.length);
            }

            if (this._dataArray != null) {
                sr._dataArray = new double[this._dataArray.length];
                System.arraycopy(this._dataArray, 0, sr._dataArray, 0, this._dataArray.length);
            }

            if (this._y2array != null) {
                sr._y2array = new double[this._y2array.length];
                System.arraycopy(this._y2array, 0, sr._y2array, 0, this._y2array.length);
            }

            if (this._y2arrayLeap != null) {
                sr._y2arrayLeap = new double[this._y2arrayLeap.length];
                System.arraycopy(this._y2arrayLeap, 0, sr._y2arrayLeap, 0, this._y2arrayLeap.length);
            }

            if (this._startTime != null)
                sr._startTime = new HecTime(this._startTime);

            sr._nyears = this._nyears;

            sr._interpInterval = this._interpInterval;
            sr._interpolationType = this._interpolationType;

            // The vector gets a new instance holding clones of each pair, so changing pairs in the
            // copy leaves this record unchanged.
            sr._dataVector = new Vector();

            if (this._dataVector != null) {
                for (int i = 0; i < this._dataVector.size(); ++i) {
                    SeasonValuePair svp = (SeasonValuePair) this._dataVector.elementAt(i);
                    sr._dataVector.addElement(svp.clone());
                }
            }

            if (this._timeArrayLeap != null) {
                sr._timeArrayLeap = new int[this._timeArrayLeap.length];
                System.arraycopy(this._timeArrayLeap, 0, sr._timeArrayLeap, 0, this._timeArrayLeap.length);
            }

            // The interpolation array gets its own copy, so in the clone it no longer shares an
            // array with _timeArray or _timeArrayLeap.
            if (this._timeArrayInterp != null) {
                sr._timeArrayInterp = new int[this._timeArrayInterp.length];
                System.arraycopy(this._timeArrayInterp, 0, sr._timeArrayInterp, 0, this._timeArrayInterp.length);
            }

            return (sr);

        } catch (CloneNotSupportedException ex) {
            // The caller gets null instead of the exception.
            return (null);
        }

    }


    public void init() {

        if (_dataVector.size() < 1) {
            return;
        }
        // add 1 to handle last point and repeat first data point
        int npts = _dataVector.size() + 1;
        _timeArray = new int[npts];
        _dataArray = new double[npts];

        for (int i = 0; i < _dataVector.size(); ++i) {
            SeasonValuePair svp = (SeasonValuePair) _dataVector.elementAt(i);
            // The day of the year in a common year, so every pair falls into the same nominal
            // year and counts minutes as intervalTime does (01JAN 0000 is 1440).
            double hecjul = HecTime.iymdjl(1, svp.month, svp.day) - HecTime.iymdjl(1, 1, 0);
            int tim_minutes = (int) (hecjul) * 1440 + svp.hecMin;
            _timeArray[i] = tim_minutes;
            _dataArray[i] = svp.value;
        }
        // repeat first data value at end of array for interpolation over summer to fall season
        int endtime = _timeArray[0] + 525600;
        while (endtime < _timeArray[npts - 2]) {
            endtime = endtime + 525600;
        }
        _timeArray[npts - 1] = endtime;
        // The first value is repeated at the wrap time, so the year closes on the value it started
        // with and interpolation needs no special case at the year end.
        _dataArray[npts - 1] = _dataArray[0];
        // Sets _nyears from the time span, which now includes the wrap point.
        getYears(); //sets _nyears field
        // Cached spline second derivatives belong to the old arrays and must be rebuilt on the
        // next cubic call.
        _y2array = null;
        _y2arrayLeap = null;
        makeLeapYearTimeArray();
        _timeArrayInterp = _timeArray;
    }


    /**
     * setInterpolationType(int type)
     * type = INTERP_LINEAR_ID, INTERP_CUBIC_ID or INTERP_STEP_ID; other values are ignored
     *
     * @param type Interpolation type id.
     */
    public void setInterpolationType(int type) {
        // Values outside 0 to 2 are ignored and the current type is kept.
        if (type < INTERP_LINEAR_ID || type > INTERP_STEP_ID) {
            return;
        }
        _interpolationType = type;
    }


    protected void initInterpArray() {

        // Two or more points are needed before an interval exists.
        if ((_timeArray == null) || (_timeArray.length < 2)) {
            return;
        }

        makeLeapYearTimeArray();
        _timeArrayInterp = _timeArray;
        _isLeapYear = false;
    }


    /**
     * This method creates the leap year time array for seasonal time series.
     * @return false if there is no time array to convert
     */
    protected boolean makeLeapYearTimeArray() {
        if (_timeArray == null || _timeArray.length < 1) {
            return false;
        }
        int nsize = _timeArray.length;
        _timeArrayLeap = new int[nsize];
        for (int i = 0; i < nsize; ++i) {
            // Whole days from the minute count; points past day 59 shift one day (1440 minutes)
            // later for a leap year. Example: 86400 minutes is day 60 and becomes 87840.
            int iday = _timeArray[i] / 1440;
            if (iday > 59) {
                _timeArrayLeap[i] = _timeArray[i] + 1440;
            } else {
                _timeArrayLeap[i] = _timeArray[i];
            }
        }
        return true;
    }

    /**
     * getInterpolationType()
     * type = INTERP_LINEAR_ID, INTERP_CUBIC_ID or INTERP_STEP_ID
     *
     * @return Interpolation type id.
     */

    public int getInterpolationType() {
        return _interpolationType;
    }

    public int[] getTimeArray() {
        return _timeArray;
    }

    public double[] getDataArray() {
        return _dataArray;
    }

    public void setArrays(int[] timeArray, double[] dataArray) {
        // clear() empties _dataVector, so toString and init see no pairs on a record set this way.
        clear();
        _timeArray = timeArray;
        _dataArray = dataArray;
        makeLeapYearTimeArray();
    }

    public void clear() {
        _dataVector = new Vector();
        _timeArray = null;
        _timeArrayLeap = null;
        _timeArrayInterp = null;
        _dataArray = null;
        _startTime = null;
        _interpInterval = -2;
        _y2array = null;
        _y2arrayLeap = null;
        _isLeapYear = false;
    }


    public double interpolate(RunTimeStep runtime) {
        HecTime htime = runtime.getHecTime();
        return interpolate(htime);
    }

    /**
     * Interpolate function: the time is converted by intervalTime() to minutes
     * for the location in the current seasonal time series.
     *
     * @param htime Time to interpolate at
     * @return Interpolated value.
     */

    public double interpolate(HecTime htime) {
        double value = Double.NEGATIVE_INFINITY;
        if (_timeArray == null) {
            // Arrays are built lazily from the parsed pairs on first use.
            init();
        }
        // Fewer than two points cannot be interpolated; negative infinity means no value.
        if (_timeArray == null || _timeArray.length < 2) {
            return value;
        }

        // leap year is difficult (short term fix)
        if (_timeArrayLeap == null) {
            makeLeapYearTimeArray();
        }
        _timeArrayInterp = _timeArray;
        // The leap array is used only for this call; the non-leap array is restored before
        // returning so later direct calls see it.
        if (HecTime.isLeap(htime.year())) {
            _timeArrayInterp = _timeArrayLeap;
            _isLeapYear = true;
        }

        int interpTime = intervalTime(htime);
        double val;

        switch (_interpolationType) {
            case INTERP_LINEAR_ID:
                val = interpolateValue(interpTime);
                break;
            case INTERP_CUBIC_ID:
                val = interpolateValueCubicSpline(interpTime);
                break;
            case INTERP_STEP_ID:
                val = interpolateStepValue(interpTime);
                break;
            default:
                val = interpolateValue(interpTime);
        }

        _timeArrayInterp = _timeArray;
        _isLeapYear = false;

        return val;
    }


    /**
     * Linear interpolation function.
     *
     * @param interpTime Minutes for the location in the current seasonal time series
     * @return Interpolated value.
     */
    public double interpolateValue(int interpTime) {
        double value = Double.NEGATIVE_INFINITY;
        if (_timeArray == null) {
            init();
        }
        if (_timeArray == null || _timeArray.length < 2) {
            return value;
        }
        if (_timeArrayInterp == null || _timeArrayInterp.length < 2) {
            initInterpArray();
        }

        // find index for current interpolation time value
        int k = findInterval(interpTime);
        if (k < 0) {
            return value;
        }

        // reached end of time array
        if (k >= (_timeArrayInterp.length - 1)) {
            // At or past the last point the wrap value is returned, which equals the first value.
            return (_dataArray[_timeArrayInterp.length - 1]);
        }

        // interpolate value
        double fact = ((double) (interpTime - _timeArrayInterp[k])) / ((_timeArrayInterp[k + 1] - _timeArrayInterp[k]));
        value = fact * (_dataArray[k + 1] - _dataArray[k]) + _dataArray[k];
        return value;
    }


    public double interpolateStepValue(int interpTime) {
        double value = Double.NEGATIVE_INFINITY;
        if (_timeArray == null) {
            init();
        }
        if (_timeArray == null || _timeArray.length < 2) {
            return value;
        }
        if (_timeArrayInterp == null || _timeArrayInterp.length < 2) {
            initInterpArray();
        }

        // find index for current interpolation time value
        int k = findInterval(interpTime);
        if (k < 0) {
            return value;
        }

        // interpolate value
        value = _dataArray[k];
        return value;
    }


    public double interpolateValueCubicSpline(int interpTime) {
        double value = Double.NEGATIVE_INFINITY;
        if (_timeArray == null) {
            init();
        }
        if (_timeArray == null || _timeArray.length < 2) {
            return value;
        }
        if (_timeArrayInterp == null || _timeArrayInterp.length < 2) {
            initInterpArray();
        }

        // find index for current interpolation time value
        int k = findInterval(interpTime);
        if (k < 0) {
            return value;
        }

        // reached end of time array
        if (k == (_timeArrayInterp.length - 1)) {
            return (_dataArray[_timeArrayInterp.length - 1]);
        }

        // reached end of time array but doesn't match end value -> error condition
        if (k > (_timeArrayInterp.length - 1)) {
            return value;
        }

        double yp0 = 0.;
        double ypn = 0.;
        // Both the normal and the leap spline tables are built together the first time either is
        // needed, and are kept until init, clear, clone or scaleValues resets them.
        if (_y2array == null) {
            // setup temporary arrays with repeating start and end points (needed for cubic spline calculation on the Y2 array)
            int npts = _timeArray.length + 2; //extra data point needed for cubic spline
            int[] tmpTimeArray = new int[npts];
            double[] tmpDataArray = new double[npts];
            double[] tmpY2array = new double[npts];
            System.arraycopy(_timeArray, 0, tmpTimeArray, 1, _timeArray.length);
            System.arraycopy(_dataArray, 0, tmpDataArray, 1, _timeArray.length);
            int nyears = getYears();
            // set first and last times , time series is repeating each year
            tmpTimeArray[0] = _timeArray[_timeArray.length - 2] - 525600 * nyears;
            tmpDataArray[0] = _dataArray[_dataArray.length - 2];
            // The point after the end is the second point, index 1, moved forward by the record
            // span.
            tmpTimeArray[npts - 1] = _timeArray[1] + 525600 * nyears;
            tmpDataArray[npts - 1] = _dataArray[1];
            // get Y2 array
            tmpY2array = Interpolate.cubicSpline(tmpTimeArray, tmpDataArray, yp0, ypn, npts);
            // assign Y2 array to original size array
            _y2array = new double[_timeArray.length];
            // The padding entries are dropped, so the table lines up index for index with
            // _timeArray.
            System.arraycopy(tmpY2array, 1, _y2array, 0, _timeArray.length);

            // repeat for leap year
            if (_timeArrayLeap == null) {
                makeLeapYearTimeArray();
            }
            System.arraycopy(_timeArrayLeap, 0, tmpTimeArray, 1, _timeArrayLeap.length);
            // set first and last times , time series is repeating each year
            tmpTimeArray[0] = _timeArrayLeap[_timeArrayLeap.length - 2] - 525600 * nyears;
            // The leap padding points get an extra minute of shift when they lie below 60 minutes.
            // tmpDataArray still holds the values copied for the normal array.
            if (tmpTimeArray[0] < 60)
            {
                tmpTimeArray[0]--;
            }
            tmpTimeArray[npts - 1] = _timeArrayLeap[1] + 525600 * nyears;
            if (_timeArrayLeap[1] < 60)
            {
                tmpTimeArray[npts - 1]++;
            }
            // get Y2 array
            tmpY2array = Interpolate.cubicSpline(tmpTimeArray, tmpDataArray, yp0, ypn, npts);
            // assign Y2 array to original size array
            _y2arrayLeap = new double[_timeArrayLeap.length];
            System.arraycopy(tmpY2array, 1, _y2arrayLeap, 0, _timeArrayLeap.length);
        }

        if (_isLeapYear) {
            // _isLeapYear is true only while interpolate(HecTime) runs for a leap year. Direct
            // calls to this method use the non-leap table.
            value = Interpolate.splineInterpolate(_timeArrayLeap, _dataArray, _y2arrayLeap, interpTime, _timeArrayLeap.length, k);
        } else {
            value = Interpolate.splineInterpolate(_timeArray, _dataArray, _y2array, interpTime, _timeArray.length, k);
        }

        return value;
    }


    // convert runtime minutes to minutes for location of seasonal time series
    int intervalTime(RunTimeStep runtime) {
        HecTime t = runtime.getHecTime();
        return intervalTime(t);
    }

    // convert runtime minutes to minutes for current seasonal time series
    int intervalTime(HecTime t) {
        if (t == null) {
            return 0;
        }
        int simYear = 0; // not used for SeasonalRecord
        // simYear is 0, so only day of year and minutes since midnight count; the year of t is
        // dropped here.
        int rundate = simYear * 365 * 1440
                + t.dayOfYear() * 1440
                + t.minutesSinceMidnight();
        // Times after the wrap point are moved back by whole record spans until they fall within
        // the array; a record spanning no time leaves them as they are.
        if (rundate > _timeArrayInterp[_timeArrayInterp.length - 1]) { // time is cyclic if outside range
            // shift back by whole record spans until in cyclic position in seasonalRecord;
            int nyears = getYears();
            int shift_time = -525600 * nyears;
            while (nyears > 0 && rundate > _timeArrayInterp[_timeArrayInterp.length - 1]) {
                rundate += shift_time;
            }
        }
        if (rundate < _timeArrayInterp[0]) { // time is cyclic before the first point
            int nyears = getYears();
            while (nyears > 0 && rundate < _timeArrayInterp[0]) {
                rundate += 525600 * nyears;
            }
        }
        return rundate;
    }

    // estimate interval containing runtime point
    public int findInterval(int rundate) {

        if (_timeArrayInterp.length < 2) {
            return -1; //need to at least 2 points for search
        }
        int imax = _timeArrayInterp.length - 1;

        // check if repeting from last position
        if (_interpInterval == imax) {
            // Once at the last index, a time past the last point keeps that index without a new
            // search.
            if (rundate > _timeArrayInterp[imax]) {
                return imax;
            }
        }
        // check if outside of current interval
        if (_interpInterval < 0 || _interpInterval >= imax || rundate < _timeArrayInterp[_interpInterval] || rundate > _timeArrayInterp[_interpInterval + 1]) {
            // find interpolation position
            _interpInterval = Interpolate.bisearch(_timeArrayInterp, rundate, _timeArrayInterp.length);
        }
        // This test cannot be true, since a value cannot be both below 0 and above imax, so it
        // never returns -1.
        if (_interpInterval < 0 && _interpInterval > imax) {
            System.out.println(" SeasonalRecord linear interpolation outside interval ");
            System.out.println(" rundate = " + rundate + "  interpInterval = " + _interpInterval);
            return -1;
        }

        return _interpInterval;
    }


    public void setCurveLabel(String label) {
        _curveLabel = label;
    }


    public String getCurvelLabel() {
        return _curveLabel;
    }


    public double getCurveValue() {
        // Throws NullPointerException if no label was set.
        if (_curveLabel.length() < 1) {
            return Double.NEGATIVE_INFINITY;
        }
        // An unparsable label yields negative infinity, which is also cached in _curveValue.
        double curveValue = RMAIO.parseDouble(_curveLabel, Double.NEGATIVE_INFINITY);
        _curveValue = curveValue;
        return _curveValue;
    }

    //------------------------------------------------------------------------
    // AsciiSerializable Interface
    //------------------------------------------------------------------------
    public String toString() {
        String timeString = "";
        int month = Integer.MIN_VALUE;
        int day = Integer.MIN_VALUE;
        int hecMin = Integer.MIN_VALUE;
        double value = Double.NEGATIVE_INFINITY;
        String toString = new String();
        for (int i = 0; i < _dataVector.size(); ++i) {
            SeasonValuePair svp = (SeasonValuePair) _dataVector.elementAt(i);
            toString += svp.timeString + ", " + svp.value + ", ";
        }
        if (toString.length() > 2) {
            toString = toString.substring(0, toString.length() - 2);
        }
        return (toString);
    }

    public int parseString(String param) {

        // Null or empty input adds nothing. Otherwise pairs are appended to any already in the
        // vector, and the arrays are not rebuilt here.
        if (param == null || param.length() == 0) {
            return 0;
        }
        rmaTokenizer token = new rmaTokenizer(param, ",");
        int icnt = 0;
        SeasonValuePair timeval = null;
        int ymd[] = new int[3];
        int[] hecjul = new int[1];

        try {
            while (true) {
                String valstr = null;
                valstr = token.nextToken().trim();

                // Even tokens are times and odd tokens are values, so the input alternates time,
                // value, time, value.
                if ((icnt % 2) == 0) {
                    // parse hec time string
                    timeval = new SeasonValuePair();
                    timeval.timeString = valstr;

                    // setup month, day , internalHecMin
                    String datestr = null;
                    String timestr = null;
                    rmaTokenizer datetoken = new rmaTokenizer(valstr, " ");
                    try {
                        datestr = datetoken.nextToken().trim();
                        timestr = datetoken.nextToken().trim();
                    } catch (java.util.NoSuchElementException ex) { // in case no second token
                    }
                    if (datestr != null) {
                        Heclib.Hec_datjul(datestr, hecjul);
                        Heclib.Hec_jliymd(hecjul[0], ymd);
                        timeval.month = ymd[1];
                        timeval.day = ymd[2];
                    }
                    if (timestr != null) {
                        timeval.hecMin = Heclib.Hec_ihm2m(timestr);
                    } else { // date only, no time
                        timeval.hecMin = 0;
                    }

                    // A time token with no date ends parsing. Pairs read so far stay in the
                    // vector.
                    if (datestr == null)// nothing parsed
                    {
                        break;
                    }
                } else {
                    // timeval is reset to null after each value is stored, so this only skips a
                    // value that has no time before it.
                    if (timeval == null) // skip value if no time
                    {
                        continue;
                    }
                    timeval.value = RMAIO.parseDouble(valstr);
                    _dataVector.addElement(timeval);
                    timeval = null;
                }

                icnt++;
            }
        } catch (java.util.NoSuchElementException ex) {
        }
        // Counts complete pairs. A trailing time with no value is not added to the vector.
        return (icnt / 2);
    }

    public int size() {
        if (_dataArray == null) {
            if (_dataVector != null) {
                return _dataVector.size();
            }
            // Integer.MIN_VALUE marks a record with neither arrays nor vector; getValue and
            // getTime then reject every index.
            return Integer.MIN_VALUE;
        }
        return (_dataArray.length);
    }

    public double getLargestValue() {
        if (_dataArray == null) {
            return Double.NEGATIVE_INFINITY;
        }
        int imax = _dataArray.length;
        // Starts at 0, so an all-negative record reports 0. Entries equal to negative infinity are
        // skipped.
        double mult = 0.;
        for (int i = 0; i < imax; ++i) {
            if (_dataArray[i] != Double.NEGATIVE_INFINITY) {
                mult = Math.max(mult, _dataArray[i]);
            }
        }
        return mult;
    }


    public double getAnnualAverage() {
        if (_dataArray == null) {
            return Double.NEGATIVE_INFINITY;
        }
        double sum = 0.;
        // A fixed non-leap year at noon, so the average takes one sample per day over 365 days and
        // never uses the leap table.
        HecTime htime = new HecTime("2001-01-01", "12:00");
        for (int j = 0; j < 365; ++j) {
            sum += interpolate(htime);
            htime.addDays(1);
        }
        return sum / 365.;
    }


    public double getValue(int id) {
        if(id < 0 || id >= size() )
            return Double.NEGATIVE_INFINITY;
        if (_dataArray == null) {
            return Double.NEGATIVE_INFINITY;
        }
        return (_dataArray[id]);
    }


    public int getTime(int id) {
        if(id < 0 || id >= size() )
            return Integer.MIN_VALUE;
        if (_timeArray == null) {
            return Integer.MIN_VALUE;
        }
        return (_timeArray[id]);
    }


    /**
     * getYears() - count the number of years spanned by the time array,
     * rounded up to whole years of 525600 minutes.
     * <p>
     *
     * @return Number of years spanned, or -1 if there is no time array
     */
    public int getYears() {
        if (_timeArray == null || _timeArray.length < 1) {
            return -1;
        }
        int npts = _timeArray.length;
        int timdur = _timeArray[npts - 1] - _timeArray[0];
        int nyears = timdur / 525600;
        // Any part year counts as a whole year. Example: a span of 525601 minutes gives 2.
        if (timdur % 525600 > 0) {
            nyears++;
        }
        _nyears = nyears;
        return _nyears;
    }

    /**
     * associate a DSSIdentifer with this SeasonalRecord
     */
    public void setDSSIdentifier(DSSIdentifier dssId) {
        _dssId = dssId;

    }

    /**
     * get associated DSSIdentifer with this SeasonalRecord
     */
    public DSSIdentifier getDSSIdentifier() {
        return _dssId;

    }

    /*
     * @returns field the specified Object value
     */
    @Override
    public Object getFieldObject(Field fld) {
        try {
            Object obj = fld.get(this);
            return (obj);
        } catch (IllegalAccessException ex) {
            return (null);
        }
    }

    /*
     * @parameters
     *		fld 	Field to set value for
     *		value	Value (as an Object type)
     * @returns true if successful
     */
    @Override
    public boolean setFieldObject(Field fld, Object value) {
        try {
            fld.set(this, value);
            return (true);
        } catch (IllegalAccessException ex) {
            return (false);
        } catch (IllegalArgumentException ex) {
            return (false);
        }

    }

}
