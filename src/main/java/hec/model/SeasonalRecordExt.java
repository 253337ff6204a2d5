package hec.model;

import hec.data.Parameter;
import hec.data.Units;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.AsciiSerializable;
import hec.io.DSSIdentifier;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rma.util.RMAIO;
import rma.util.RMASort;
import rma.util.rmaTokenizer;

/**
 * SeasonalRecords contains a variable number of SeasonalRecord's,
 * which each contain a time-series of data.
 */

public class SeasonalRecordExt implements AsciiSerializable, Cloneable{
	ArrayList<SeasonalRecord> _seasonalRecords = new ArrayList<SeasonalRecord>();
	transient int[] _timeArray = null;
	transient double[][] _dataArray = null;
	
	HecTime _startTime;
	/**
	 * Stays -1 until getYears() is called.
	 */
	int _nyears = -1; // time span in years
	/**
	 * Index of the last interval found by findInterval. A negative value means nothing is cached.
	 */
	transient int _interpInterval = -2;
	transient double[] _y2array = null;
	int _interpolationType = 0;
	
	int m_parameterId = Integer.MIN_VALUE;
	int m_unitSystem = 0;
	int m_gmtOffset=0;
	DSSIdentifier _dssId= null;
	
	/**
	 * Set the parameter ID.
	 * @param parameterId parameter Id.
	 */
	public void setParameterId(int parameterId) {
		this.m_parameterId = parameterId;
	}
	
	/**
	 * Return a parameter id, if set.
	 * @return parameter Id, or Integer.MIN_VALUE if not set.
	 */
	public int getParameterId() {
		return this.m_parameterId;
	}
	
	/**
	 * Set the unit system.
	 * @param us unit system
	 */
	public void setUnitSystem(int us) {
		// An invalid system throws, and the current unit system is kept.
		if (Units.isValidUnitsSystem(us)) {
			this.m_unitSystem = us;
		}
		else {
			throw new IllegalArgumentException("ERROR <MultipleSeasonalRecords.setUnitSysetm()> : invalid Unit Sysetem "+us+" "
					+ "(2) SI (1) English");
		}
	}

	public void setGmtOffset(int offset){ 
		this.m_gmtOffset=offset;
	}

	/**
	 * Return the unit system.
	 * @return unit system
	 */
	public int getUnitSystem() {
		return m_unitSystem;
	}
	/**
	 * Get the units string for the data set
	 * @return the units string
	 */
	public String getUnitsString() {
		// Any failure is printed and an empty string is returned.
		try {
			return hec.data.Parameter.getUnitsStringForSystem(this.m_parameterId,getUnitSystem());
		} 
		catch (Exception e) {
			System.out.println("getUnitsString: exception "+e);
		}
		 return "";
	}
	
	/**
	 * Get the parameter string for the dataset.
	 * @return the parameter string
	 */
	public String getParamIdString() {
		return Parameter.getParamString(this.m_parameterId);
	}
	
	
	/**
	 * Return the GMT offset.
	 * @return the GMT offset
	 */
	public int getGmtOffset(){
		return this.m_gmtOffset;
	}
	/**
	 * Return a copy with cloned seasonal records.
	 */
	public synchronized Object clone() throws CloneNotSupportedException {
         try {
        	SeasonalRecordExt msr = (SeasonalRecordExt)super.clone();
 			msr.m_parameterId = this.m_parameterId;
 			msr.m_unitSystem = this.m_unitSystem;
 			msr.m_gmtOffset = this.m_gmtOffset;
 			msr._interpolationType = this._interpolationType;
 			msr._seasonalRecords = new ArrayList<SeasonalRecord>();
 			int nsize = this._seasonalRecords.size();
 			for (int i=0; i<nsize; i++) {
 				SeasonalRecord sr = this._seasonalRecords.get(i);
 				if (sr != null) {
 					SeasonalRecord newSr = (SeasonalRecord)sr.clone();
 					msr._seasonalRecords.add(newSr);
 				}
 			}
 			return msr;
         } catch (CloneNotSupportedException e) {
             return null;
         }
	}
	
	public void init() {
	}
	
