// Stand-in for the outside class hec.gfx2d.SimpleDSSDataFactory: makes plot curves of time-series records read through a record-store manager.
package hec.gfx2d;

import hec.csinterface.DSSManager;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

public class SimpleDSSDataFactory
{
	private final DSSManager _manager;

	public SimpleDSSDataFactory(DSSManager manager)
	{
		_manager = manager;
	}
	public SimpleDSSDataFactory()
	{
		this(new DSSManager() {});
	}
	/**
	 * The curve of the time series in the file, within the time window ("01JAN2000 0100, 31JAN2000 2400"; null
	 * or unreadable reads the whole record); null when there is no such time series.
	 */
	public SimpleDSSData newSimpleDSSData(String fileName, String pathname, String timeWindow) throws java.rmi.RemoteException, java.io.FileNotFoundException
	{
		HecTime start = new HecTime(), end = new HecTime();
		if (timeWindow == null || HecTime.getTimeWindow(timeWindow, start, end) != 0)
		{
			start.setUndefined();
			end.setUndefined();
		}
		DSSIdentifier id = new DSSIdentifier(fileName, pathname, start, end);
		TimeSeriesContainer tsc = _manager.readTS(id, true);
		if (tsc == null) return null;
		double[] x = new double[tsc.numberValues];
		for (int i = 0; i < x.length; i++)
			x[i] = tsc.times[i];
		return new SimpleDSSData(id, x, java.util.Arrays.copyOf(tsc.values, x.length), true);
	}
}
