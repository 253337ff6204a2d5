// Stand-in for the outside data viewer's plot helper (hec.dssgui.PlotUtilities): turns a record into a curve.
package hec.dssgui;

import hec.gfx2d.G2dObject;
import hec.gfx2d.TimeSeriesDataSet;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;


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
			return new TimeSeriesDataSet((TimeSeriesContainer) dataContainer);
		}
		if (dataContainer instanceof PairedDataContainer)
		{
			PairedDataContainer pdc = (PairedDataContainer) dataContainer;
			return new G2dObject(pdc.fullName, pdc.xOrdinates, pdc.yOrdinates[0], false);
		}
		return null;
	}
}
