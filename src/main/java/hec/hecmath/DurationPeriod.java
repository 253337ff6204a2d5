package hec.hecmath;

import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.stats.StandardNormalDistribution;

import java.util.Arrays;

/**
 * Computes duration (exceedance) curves for the values of a time series
 * that fall within a period of the year.
 */
public class DurationPeriod
{
	static public final int UNDEFINED = -1;
	static public final int ANNUAL    = 0;
	static public final int QUARTERLY = 1;
	static public final int MONTHLY   = 2;
	static public final int OTHER     = 3;
	static public final String[] DURATION_PERIOD_STRINGS = {"Annual", "Quarterly", "Monthly", "Other" };
	
	protected String  _periodName = "";
	protected String  _periodInterval = "";
	protected HecTime _startOfPeriod;
	protected HecTime _endOfPeriod;
	protected boolean _startDateBeforeEndDate = true; // startDay < endDay
	protected int     _durationPeriodType = UNDEFINED;
	protected int     _numberValues;    // length of _values and _durationPercent
	public double  _values[];
	public double  _durationPercent[];
	protected String  _xunits = "Percent";
	protected String  _yunits;
	protected String  _xtype = "Prob";
	protected String  _ytype = "LOG";
	protected String  _xparameterString = "Exceedance";
	protected String  _yparameterString;
	protected boolean _durationComputed;
	protected boolean _timeValid = false;
	
	
	protected class DurationPoint
	{
		protected double value;
		protected double durationPercent;
	}
	
	/**
	 * Create a duration period of the given type.
	 * @param type one of ANNUAL, QUARTERLY, MONTHLY or OTHER
	 * @param startOfPeriod start date of the period (day and month only, or a full date)
	 * @param endOfPeriod end date of the period (day and month only, or a full date)
	 */
	public DurationPeriod(int type, String startOfPeriod, String endOfPeriod) 
		{
		// A five-character date has day and month only; a placeholder year is appended so it
		// parses, and filterTimeSeries compares against that same year's start.
		if ( startOfPeriod.length() == 5 ) startOfPeriod = startOfPeriod + "3000"; // set this arbitrary year
		if ( endOfPeriod.length() == 5 ) endOfPeriod = endOfPeriod + "3000"; // set this arbitrary year

		_durationPeriodType = type;
		_startOfPeriod = new HecTime(startOfPeriod, "0000", 1);
		// The end is taken as 2400 on its day, so the whole end day lies inside the period.
		_endOfPeriod = new HecTime(endOfPeriod, "2400", 1);
		_endOfPeriod.showTimeAsBeginningOfDay(false);
		if ( _startOfPeriod.isDefined() && _endOfPeriod.isDefined() ) {
			_timeValid = true;
			// A start later than the end marks a period that wraps across the new year.
			if ( _startOfPeriod.greaterThan(_endOfPeriod) ) {
				_startDateBeforeEndDate = false;
			}			
		}
	}
	
	/**
	 * Create a duration period for the given name.
	 * @param name duration period name 
	 * @param startOfPeriod start date of the period (day and month only, or a full date)
	 * @param endOfPeriod end date of the period (day and month only, or a full date)
	 */	
	public DurationPeriod(String name, String startOfPeriod, String endOfPeriod) 
	{
		if ( startOfPeriod.length() == 5 ) startOfPeriod = startOfPeriod + "3000"; // set this arbitrary year
		if ( endOfPeriod.length() == 5 ) endOfPeriod = endOfPeriod + "3000"; // set this arbitrary year

		_periodName = name;
		_startOfPeriod = new HecTime(startOfPeriod, "0000", 1);
		_startOfPeriod.showTimeAsBeginningOfDay(true);
		_endOfPeriod = new HecTime(endOfPeriod, "2400", 1);
		_endOfPeriod.showTimeAsBeginningOfDay(false);
		if ( _startOfPeriod.isDefined() && _endOfPeriod.isDefined() ) {
			_timeValid = true;
			if ( _startOfPeriod.greaterThan(_endOfPeriod) ) {
				_startDateBeforeEndDate = false;
			}			
		}
	}

