// Stand-in for the outside data viewer's plot helper (hec.dssgui.PlotUtilities): turns a record into a curve.
package hec.dssgui;

import hec.gfx2d.G2dObject;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.Arrays;

public class PlotUtilities
{
	/**
	 * A time series becomes a curve over time (missing values left out), paired data its first
	 * curve; other records give null.
	 */
	public static G2dObject createPlotDataObject(DataContainer dataContainer)
	{
		if (dataContainer instanceof TimeSeriesContainer)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) dataContainer;
			int n = 0;
			double[] x = new double[tsc.values.length], y = new double[tsc.values.length];
			for (int i = 0; i < tsc.values.length; i++)
			{
				if (tsc.values[i] == -Float.MAX_VALUE) continue;
				x[n] = tsc.times[i];
				y[n++] = tsc.values[i];
			}
			return new G2dObject(tsc.fullName, Arrays.copyOf(x, n), Arrays.copyOf(y, n), true);
		}
		if (dataContainer instanceof PairedDataContainer)
		{
			PairedDataContainer pdc = (PairedDataContainer) dataContainer;
			return new G2dObject(pdc.fullName, pdc.xOrdinates, pdc.yOrdinates[0], false);
		}
		return null;
	}
}
