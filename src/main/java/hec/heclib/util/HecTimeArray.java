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
	/** The times handed out by element, which the caller may change in place. */
	private transient HecTime[] _elements;

	public HecTimeArray()
	{
		array = new int[0];
	}
	/** An array of size undefined times. */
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
	/** @return the time at index itself: a change to it changes the array */
	public HecTime element(int index)
	{
		// The cache is rebuilt whenever its length no longer matches the array; edits held in the
		// old cache are then lost unless getIntArray ran first.
		if (_elements == null || _elements.length != array.length) _elements = new HecTime[array.length];
		// Made only on first request, at minute granularity, from the stored minutes.
		if (_elements[index] == null) _elements[index] = new HecTime(array[index], HecTime.MINUTE_GRANULARITY);
		return _elements[index];
	}
	public void setElementAt(HecTime time, int index)
	{
		array[index] = time.value();
		// Dropping the cached time keeps getIntArray from writing its older value over the new
		// one.
		if (_elements != null && index < _elements.length) _elements[index] = null;
	}
	public void set(int index, HecTime time)
	{
		setElementAt(time, index);
	}
	public int[] getIntArray()
	{
		// Writes back changes made through element() before the array is handed out.
		for (int i = 0; _elements != null && i < _elements.length && i < array.length; i++)
		{
			if (_elements[i] != null) array[i] = _elements[i].value();
		}
		return array;
	}
	/** Keeps the first size times (new ones are undefined). */
	public void resize(int size)
	{
		int old = array.length;
		// getIntArray comes first so that changes made through element() are kept in the copy.
		array = java.util.Arrays.copyOf(getIntArray(), size);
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