	/**
	 * Read time series data, filter it and remove elements that are not in the
	 * time window.
	 * @param tsc time series to filter
	 * @return true, when successful
	 */
	public boolean filterTimeSeries(TimeSeriesContainer tsc)
	{
		if (tsc == null || tsc.values.length < 1) {
			return false;
		}
		//  Extract only the data we want for this duration period.
		double[] valuesTmp = new double[tsc.numberValues];	
		
		HecTime start3000 = new HecTime(1);
		start3000.set("01JAN3000","0000");
		HecTime hecTime = new HecTime(1);
		HecTime hecTimeBeginningOfYear = new HecTime(1);
		// Offsets are minutes from 1 January of the placeholder year, so they compare directly
		// with each value's minutes from the start of its own year.
		long startBase = _startOfPeriod.getMinutes() - start3000.getMinutes();
		long endBase = _endOfPeriod.getMinutes() - start3000.getMinutes();
		int previousYear = -1;
		
		int icnt = 0;
		for ( int i = 0; i < tsc.values.length; i++ ) 
		{
			hecTime.set(tsc.times[i], tsc.timeGranularitySeconds, tsc.julianBaseDate);
			int year = hecTime.year();
			if ( year != previousYear ) 
			{
				hecTimeBeginningOfYear.setYearMonthDay(year, 1, 1, 0);
				previousYear = year;
			}
			
			long tsTime = hecTime.getMinutes() - hecTimeBeginningOfYear.getMinutes();
			
			// If this year is a leap year then adjust the start and end day by
			// one day if the start or end date is >= March 1 
			long startTime = startBase;
			long endTime   = endBase;
			if ( (year % 400 == 0) || (year % 4 == 0) && (year % 100 != 0) ) 
			{
				// 84960 minutes is 59 days, which is 1 March in a common year; from that date on,
				// a leap year's offsets move one day (1440 minutes) later.
				if ( startBase >= 84960L) startTime = startTime + 1440L;
				if ( endBase >= 84960L) endTime = endTime + 1440L;
			}
			
			if ( _startDateBeforeEndDate ) 
			{
				// The start instant itself is excluded and the end instant is included.
				if ( tsTime > startTime && tsTime <= endTime ) 
				{
					valuesTmp[icnt] = tsc.values[i];
					++icnt;
				}
			}
			else 
			{
				// A wrapping period keeps values after the start or up to the end, across the year
				// boundary.
				if ( tsTime <= endTime || tsTime > startTime ) 
				{
					valuesTmp[icnt] = tsc.values[i];
					++icnt;
				}			
			}
		}
		
		// icnt is never negative, so an empty match still succeeds with zero values.
		if (icnt < 0) {
			return false;
		}
		clearArrays();
		// create an array to hold just the values to be used for this duration period and set 
		// the numberValues variable to the length of this array.
		this._numberValues = icnt;
		_values = Arrays.copyOf(valuesTmp, icnt);
		_durationPercent = new double[icnt];
		Arrays.fill(_durationPercent, 0.0);

		_yunits = tsc.units;
		_yparameterString = tsc.parameter;
		
		return true;
	}
	
	/**
	 * Sort values in descending order.
	 */
	public void sortDescending() 
	{
		// Ascending sort followed by an in-place reversal gives descending order; earlier
		// percentages are reset because the order changed.
		Arrays.sort(_values);
		for ( int i = 0; i < _values.length/2; i++ ) {
			int n = _values.length - 1 - i;
			double tmp = _values[i];     // get the element at the top of the stack
			_values[i] = _values[n];     // set the current element to the bottom of the stack
			_values[n] = tmp;            // set the bottom element to the saved top of stack value
		}
		_durationComputed = false;
		Arrays.fill(_durationPercent,0.0);
	}
	
	/**
	 * Compute the duration of _values array.
	 * @return return true when successful.
	 */
	public boolean computeDuration() 
	{		
		double numberOfEvents = (double)_numberValues;
		double rank = 0.;
		for ( int i=0; i<numberOfEvents; i++) {
			rank = (double)(i+1);
			// This is the Weibull plotting position rank/(n+1); with 3 values the percentages are
			// 25, 50 and 75, never 0 or 100.
			_durationPercent[i] = 100. * (rank/(numberOfEvents+1));
		}
		_durationComputed = true;
		return true;
	}
	
