// Stand-in for the outside utility library's sorting helpers (rma.util.RMASort): the members the project calls.
package rma.util;

import java.util.Arrays;
import java.util.Comparator;

public final class RMASort
{
	private RMASort()
	{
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
}
