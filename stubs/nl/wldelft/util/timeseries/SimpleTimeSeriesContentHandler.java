// Stand-in for the PI-XML time-series library (nl.wldelft): collects what it is handed into TimeSeriesArrays; values equal to a missing value become NaN.
package nl.wldelft.util.timeseries;

import java.util.ArrayList;
import java.util.List;

import nl.wldelft.util.Period;

public class SimpleTimeSeriesContentHandler implements TimeSeriesContentHandler
{
	private final TimeSeriesArrays _arrays = new TimeSeriesArrays();
	private final List<Float> _missingValues = new ArrayList<>();
	private TimeSeriesHeader _header;
	private final List<long[]> _timesAndFlags = new ArrayList<>();
	private final List<Float> _values = new ArrayList<>();
	private long _time;
	private float _value = Float.NaN;
	private int _flag;

	public void addMissingValue(float missingValue)
	{
		_missingValues.add(missingValue);
	}

	public void setEstimatedPeriod(Period period)
	{
	}

	public void setNewTimeSeriesHeader(TimeSeriesHeader header)
	{
		finishSeries();
		_header = header;
	}

	public boolean isCurrentTimeSeriesHeaderForAllTimesRejected()
	{
		return _header == null;
	}

	public void setTime(long time)
	{
		_time = time;
	}

	public void setValue(float value)
	{
		_value = _missingValues.contains(value) ? Float.NaN : value;
	}

	public void setFlag(int flag)
	{
		_flag = flag;
	}

	public void applyCurrentFields()
	{
		if (_header == null)
			throw new IllegalStateException("no time series header set");
		_timesAndFlags.add(new long[] {_time, _flag});
		_values.add(_value);
		_value = Float.NaN;
		_flag = 0;
	}

	public TimeSeriesArrays getTimeSeriesArrays()
	{
		finishSeries();
		return _arrays;
	}

	private void finishSeries()
	{
		if (_header == null)
			return;
		int n = _values.size();
		long[] times = new long[n];
		float[] values = new float[n];
		int[] flags = new int[n];
		for (int i = 0; i < n; i++)
		{
			times[i] = _timesAndFlags.get(i)[0];
			flags[i] = (int) _timesAndFlags.get(i)[1];
			values[i] = _values.get(i);
		}
		_arrays.add(new TimeSeriesArray(_header, times, values, flags));
		_header = null;
		_timesAndFlags.clear();
		_values.clear();
	}
}
