// Stand-in for the PI-XML time-series library (nl.wldelft): one series: header, times, values and flags.
package nl.wldelft.util.timeseries;

public class TimeSeriesArray
{
	private final TimeSeriesHeader _header;
	private final long[] _times;
	private final float[] _values;
	private final int[] _flags;

	public TimeSeriesArray(TimeSeriesHeader header, long[] times, float[] values, int[] flags)
	{
		_header = header;
		_times = times;
		_values = values;
		_flags = flags;
	}

	public int size()
	{
		return _times.length;
	}

	public TimeSeriesHeader getHeader()
	{
		return _header;
	}

	public TimeStep getTimeStep()
	{
		return _header.getTimeStep();
	}

	public long getTime(int i)
	{
		return _times[i];
	}

	/** NaN where the value is missing. */
	public float getValue(int i)
	{
		return _values[i];
	}

	public int getFlag(int i)
	{
		return _flags[i];
	}

	public long getStartTime()
	{
		return _times.length == 0 ? Long.MIN_VALUE : _times[0];
	}

	public long getEndTime()
	{
		return _times.length == 0 ? Long.MIN_VALUE : _times[_times.length - 1];
	}
}