	/**
	 * Set the interpolation type, only if valid
	 * @param type -- if valid, sets the interpolation type
	 */
	public void setInterpolationType(int type) {
		// Out-of-range types are ignored, and the previous type stays in effect.
		if (type >= 0 && type <= 2 ) {
			this._interpolationType = type;
		}
	}
	/**
	 * Return the interpolation type 
	 * @return 0 for linear interpolation, 1 for cubic spline interpolation, 2 for stair-step
	 */
	public int getInterpolationType() {
		return _interpolationType;
	}
	
	
	public int[] getTimeArray() {
		// The time array is taken from the first record and cached as a copy. The other records
		// are assumed to share the same times.
		if (_timeArray == null || _timeArray.length < 1) {
			if (this._seasonalRecords.size() <= 0) {
				return null;
			}
			SeasonalRecord sr = _seasonalRecords.get(0);
			_timeArray = sr._timeArray.clone();
		}
		return _timeArray;
	}

	public double[][] getDataArray() {
		// first index is the curve -- second is the values along that curve
		if (_dataArray == null || _dataArray.length < _seasonalRecords.size()) {
			if (this._seasonalRecords.size() <= 0) {
				return null;
			}
			
			int nsize = this._seasonalRecords.size();
			int npts=-1;
			for (int i=0; i<nsize; i++) {
				SeasonalRecord sr = this._seasonalRecords.get(i);
				// Only the first non-null record sets the point count. If that record is empty, no
				// array is built and null is returned.
				if (sr != null && npts < 0) {
					npts = sr.size();
					if (npts> 0) {
						_dataArray = new double[nsize][npts];
						break;
					}
				}
			}
			if (_dataArray == null) {
				return null;
			}
			
			// entries of _dataArray are curve data arrays
			for (int i=0; i<nsize; i++) {
				SeasonalRecord sr = this._seasonalRecords.get(i);
				if (sr != null ) {
					// Rows for null records stay zero-filled. Every other row is replaced by that
					// record's own array, whatever its length.
					this._dataArray[i] = sr.getDataArray();
				}
			}			
		}
		return _dataArray;
	}

	public List<SeasonalRecord>  getSeasonalRecordsList() {
		return _seasonalRecords;
	}
	
	/**
	 * Set the curve labels
	 * @param labels
	 */
	public void setCurveLabels( String[] labels) {
		// Labels are applied by position. Extra labels are ignored, and records past the end of
		// labels keep their current labels.
		if (labels == null || labels.length == 0) {
			return;
		}
		else {
			for (int i=0; i<this._seasonalRecords.size(); i++) {
				if (i >= labels.length) {
					return;
				}
				SeasonalRecord sr = _seasonalRecords.get(i);
				sr.setCurveLabel(labels[i]);
			}
		}
	}

	/**
	 * Set the curve labels
	 * @param curveValues values used as the curve labels
	 */
	public void setCurveLabels( double[] curveValues) {
		if (curveValues == null || curveValues.length == 0) {
			return;
		}
		else {
			String[] curveLabels = new String[curveValues.length];
			int ncurves = curveValues.length;
			for (int i=0; i<ncurves; i++) {
				String curveLabel = RMAIO.toString(curveValues[i]);
				curveLabels[i] = curveLabel;
			}
			setCurveLabels(curveLabels);
		}
	}

	
	/**
	 * This method will set the arrays based on an Object array.
	 * It assumes that the first column is a time-series column. Additionally, it doesn't populate the curve labels automatically.
	 * @param values Object array passed in that contains the times and values. 
	 */
	public void setArrays(Object[][] values) {
		// Clearing first means a null or empty argument leaves no records.
		this.clear();
		if(values == null || values.length == 0) {
			return;
		}
		else {
			int ncolumns = 0;
			for (Object[] row : values) {
				if (row != null) {
					ncolumns = Math.max(ncolumns, row.length);
				}
			}
			double[][] dataArray = new double[Math.max(ncolumns - 1, 0)][values.length];
			int[] timeArray = new int[values.length];
			HecTime time = new HecTime();
			
			for (int i=0 ; i<values.length ; i++) {
				// A null row, or one shorter than two entries, leaves its time at 0 and its values
				// 0. A time entry that is not a String also leaves the time at 0.
				if (values[i] != null) {
					Object[] srEntry = values[i];
					if (srEntry.length >= 2) {
						Object timeObj = srEntry[0];
						
						if (timeObj instanceof String) {
							time.set((String)timeObj);
							timeArray[i] = time.value();
						}
						
						for (int d = 1 ; d < srEntry.length ; d++) {
							dataArray[d-1][i] = RMAIO.parseDouble(srEntry[d]);
						}//end dataArray dimension
					}
				}
			}// end values dimension
		
		_timeArray = timeArray;
		_dataArray = dataArray;
		int ncurves = this._dataArray.length;
		// Each column after the time becomes one record paired with its own copy of the time array.
		for (int i=0; i<ncurves; i++) {
			SeasonalRecord sr = new SeasonalRecord();
			sr.setArrays( this._timeArray.clone(), this._dataArray[i]);
			_seasonalRecords.add(sr);
		}
		}

	}
	
