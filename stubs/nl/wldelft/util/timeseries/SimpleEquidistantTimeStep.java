// Stand-in for the PI-XML time-series library (nl.wldelft): a fixed step in milliseconds, with the offset of its times from the step's multiples.
package nl.wldelft.util.timeseries;

public final class SimpleEquidistantTimeStep implements TimeStep
{
	private final long _stepMillis;
	private final long _timeZoneOffset;

	private SimpleEquidistantTimeStep(long stepMillis, long timeZoneOffset)
	{
		_stepMillis = stepMillis;
		_timeZoneOffset = timeZoneOffset;
	}

	public static SimpleEquidistantTimeStep getInstance(long stepMillis, long timeZoneOffset)
	{
		return new SimpleEquidistantTimeStep(stepMillis, timeZoneOffset);
	}

	public boolean isEquidistantMillis()
	{
		return true;
	}

	public long getStepMillis()
	{
		return _stepMillis;
	}

	public long getTimeZoneOffset()
	{
		return _timeZoneOffset;
	}
}
