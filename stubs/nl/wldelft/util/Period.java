// Stand-in for the PI-XML time-series library (nl.wldelft): a span of time in milliseconds.
package nl.wldelft.util;

public class Period
{
	public static final Period NEVER = new Period(Long.MAX_VALUE, Long.MIN_VALUE);

	private final long _startTime;
	private final long _endTime;

	public Period(long startTime, long endTime)
	{
		_startTime = startTime;
		_endTime = endTime;
	}

	public long getStartTime()
	{
		return _startTime;
	}

	public long getEndTime()
	{
		return _endTime;
	}
}