	/**
	 * Compute the limiting value of each bin.
	 * @param values sorted values
	 * @param numberBins
	 * @param useLog
	 * @return the maximum value in each bin
	 */
	static public double[] computeBinLimits(double[] values, int numberBins, boolean useLog) 
	{
		// values must be sorted ascending and non-empty; in log mode min must be positive, or
		// log10 gives NaN or -infinity.
		double min = values[0];
		double max = values[values.length-1];

		int[] bins = new int[numberBins];
		Arrays.fill(bins,0);
		
		double[] maxBinValue = new double[numberBins];
		
		if ( useLog ) 
		{
			// convert min and max to base 10 log
			double minLog  = Math.log10(min);
			double maxLog  = Math.log10(max);

			// bin counts with interval in base 10 log
			double binSpan = (maxLog - minLog)/(double)numberBins;
			double nextBinLog = minLog;
			for ( int i = 0; i < numberBins; i++ ) 
			{
				nextBinLog += binSpan;
				// Save value in base 10
				maxBinValue[i] = Math.pow(10.0, nextBinLog);
			}
			// The last limit is pinned to max so rounding in the steps cannot leave the largest
			// value outside every bin.
			maxBinValue[numberBins-1] = max;
		}
		else
		{
			double binSpan = ( max - min ) / (double)numberBins;
			double nextBinValue = min;
			for ( int i = 0; i < numberBins; i++ ) 
			{
				nextBinValue = nextBinValue + binSpan;
				maxBinValue[i] = nextBinValue;
			}
			maxBinValue[numberBins-1] = max;
		}
		return maxBinValue;
	}
	
	
	public PairedDataContainer computeBins( double[] maxBinValue, double[] plottingPoints, int horizontalAxis)
	{
		// sort the data values array
		Arrays.sort(_values);
		
		int numberBins = maxBinValue.length;
		// The sort above is ascending, so this is the largest value.
		double max = _values[_numberValues-1];
		
		int[] bins = new int[numberBins];
		Arrays.fill(bins,0);
		
		double[] cum = new double[numberBins];
		int currentBin = 0; // start with first bin
		
		// put data in bins with an upper limit of maxBinValue
		for (int i = 0; i < _values.length; i++ ) 
		{
			if ( _values[i] <= maxBinValue[currentBin] ) 
			{
				++bins[currentBin];
			}
			else {
				for ( ; ; ) 
				{
					// cum records how many sorted values lie at or below each bin's limit, which
					// is then turned into a percent exceeded.
					cum[currentBin] = i;
					++currentBin;
					if ( currentBin >= bins.length ) 
						break;
					if ( _values[i] <= maxBinValue[currentBin] ) 
					{
						++bins[currentBin];
						break;
					}
				} 
				if ( currentBin >= bins.length ) 
					break;              
			}
		}

		if ( currentBin < numberBins ) 
		{
			cum[currentBin] = _values.length;
		}

		double[] values = new double[numberBins];
		double[] precentExceeded = new double[numberBins];
		
		for ( int i=0; i<numberBins; i++ ) {
			if ( maxBinValue[i] <= max ) {					
				// Output is reversed so the highest limit comes first with the smallest
				// exceedance; zero is raised to 0.00001 so a probability axis can plot it.
				precentExceeded[numberBins-i-1] = 100.0 - 100.0 * (cum[i]/(double)(_values.length));
				if ( precentExceeded[numberBins-i-1] == 0.0 ) {
					precentExceeded[numberBins-i-1] = 0.00001;
				}
			}
			else precentExceeded[numberBins-i-1] = -Float.MAX_VALUE;
			values[numberBins-i-1] = maxBinValue[i];
		}
		
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.numberCurves = 1;
		pdc.numberOrdinates = numberBins;
		pdc.xOrdinates = precentExceeded;
		pdc.yOrdinates = new double[1][];
		pdc.yOrdinates[0] = values;
		pdc.date = _periodInterval;
		pdc.other = _periodName;
	
		pdc.xunits = _xunits;
		pdc.xparameter = _xparameterString;
		pdc.xtype = _xtype;
		pdc.yunits = _yunits;
		pdc.yparameter = _yparameterString;
		pdc.ytype = _ytype;

		if ( plottingPoints != null ) 
		{
			double[] interpolatedFlows = interpolate( precentExceeded, values, plottingPoints, horizontalAxis );
			pdc.numberOrdinates = plottingPoints.length;
			pdc.xOrdinates = plottingPoints.clone();
			pdc.yOrdinates[0] = interpolatedFlows;
		}

		return pdc;
	}
	
	/**
	 * Assume the duration period has been filtered from all data and place the 
	 * results in a new PairedDataContainer.
	 * @return PairedDataContainer of the sorted and non-interpolated data.
	 */
	public PairedDataContainer computeAll()
	{	
		// Sorting must come before computeDuration, since percentages are assigned by position in
		// descending order.
		sortDescending();
		computeDuration();
		
		PairedDataContainer pdc = new PairedDataContainer();	
		// The container shares the internal arrays, so a later sort or clear changes what it
		// shows.
		pdc.xOrdinates = _durationPercent;
		pdc.numberCurves = 1;
		pdc.labelsUsed = false;
		pdc.date = _periodInterval;
		pdc.other = _periodName;

		pdc.yOrdinates = new double[1][];
		pdc.yOrdinates[0] = _values;
		pdc.numberOrdinates = _values.length;

		pdc.xunits = _xunits;
		pdc.xparameter = _xparameterString;
		pdc.xtype = _xtype;
		pdc.yunits = _yunits;
		pdc.yparameter = _yparameterString;
		pdc.ytype = _ytype;

		return pdc;
	}
	