	/**
	 * Set the seasonal records from arrays 
	 * @param timeArray
	 * @param dataArray (first index is curve # and second is data for that curve)
	 * @param curveValues
	 */
	public void setArrays(int[] timeArray, double[][] dataArray, double[] curveValues) {
		if (timeArray == null || dataArray == null || curveValues == null) {
			return;
		}
		else {
			String[] curveLabels = new String[curveValues.length];
			int ncurves = curveValues.length;
			for (int i=0; i<ncurves; i++) {
				String curveLabel = RMAIO.toString(curveValues[i]);
				curveLabels[i] = curveLabel;
			}
			setArrays(timeArray, dataArray, curveLabels);
		}
	}
	
	/**
	 * Set the seasonal records from arrays 
	 * @param timeArray
	 * @param dataArray (first index is curve # and second is data for that curve)
	 * @param curveLabels
	 */
	public void setArrays(int[] timeArray, double[][] dataArray, String[] curveLabels) {
		// After a null argument the object has no records, but the cached arrays hold whatever was
		// passed in.
		this.clear();
		this._timeArray = timeArray;
		this._dataArray = dataArray;

		if (this._timeArray == null || this._dataArray == null || curveLabels == null ) {
			return;
		}
		
		_seasonalRecords.clear();
		int ncurves = this._dataArray.length;
		int npts = this._timeArray.length;
		for (int i=0; i<ncurves; i++) {
			SeasonalRecord sr = new SeasonalRecord();
			// Each record receives a separate copy of the time array. The data rows are passed as
			// given.
			sr.setArrays( this._timeArray.clone(), this._dataArray[i]);
			// Curves beyond the end of curveLabels get no label.
			if (i< curveLabels.length)
				sr.setCurveLabel(curveLabels[i]);
			_seasonalRecords.add(sr);
			}	
	}
	
	/**
	 * Set the seasonal record
	 * @param timeArray
	 * @param dataArray data for the curve
	 * @param curveLabel label to set the curve
	 */
	public void setArrays(int[] timeArray, double[] dataArray, String curveLabel) {
		this.clear();
		this._timeArray = timeArray;
		// dataArray is read before the null checks, so it must be non-null.
		this._dataArray = new double[1][dataArray.length];
		this._dataArray[0] = dataArray;

		if (this._timeArray == null || this._dataArray == null || curveLabel == null ) {
			return;
		}
		
		_seasonalRecords.clear();
		int ncurves = 1;
		int npts = this._timeArray.length;
		
		SeasonalRecord sr = new SeasonalRecord();
		sr.setArrays( this._timeArray.clone(), dataArray);
			sr.setCurveLabel(curveLabel);
			_seasonalRecords.add(sr);
			
	}
	/**
	 * Set the seasonal records from arrays 
	 * @param dateTimeArray
	 * @param dataArray (first index is curve # and second is data for that curve)
	 * @param curveValues
	 */
	public void setArrays(String[] dateTimeArray, double[][] dataArray, double[] curveValues) {
		if (dateTimeArray == null || dataArray == null || curveValues == null) {
			return;
		}
		else {
			String[] curveLabels = new String[curveValues.length];
			int ncurves = curveValues.length;
			for (int i=0; i<ncurves; i++) {
				String curveLabel = RMAIO.toString(curveValues[i]);
				
			}
			
			int[] timeArray = buildTimeArray(dateTimeArray);

			this._timeArray = timeArray;
			this._dataArray = _dataArray;
			
			setArrays(timeArray, dataArray, curveValues);
		}
	}
	/**
	 * One HecTime is reused for every string. Each entry is that string's parsed value().
	 */
	private int [] buildTimeArray(String[] dateTimeArray) {
		HecTime time = new HecTime();
		int[] timeArray = new int[dateTimeArray.length];
			for(int i=0 ; i<dateTimeArray.length ; i++) {
				time.set(dateTimeArray[i]);
				timeArray[i] = time.value();
			}
			return timeArray;
	}
	/**
	 * Set the seasonal records from arrays 
	 * @param dateTimeArray
	 * @param dataArray (first index is curve # and second is data for that curve)
	 * @param curveLabels
	 */
	public void setArrays(String[] dateTimeArray, double[][] dataArray, String[] curveLabels) {
		this.clear();
		this._dataArray = dataArray;

		if (dateTimeArray == null || this._dataArray == null || curveLabels == null ) {
			return;
		}
		
		_seasonalRecords.clear();
		int ncurves = this._dataArray.length;
		int npts = dateTimeArray.length;
		int[] timeArray = buildTimeArray(dateTimeArray);
		
		this._timeArray = timeArray;

		for (int i=0; i<ncurves; i++) {
			SeasonalRecord sr = new SeasonalRecord();
			sr.setArrays( this._timeArray.clone(), this._dataArray[i]);
			// curveLabels must have at least as many entries as dataArray has rows.
			sr.setCurveLabel(curveLabels[i]);
			_seasonalRecords.add(sr);
		}
	}
	
