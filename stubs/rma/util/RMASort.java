// Stand-in for the outside class rma.util.RMASort: sorts an array in place, by its items' natural order or by a Compare.
package rma.util;

import java.util.Arrays;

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
}