	/**
	 * Assume the duration period has been filtered from all data and place the 
	 * results in a new PairedDataContainer.
	 * @return PairedDataContainer of the sorted and interpolated data.
	 */
	public PairedDataContainer compute( double[] xintervals, int horizontalAxis)
	{
		sortDescending();
		computeDuration();

		double[] interpolatedFlows = interpolate( _durationPercent, _values, xintervals, horizontalAxis );

		double[] xnew =  xintervals.clone();


		PairedDataContainer pdc = new PairedDataContainer();
		pdc.xOrdinates = xnew;
		pdc.numberCurves = 1;
		pdc.labelsUsed = false;
		pdc.date = _periodInterval;
		pdc.other = _periodName;

		pdc.yOrdinates = new double[1][];
		pdc.yOrdinates[0] = interpolatedFlows;
		pdc.numberOrdinates = interpolatedFlows.length;

		pdc.xunits = _xunits;
		pdc.xparameter = _xparameterString;
		pdc.xtype = _xtype;
		pdc.yunits = _yunits;
		pdc.yparameter = _yparameterString;
		pdc.ytype = _ytype;

		return pdc;
	}

	
	/**
	 * Interpolate values at the desired x values; log values over a normal
	 * probability axis when horizontalAxis is 1, linear otherwise.
	 * @param xValues
	 * @param yValues
	 * @param newXValues where interpolation is desired.
	 * @return interpolated values corresponding to the newXValues
	 */
	protected static double[] interpolate( double[] xValues, double[] yValues, double[] newXValues, int horizontalAxis )
	{
		double[] interpolatedValues = new double[newXValues.length];
		// Targets outside the range of xValues stay at -Float.MAX_VALUE.
		Arrays.fill(interpolatedValues, -Float.MAX_VALUE);
		int idx = 0;
		int nvals = xValues.length;
		if ( nvals == 0 ) 
			return interpolatedValues;
		for ( int i=0; i<newXValues.length; i++ ) 
		{
			double x = newXValues[i];

			// xValues must be ascending; the search index only moves forward, so newXValues must
			// be ascending too.
			if ( x < xValues[idx] ) 
				continue;

			for (; idx+1 <= nvals-1; idx++)
			{
				if ( x <= xValues[idx+1] ) 
					break;
			}
			// Once a target passes the last x, every later target does too, so the remaining ones
			// are left undefined.
			if ( idx+1 > nvals-1 ) 
				return interpolatedValues;

			double d0  = xValues[idx];
			double d1  = xValues[idx+1];

			double y0 = yValues[idx];
			double y1 = yValues[idx+1];

			// In log mode y values must be positive, or the logarithm gives NaN or -infinity.
			double logy0 = Math.log( y0 );
			double logy1 = Math.log( y1 );

			// Linear Log intepolation
			if ( horizontalAxis == 1 ) 
			{            		 
				// Percentages are turned into standard normal deviates, so interpolation is linear
				// on a probability scale for x and a log scale for y.
				double dev0 = StandardNormalDistribution.getDeviate(d0 / 100.0);
				double dev1 = StandardNormalDistribution.getDeviate(d1 / 100.0);
				double devx = StandardNormalDistribution.getDeviate( x / 100.0);
				double fact = ( devx - dev0 )/( dev1 - dev0 );
				double yinterp = logy0 + fact * ( logy1 - logy0 );
				interpolatedValues[i] = Math.exp(yinterp);
			}
			else 
			{
				double fact = ( x - d0 )/( d1 - d0 );
				double yinterp = y0 + fact * ( y1 - y0 );
				interpolatedValues[i] = yinterp;            		
			}
		} 	
		return interpolatedValues;
	}
	
	/**
	 * Set the label for the duration period.
	 * @param name
	 */
	public void setName(String name) 
	{
		_periodName = name;
	}
	/**
	 * Get the label for the duration period.
	 * @return the Name of the DurationPeriod
	 */
	public String getName() 
	{
		return _periodName;
	}

	/**
	 * Set the interval for the duration period.
	 */
	public void setInterval(String interval) 
	{
		_periodInterval = interval;
	}
	/**
	 * get the interval used for the duration period.
	 * @return the interval for the DurationPeriod
	 */
	public String getInterval() 
	{
		return _periodInterval;
	}

	/**
	 * Clears the arrays
	 */
	public void clearArrays() 
	{
		_numberValues = 0;
		_values = null;
		_durationPercent = null;
		_durationComputed = false;
	}
}
