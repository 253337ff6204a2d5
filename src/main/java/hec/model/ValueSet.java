package hec.model;

import java.util.Arrays;

/** One row of a multi-curve table: an x value and one y value per curve. */
public class ValueSet
{
	public double xval;
	public double[] yval;

	public ValueSet(double xval, double[] yval)
	{
		this.xval = xval;
		// The caller's array is kept as is, not copied.
		this.yval = yval;
	}

	/** A row of one curve. */
	public ValueSet(double xval, double yval)
	{
		this(xval, new double[] { yval });
	}

	/** Removes the y value of a curve; an index outside the row is ignored. */
	public void removeValue(int index)
	{
		if (yval == null || index < 0 || index >= yval.length) return;
		// Removing index 1 from {1, 2, 3} gives {1, 3}.
		double[] y = new double[yval.length - 1];
		System.arraycopy(yval, 0, y, 0, index);
		System.arraycopy(yval, index + 1, y, index, y.length - index);
		yval = y;
	}

	/** Inserts a y value as the curve at index (at the end when index is past it). */
	public void insertValue(int index, double value)
	{
		// A null row is treated as empty.
		double[] old = yval == null ? new double[0] : yval;
		// A negative index inserts first, one past the end appends: inserting 9 at 1 into {1, 3}
		// gives {1, 9, 3}.
		index = Math.max(0, Math.min(index, old.length));
		double[] y = Arrays.copyOf(old, old.length + 1);
		System.arraycopy(old, index, y, index + 1, old.length - index);
		y[index] = value;
		yval = y;
	}
}
