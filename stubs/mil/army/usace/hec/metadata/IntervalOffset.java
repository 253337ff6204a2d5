// Stand-in for the outside metadata library's interval offset: the offset in seconds of a regular
// series' times into their interval, or undefined (the marker value UNDEFINED).
package mil.army.usace.hec.metadata;

public final class IntervalOffset
{
	/** The catalog's marker for a series whose offset is not yet known. */
	private static final int UNDEFINED = Integer.MIN_VALUE;

	private final int _seconds;

	private IntervalOffset(int seconds)
	{
		_seconds = seconds;
	}

	public static boolean isDefined(int offset)
	{
		return offset != UNDEFINED;
	}

	public static IntervalOffset fromSeconds(int seconds)
	{
		return new IntervalOffset(seconds);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof IntervalOffset && ((IntervalOffset) o)._seconds == _seconds;
	}

	@Override
	public int hashCode()
	{
		return _seconds;
	}

	@Override
	public String toString()
	{
		return isDefined(_seconds) ? _seconds + "s" : "undefined";
	}
}
