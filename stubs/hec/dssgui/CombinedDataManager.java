// Stand-in for the data viewer host's data manager (hec.dssgui, outside code): reads and writes the records of one DSS file through the project's record store (hec.heclib.dss.DssDataManager).
package hec.dssgui;

import hec.heclib.dss.DssDataManager;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

public class CombinedDataManager extends DssDataManager
{
	private final boolean _remote;

	public CombinedDataManager()
	{
		this(false);
	}
	/** @param remote kept for callers; the records are always in the local file */
	public CombinedDataManager(boolean remote)
	{
		_remote = remote;
	}
	@Override
	public boolean isRemote()
	{
		return _remote;
	}
	/** Reads the time series of ref within its time window. @return 0, -1 no such record, -2 no data in the window */
	public int readData(DataReference ref, TimeSeriesContainer tsc)
	{
		return readData(ref, tsc, false);
	}
	public int readData(DataReference ref, TimeSeriesContainer tsc, boolean trimMissing)
	{
		HecTime start = new HecTime(), end = new HecTime();
		ref.getTimeWindow(start, end);
		return readTimeSeries(ref.getPathname(), start.value(), end.value(), tsc, trimMissing);
	}
	/** Reads a paired data, text or other record. @return 0 or -1 */
	public int readData(DataReference ref, DataContainer container)
	{
		if (container instanceof TimeSeriesContainer) return readData(ref, (TimeSeriesContainer) container);
		return readRecord(ref.getPathname(), container);
	}
}