	/**
	 * Set the seasonal record
	 * @param dateTimeArray
	 * @param dataArray data for the curve
	 * @param curveLabel label to set the curve
	 */
	public void setArrays(String[] dateTimeArray, double[] dataArray, String curveLabel) {
		this.clear();
		this._dataArray = new double[1][dataArray.length];
		this._dataArray[0] = dataArray;

		if (dateTimeArray == null || this._dataArray == null || curveLabel == null ) {
			return;
		}
		
		_seasonalRecords.clear();
		int ncurves = 1;
		int npts = dateTimeArray.length;
		int[] timeArray = buildTimeArray(dateTimeArray);

		this._timeArray = timeArray;

		SeasonalRecord sr = new SeasonalRecord();
		sr.setArrays( this._timeArray.clone(), dataArray);
		sr.setCurveLabel(curveLabel);
		_seasonalRecords.add(sr);
	}
	

	/**
	 * Clear the time-series records.
	 */
	public void clear() {
		// Parameter id, unit system, GMT offset, interpolation type and DSS identifier are kept.
		_timeArray = null;
		_dataArray = null;
		_startTime = null;
		_interpInterval = -2;
		_y2array = null;
		_seasonalRecords.clear();
	}
	
	/**
	 * Interpolate the value at the given run time step and curve value.
	 * @param runtime run time step
	 * @param zvalue curve value
	 * @return interpolated value
	 */
	public double interpolate(RunTimeStep runtime, double zvalue) {
		HecTime htime = runtime.getHecTime();
		return interpolate(htime, zvalue);
	}
	/**
	 * Return the time of year in minutes for the run time step,
	 * shifted back by whole years into the span of the data.
	 * @param runtime
	 * @return time in minutes
	 */
	int intervalTime(RunTimeStep runtime) {
		HecTime t = runtime.getHecTime();
		return intervalTime(t);
	}
	
	int intervalTime(HecTime t) {
		if (t == null) {
			return 0;
		}
		int simYear = 0;
		// Minutes from the start of the year; simYear is 0, so the year of t is dropped. For
		// dayOfYear 32 at 06:00 this gives 32*1440+360 = 46440.
		int rundate = simYear*365*1440 + t.dayOfYear()*1440 + t.minutesSinceMidnight();
		// Times past the last data point are moved back by whole spans of getYears()*525600
		// minutes until they fall at or before the last time; data spanning no time leaves them
		// as they are. Requires a non-null, non-empty _timeArray.
		if (rundate > _timeArray[_timeArray.length-1]) {
			int nyears = this.getYears();
			int shift_time = 365*24*60*nyears;
			while (nyears > 0 && rundate > _timeArray[_timeArray.length-1]) {
				rundate -= shift_time;
			}
		}
		return rundate;
	}
	
	int intervalTime(int rundate) {
		if (rundate > _timeArray[_timeArray.length-1]) {
			int nyears = this.getYears();
			int shift_time = 365*24*60*nyears;
			while (nyears > 0 && rundate > _timeArray[_timeArray.length-1]) {
				rundate -= shift_time;
			}
		}
		return rundate;
	}
	
