package hec.hecmath;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;

/**
 * A paired data record held for computation.
 */
public class PairedDataMath extends HecMath
{
	public PairedDataMath() {}
	public PairedDataMath(PairedDataContainer pdc) throws HecMathException
	{
		setData(pdc);
	}
	@Override
	public void setData(DataContainer dc) throws HecMathException
	{
		if (dc != null && !(dc instanceof PairedDataContainer))
			throw new HecMathException("Not paired data: " + dc.getClass().getName());
		super.setData(dc);
	}
	/**
	 * @param sortAscending put the ordinates in ascending order of X, each Y staying with its X
	 * (the other arguments select further operations, which none of the callers asks for)
	 * @return a new object with the result; this one is unchanged
	 */
	public PairedDataMath pairedDataOps(boolean sortAscending, int operation, boolean flag, int[] curves, int option) throws HecMathException
	{
		// Works on a clone and swaps in new arrays, so this object's data stay unchanged.
		PairedDataContainer pdc = (PairedDataContainer) _dc.clone();
		if (sortAscending)
		{
			// Sized by numberOrdinates, not by the array lengths.
			Integer[] order = new Integer[pdc.numberOrdinates];
			for (int i = 0; i < order.length; i++) order[i] = i;
			// Sorting objects is stable, so equal X values keep their order.
			java.util.Arrays.sort(order, (a, b) -> Double.compare(pdc.xOrdinates[a], pdc.xOrdinates[b]));
			double[] x = new double[order.length];
			for (int i = 0; i < order.length; i++) x[i] = pdc.xOrdinates[order[i]];
			pdc.xOrdinates = x;
			for (int c = 0; c < pdc.numberCurves; c++)
			{
				double[] y = new double[order.length];
				// Every curve is reordered by the same permutation: X {3, 1, 2} gives order {1, 2,
				// 0}.
				for (int i = 0; i < order.length; i++) y[i] = pdc.yOrdinates[c][order[i]];
				pdc.yOrdinates[c] = y;
			}
		}
		return new PairedDataMath(pdc);
	}
}
