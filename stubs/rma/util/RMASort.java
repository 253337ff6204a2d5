// Stand-in for the outside class rma.util.RMASort: sorts an array in place, by its items' natural order or by a Compare.
package rma.util;

import java.util.Arrays;
import java.util.Comparator;

public final class RMASort
{
	private RMASort()
	{
	}

	public static void quickSort(Object[] a, boolean ascending)
	{
		quickSort(a, ascending, (x, y, asc) -> ((Comparable) x).compareTo(y));
	}

	public static void quickSort(Object[] a, boolean ascending, Compare compare)
	{
		Arrays.sort(a, (x, y) -> ascending ? compare.compare(x, y, true) : compare.compare(y, x, false));
	}

	/** Sorts the keys ascending and puts the objects in the same order as their keys. */
	public static void quickSort(double[] keys, Object[] objects)
	{
		Integer[] order = new Integer[keys.length];
		for (int i = 0; i < order.length; i++) order[i] = i;
		Arrays.sort(order, Comparator.comparingDouble(i -> keys[i]));
		double[] k = keys.clone();
		Object[] o = objects.clone();
		for (int i = 0; i < order.length; i++)
		{
			keys[i] = k[order[i]];
			objects[i] = o[order[i]];
		}
	}

	/** Sorts the vector's Comparable elements in ascending order. */
	public static void quickSort(java.util.Vector v)
	{
		java.util.Collections.sort(v);
	}
}