	public int findInterval(int rundate) {
		// Fewer than two times leave no interval to bracket, so -1 is returned. A null _timeArray
		// throws here.
		if (_timeArray.length < 2) {
			return -1;
		}
		
		// following logic will automatically set to last interval
		// for any time past end of data to force a flat extension
		// rather than cycling seasonal data
		int imax = _timeArray.length-1;
		if (this._interpInterval == imax && rundate > _timeArray[imax]) {
			return imax;
		}
		
		// The cached interval is reused while it still brackets rundate, so calls with nearby
		// times skip the binary search. clear() resets the cache to -2, which forces a search.
		if (_interpInterval < 0 || _interpInterval >= imax || 
				rundate < _timeArray[_interpInterval] ||
				rundate > _timeArray[_interpInterval+1] ) {
			_interpInterval = Interpolate.bisearch(_timeArray, rundate, _timeArray.length);
		}
		if (_interpInterval < 0 && _interpInterval > imax) {				
			System.out.println(" SeasonalRecord linear interpolation outside interval ");
			System.out.println(" rundate = "+rundate+"  interpInterval = "+_interpInterval);
			return -1;
		}
		return _interpInterval;
	}

	/**
	 * Return the string representation; currently always empty.
	 * @return string representation
	 */
	public String toString() {
		String timeString = "";

		int month = Integer.MIN_VALUE;
		int day = Integer.MIN_VALUE;
		int hecMin = Integer.MIN_VALUE;
		double value = Double.NEGATIVE_INFINITY;
		String toString = new String();
		
		if (toString.length() > 2) {
			toString = toString.substring(0, toString.length()-2);
		}
		
		return toString;
	}
	
	/**
	 * Parse a string to load the individual curve data.
	 * The parameter string is a comma-separated list of 
	 * date, value, date, value, ...
	 * e.g. "1 Jan, 5000,  1 Feb, 4500, ... 1 Dec, 5100"
	 * @param param
	 * @return number of date, value pairs parsed
	 */
	public int parseString(String param) {
		if (param == null || param.length() == 0 ) {
			return 0;
		}
		
		rmaTokenizer token = new rmaTokenizer(param, ",");
		int icnt = 0;
		SeasonValuePair timeval = null;
		SeasonalRecord sr = new SeasonalRecord();
		int[] ymd = new int[3];
		int[] hecjul = new int[1];
		try {
			while (true) {
				// Tokens alternate between date and value. icnt counts the tokens consumed.
				String valstr = token.nextToken().trim();
				if (icnt%2 == 0) { // date and time string
					timeval = new SeasonValuePair();
					timeval.timeString = valstr;
					String datestr = null;
					String timestr = null;
					
					// The first space-separated word is passed as the date and the second, if any,
					// as the time. A missing time gives 0 minutes.
					rmaTokenizer datetoken = new rmaTokenizer(valstr, " ");
					try {
						datestr = datetoken.nextToken().trim();
						timestr = datetoken.nextToken().trim();	
					}
					catch (NoSuchElementException ex) {
						// date without a time
					}
					if (datestr != null) {
						Heclib.Hec_datjul(datestr, hecjul);
						Heclib.Hec_jliymd(hecjul[0], ymd);
						
						timeval.month = ymd[1];
						timeval.day = ymd[2];
					}
					if (timestr != null) {
						timeval.hecMin = Heclib.Hec_ihm2m(timestr);
					}
					else {
						timeval.hecMin = 0;
					}
					if (datestr == null) {
						break;
					}
				}
				else { // value string
					if(timeval == null) {
						continue;
					}
					timeval.value = RMAIO.parseDouble(valstr);
					sr._dataVector.addElement(timeval);
					timeval = null;
				}
				icnt++;
			}
			
		}
		catch(NoSuchElementException ex ) {
			// no more tokens
		}
		// The pairs read make one more curve; like setArrays(Object[][]), it gets no label.
		if (sr._dataVector.size() > 0) {
			sr.init();
			_seasonalRecords.add(sr);
		}
		// A trailing date with no value is dropped by integer division. For example, "1Jan2000,
		// 5000, 1Feb2000" gives icnt 3 and returns 1.
		return icnt/2;
	}
	
