package hec.heclib.util;

import java.io.Serializable;

/**
 * An array of doubles with the whole-array arithmetic the callers use.
 */
public class HecDoubleArray implements Serializable
{
	public double[] array;
	private int _precision = -1;

	public HecDoubleArray()
	{
		// Starts as an empty array rather than null.
		array = new double[0];
	}
	public HecDoubleArray(int size)
	{
		array = new double[size];
		// A sized array starts with every value undefined.
		java.util.Arrays.fill(array, Heclib.UNDEFINED_DOUBLE);
	}
	public HecDoubleArray(double[] values)
	{
		// Holds the caller's array itself, not a copy, so changes show on both sides. The same
		// holds for set(double[]).
		array = values;
	}
	public int numberElements()
	{
		return array.length;
	}
	public void set(double[] values)
	{
		array = values;
	}
	public void set(int index, double value)
	{
		array[index] = value;
	}
	/** Sets the value; the array's precision becomes the largest precision set. */
	public void set(int index, HecDouble value)
	{
		array[index] = value.value();
		// The precision only grows. It stays -1 until a value with a precision is set.
		_precision = Math.max(_precision, value.precision());
	}
	public int precision()
	{
		return _precision;
	}
	public void setPrecision(int precision)
	{
		_precision = precision;
	}
	public double[] getDoubleArray()
	{
		return array;
	}
	/** @return a copy of number values from start */
	public double[] getDoubleArray(int start, int number)
	{
		// A range running past the end is padded with 0.0, not undefined. A start beyond the end
		// throws.
		return java.util.Arrays.copyOfRange(array, start, start + number);
	}
	/** @return the index of the last defined value, -1 if none */
	public int lastDefined()
	{
		int i = array.length - 1;
		while (i >= 0 && (array[i] == Heclib.UNDEFINED_DOUBLE || Double.isNaN(array[i]))) i--;
		return i;
	}
	/** Keeps the first size values (new ones are undefined). */
	public void resize(int size)
	{
		int old = array.length;
		// Shrinking drops values from the end.
		array = java.util.Arrays.copyOf(array, size);
		if (size > old) java.util.Arrays.fill(array, old, size, Heclib.UNDEFINED_DOUBLE);
	}
	/** @return the value at index as a HecDouble whose arithmetic changes this array */
	public HecDouble element(int index)
	{
		// Only multiply writes back, including multiply(HecDouble) with a defined argument. add,
		// subtract, divide and set change only the returned object.
		return new HecDouble(array[index], _precision)
		{
			@Override
			public void multiply(double d)
			{
				super.multiply(d);
				array[index] = value();
			}
		};
	}
	public double[] doubleArray()
	{
		return array;
	}
	/** Multiplies every defined value by factor. */
	public void multiply(double factor)
	{
		for (int i = 0; i < array.length; i++) {
			// Only the marker value is skipped; NaN is multiplied and stays NaN.
			if (array[i] != Heclib.UNDEFINED_DOUBLE) array[i] *= factor;
		}
	}
}
