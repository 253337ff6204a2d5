package hec.heclib.util;

import java.io.Serializable;

/**
 * An array of doubles with the whole-array arithmetic the callers use.
 */
public class HecDoubleArray implements Serializable
{
	public double[] array;

	public HecDoubleArray()
	{
		array = new double[0];
	}
	public HecDoubleArray(int size)
	{
		array = new double[size];
	}
	public HecDoubleArray(double[] values)
	{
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
	public void set(int index, HecDouble value)
	{
		array[index] = value.value();
	}
	public double element(int index)
	{
		return array[index];
	}
	public double[] doubleArray()
	{
		return array;
	}
	/** Multiplies every defined value by factor. */
	public void multiply(double factor)
	{
		for (int i = 0; i < array.length; i++) {
			if (array[i] != Heclib.UNDEFINED_DOUBLE) array[i] *= factor;
		}
	}
}
