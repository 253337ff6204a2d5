package hec.io;

import hec.heclib.util.HecTime;

/**
 * Conversion between the store's integer times (minutes since 31Dec1899) and Java's
 * milliseconds since 1970.
 */
public class Conversion
{
	public static long toMillis(int minutes)
	{
		// The granularity makes HecTime read the int as a count of minutes.
		return new HecTime(minutes, HecTime.MINUTE_GRANULARITY).getTimeInMillis();
	}
	public static int toMinutes(long millis)
	{
		HecTime t = new HecTime();
		t.setTimeInMillis(millis);
		return t.value();
	}
}
