package hec.heclib.util;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An array of doubles with its length; elements with no value hold the
 * undefined value.
 */
public class doubleArrayContainer implements Serializable
{
	/**
	 * Same marker as Heclib.UNDEFINED_DOUBLE; values are compared with ==, so it must match
	 * exactly.
	 */
	public static final double UNDEFINED = -3.4028234663852886E38;

	public double[] array;
	public int length;

	public doubleArrayContainer()
	{
	}

	/** Holds the given array itself, not a copy. */
	public doubleArrayContainer(double[] values)
	{
		array = values;
		length = values.length;
	}

	/** Makes the container length elements long, all undefined; 0 when done. */
	public int setSize(int length)
	{
		// Zero or a negative length empties the container and returns -1.
		if (length < 1)
		{
			this.length = 0;
			array = null;
			return -1;
		}
		this.length = length;
		array = new double[length];
		Arrays.fill(array, UNDEFINED);
		return 0;
	}

	/** Keeps the data from the first element on, dropping or adding undefined ones at the end. */
	public int resize(int newNumberElements)
	{
		if (newNumberElements < 1)
		{
			// Also returns -1, dropping all data.
			return setSize(newNumberElements);
		}
		double[] old = array == null ? new double[0] : array;
		array = Arrays.copyOf(old, newNumberElements);
		if (newNumberElements > old.length)
		{
			Arrays.fill(array, old.length, newNumberElements, UNDEFINED);
		}
		length = newNumberElements;
		return 0;
	}

	/** Drops the first shiftNumber elements, filling the end with undefined ones. */
	public void shiftLeft(int shiftNumber)
	{
		if (array == null)
		{
			return;
		}
		// A negative shift or one of the whole length leaves every element undefined; length stays
		// the same.
		if (shiftNumber < 0 || shiftNumber >= array.length)
		{
			Arrays.fill(array, UNDEFINED);
			return;
		}
		System.arraycopy(array, shiftNumber, array, 0, array.length - shiftNumber);
		Arrays.fill(array, array.length - shiftNumber, array.length, UNDEFINED);
	}

	/** Whether any element holds a value. */
	public boolean isValidValue()
	{
		// Exact comparison, so NaN counts as a value.
		return array != null && Arrays.stream(array).anyMatch(v -> v != UNDEFINED);
	}
}
