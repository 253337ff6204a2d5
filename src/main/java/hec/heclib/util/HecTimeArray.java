package hec.heclib.util;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * An array of times in minutes since 31Dec1899 (see HecTime), with the time zone they are in.
 */
public class HecTimeArray implements Serializable
{
	public int[] array;
	/** the times handed out by element(), read back into array by getIntArray() */
	private transient HecTime[] _elements;
	private TimeZone _timeZone;

	public HecTimeArray()
	{
		array = new int[0];
	}
	public HecTimeArray(int size)
	{
		array = new int[size];
		java.util.Arrays.fill(array, HecTime.UNDEFINED_TIME);
	}
	public HecTimeArray(int[] times)
	{
		array = times;
	}
	public int numberElements()
	{
		return array.length;
	}
	/** @return the time at index; setting it sets the array's time there */
	public HecTime element(int index)
	{
		if (_elements == null || _elements.length != array.length) _elements = new HecTime[array.length];
		if (_elements[index] == null) _elements[index] = new HecTime(array[index], HecTime.MINUTE_GRANULARITY);
		return _elements[index];
	}
	public void setElementAt(HecTime time, int index)
	{
		set(index, time);
	}
	public void set(int index, HecTime time)
	{
		array[index] = time.value();
		if (_elements != null && _elements.length == array.length) _elements[index] = null;
	}
	public int[] getIntArray()
	{
		for (int i = 0; _elements != null && _elements.length == array.length && i < array.length; i++)
			if (_elements[i] != null) array[i] = _elements[i].value();
		return array;
	}
	/** Keeps the first size times (new ones are undefined). */
	public void resize(int size)
	{
		getIntArray();
		_elements = null;
		int old = array.length;
		array = java.util.Arrays.copyOf(array, size);
		if (size > old) java.util.Arrays.fill(array, old, size, HecTime.UNDEFINED_TIME);
	}
	public int[] intArray()
	{
		return getIntArray();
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
