package hec.heclib.util;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * An array of times in minutes since 31Dec1899 (see HecTime), with the time zone they are in.
 */
public class HecTimeArray implements Serializable
{
	public int[] array;
	private TimeZone _timeZone;

	public HecTimeArray()
	{
		array = new int[0];
	}
	public HecTimeArray(int size)
	{
		array = new int[size];
	}
	public HecTimeArray(int[] times)
	{
		array = times;
	}
	public int numberElements()
	{
		return array.length;
	}
	public HecTime element(int index)
	{
		return new HecTime(array[index], HecTime.MINUTE_GRANULARITY);
	}
	public void setElementAt(HecTime time, int index)
	{
		array[index] = time.value();
	}
	public void set(int index, HecTime time)
	{
		array[index] = time.value();
	}
	public int[] getIntArray()
	{
		return array;
	}
	/** Keeps the first size times (new ones are undefined). */
	public void resize(int size)
	{
		int old = array.length;
		array = java.util.Arrays.copyOf(array, size);
		if (size > old) java.util.Arrays.fill(array, old, size, HecTime.UNDEFINED_TIME);
	}
	public int[] intArray()
	{
		return array;
	}
	public void setTimeZone(TimeZone timeZone)
	{
		_timeZone = timeZone;
	}
	public TimeZone getTimeZone()
	{
		return _timeZone;
	}
}