	/**
	 * Return the time series data size.
	 * Note, this assumes that all of the time-series are the same length.
	 * @return array size
	 */
	public int size() {
		// Without a cached time array, the size comes from the first record. Integer.MIN_VALUE is
		// returned when there are no records.
		if (_timeArray == null) {
			if (this._seasonalRecords != null && _seasonalRecords.size() > 0) {
				SeasonalRecord sr = _seasonalRecords.get(0);
				return sr.size();
			}
			return Integer.MIN_VALUE;
		}
		return _timeArray.length;
	}
	
	/**
	 * Return the time at the specified index.
	 * @param id array index
	 * @return time
	 */
	public int getTime(int id) {
		if (id < 0 || id >= this.size()) {
			return Integer.MIN_VALUE;
		}
		// size() can be positive from the records while _timeArray is still null, so this check is
		// needed too.
		if (_timeArray == null) {
			return Integer.MIN_VALUE;
		}
		return _timeArray[id];
	}
	
	/**
	 * Return the number of years spanned by the time-series, rounded up
	 * @return 0 if the data spans no time, 1 if it spans up to 1 year, etc, or -1 if there is no data
	 */
	public int getYears() {
		if (_timeArray == null || _timeArray.length < 1) {
			return -1;
		}
		int npts = _timeArray.length;
		int timdur = _timeArray[npts-1] - _timeArray[0];
		// Rounded up: a span of 525601 minutes gives 2 years, and a span of 0 gives 0. The result
		// is also stored in _nyears.
		int nyears = timdur/(365*24*60);
		if (timdur%(365*24*60) > 0) {
			nyears++;
		}
		_nyears = nyears;
		return _nyears;
	}
	
	public double interpolate(HecTime htime, double zvalue) {

		int nsize = _seasonalRecords.size();
		// Assumes the records are in ascending curve-value order, as addSeasonalRecord and
		// sortSeasonalRecords keep them. An empty record list throws.
		double[] curveLabelValues = getCurveLabelValues();
		
		int icurve = -1;
		double yvalue = Double.NEGATIVE_INFINITY;
		// lower bound
		
		
		if (zvalue < curveLabelValues[0]) {
			icurve = 0;
			SeasonalRecord sr = _seasonalRecords.get(0);
			return sr.interpolate(htime);
		}
		// upper bound
		else if (zvalue >= curveLabelValues[nsize-1]) {
			icurve = nsize-1;
			SeasonalRecord sr = _seasonalRecords.get(icurve);
			return sr.interpolate(htime);
		}
		// interior to valid interval
		else {
			// icurve becomes the last curve whose value is not greater than zvalue. The bounds
			// checks above guarantee icurve+1 exists.
			for (int i=1; i<nsize; i++) {
				if (zvalue < curveLabelValues[i]) {
					icurve = i-1;
					break;
				}
			}
			// do interpolation of desired type
			
			SeasonalRecord sr = _seasonalRecords.get(icurve);
			double interpValue0 = sr.interpolate(htime);
			// Stair-step uses the lower bracketing curve only.
			if (_interpolationType == 2) {
				yvalue = interpValue0; // stair-step interpolation
			}
			
			else if (_interpolationType == 0) { // linear
				sr = _seasonalRecords.get(icurve+1);
				double interpValue1 = sr.interpolate(htime);
				// With curves 100 and 200, zvalue 150, and curve values 10 and 30 at this time,
				// fact is 0.5 and the result is 20.
				double fact = (zvalue - curveLabelValues[icurve])/(curveLabelValues[icurve+1] - curveLabelValues[icurve]);
				yvalue = fact*(interpValue1 - interpValue0 ) + interpValue0;
				return yvalue;
			}
			// cubic spline of the curve values at the desired time
			else if (this._interpolationType == 1) { // cubic spline
				// The spline is rebuilt on every call from all curves evaluated at htime. _y2array
				// therefore matches only the most recent call.
				double[] curveValuesArray = new double[nsize];
				for (int isr=0; isr<nsize; isr++) {
					sr = _seasonalRecords.get(isr);
					curveValuesArray[isr] = sr.interpolate(htime);
				}
				double yp0 = 0;
				double ypn = 0;
				_y2array = Interpolate.cubicSpline(curveLabelValues, curveValuesArray, yp0, ypn, nsize);
				yvalue = Interpolate.splineInterpolate(curveLabelValues, curveValuesArray, _y2array, zvalue, nsize);
			}
		}
		return yvalue;

	}
	
	public int getNumberCurves() {
		if (_seasonalRecords != null) {
			return _seasonalRecords.size();
		}
		return 0;
	}
	
	public String[] getCurveLabels() {
		int nsize = _seasonalRecords.size();
		String[] curveLabels = new String[nsize];
		for (int i=0; i<nsize; i++) {
			SeasonalRecord sr = _seasonalRecords.get(i);
			if (sr != null) {
				curveLabels[i] = sr.getCurvelLabel();
			}
		}
		return curveLabels;
	}

	public double[] getCurveLabelValues() {
		int nsize = _seasonalRecords.size();
		double[] curveValues = new double[nsize];
		for (int i=0; i<nsize; i++) {
			SeasonalRecord sr = _seasonalRecords.get(i);
			// Null records contribute 0.0.
			if (sr != null) {
				curveValues[i] = sr.getCurveValue();
			}
		}
		return curveValues;
	}
	
	/**
	 * Insert the record before the first record whose curve value is not smaller.
	 * @param sr seasonal record to add
	 */
	public void addSeasonalRecord( SeasonalRecord sr) {
		int nsize = _seasonalRecords.size();
		double curveLabelValue = sr.getCurveValue();
		
		boolean addToEnd = true;
		for (int i=0; i<nsize; i++) {
			
			double curveLabelValue0 = Double.NEGATIVE_INFINITY;
			
			SeasonalRecord sr0 = _seasonalRecords.get(i);
			if (sr0 != null) {
				curveLabelValue0 = sr0.getCurveValue();
				if (curveLabelValue0 >= curveLabelValue) {
					_seasonalRecords.add(i, sr);
					addToEnd = false;
					break;
				}
			}
		}
		if (addToEnd) {
			_seasonalRecords.add(sr);
		}
	}
	
	/**
	 * Remove the specified curve from the set
	 * @param index curve index, zero-based -- no action if out of bounds
	 */
	public void removeCurve(int index) {
		if (_seasonalRecords == null || _seasonalRecords.size() <= index || index < 0) {
			return;
		}
		_seasonalRecords.remove(index);
		return;
	}
	
	
	protected void sortSeasonalRecords() {
		int nsize = this._seasonalRecords.size();
		
		double[] curveValues = new double[nsize];
		Integer[] idx = new Integer[nsize];
		for (int i=0; i<nsize; i++) {
			// Null records sort as negative infinity, which places them first.
			double curveValue = Double.NEGATIVE_INFINITY;
			
			SeasonalRecord sr = this._seasonalRecords.get(i);
			if (sr != null) {
				curveValue = sr.getCurveValue();
			}
			curveValues[i] = curveValue;
			idx[i] = new Integer(i);
		}
		
		// The records are reordered only when some value is smaller than its predecessor.
		boolean needToSort = false;
		for (int i=1; i<nsize; i++) {
			if ( curveValues[i] < curveValues[i-1] ) {
				needToSort = true;
				break;
			}
		}
		if (needToSort) {
			// sort the records by their curve values
			Object[]  objArray = this._seasonalRecords.toArray();
			RMASort.quickSort(curveValues, objArray);
			
			this._seasonalRecords.clear(); 
			for (int i=0; i<nsize; i++) {
				_seasonalRecords.add( (SeasonalRecord) objArray[i] );
			}
		}
	}
	
	/**
	 * Set the DSS Identifier
	 * @param dssId
	 */
	public void setDSSIdentifier(DSSIdentifier dssId) {
		this._dssId = dssId;		
	}
	
	/**
	 * Return the DSS Identifier if set
	 * @return the DSS Identifier, or null
	 */
	public DSSIdentifier getDSSIdentifier() {
		return this._dssId;	
	}
	
	


	@Override
	public Object getFieldObject(Field fld) {
		try {
			// A null return means either an access failure or a null field.
			return fld.get(this);
		}
		catch(IllegalAccessException ex) {
			return null;
		}
	}

	@Override
	public boolean setFieldObject(Field fld, Object fobj) {
		try {
			fld.set(this, fobj);
			return true;
		}
		catch (IllegalAccessException ex) {
			return false;
		}
		catch (IllegalArgumentException ex) {
			return false;
		}
	}


}
