package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.intArrayContainer;
import hec.io.TimeSeriesContainer;

/**
 * Time-series records of a DSS file; the interval rules come from HecTimeSeriesBase.
 */
public class HecTimeSeries extends HecTimeSeriesBase
{
	private String _pathname;
	private String _fileName;
	private HecTime _startTime;
	private HecTime _endTime;
	private boolean _readPrevious;
	private boolean _readSubsequent;

	public HecTimeSeries() {}

	public void setPathname(String pathname)
	{
		_pathname = pathname;
	}
	public void setDSSFileName(String fileName)
	{
		_fileName = fileName;
	}
	public void setTimeWindow(HecTime startTime, HecTime endTime)
	{
		// Copies are kept, so later changes to the caller's objects do not move the window.
		_startTime = new HecTime(startTime);
		_endTime = new HecTime(endTime);
	}
	/** Whether reads also take the value before the window and the one after it. */
	public void setReadPreviousSubsquent(boolean previous, boolean subsequent)
	{
		_readPrevious = previous;
		_readSubsequent = subsequent;
	}
	/**
	 * Reads the times of the record within the time window into times.
	 * @return 0, or -1 if there is no such record or no time in the window (times.array is then null)
	 */
	public int getTimes(intArrayContainer times)
	{
		times.array = null;
		times.length = 0;
		DssDataManager dss = new DssDataManager();
		dss.setDSSFileName(_fileName);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		// The whole record is read with open bounds and trimmed below. Any result other than 0
		// counts as no record.
		if (dss.readTimeSeries(_pathname, HecTime.UNDEFINED_TIME, HecTime.UNDEFINED_TIME, tsc, false) != 0) return -1;
		// Assumes the times ascend. A null start or end leaves that side of the window open. An
		// empty record gives last = -1 and so returns -1.
		int first = 0, last = tsc.times.length - 1;
		while (first <= last && _startTime != null && tsc.times[first] < _startTime.value()) first++;
		while (last >= first && _endTime != null && tsc.times[last] > _endTime.value()) last--;
		// Widening can rescue a window that holds no time. For times 60 and 120 and a window of 70
		// to 110, first = 1 and last = 0; with both flags set, both times are returned.
		if (_readPrevious && first > 0) first--;
		if (_readSubsequent && last < tsc.times.length - 1) last++;
		if (first > last) return -1;
		times.array = java.util.Arrays.copyOfRange(tsc.times, first, last + 1);
		times.length = times.array.length;
		return 0;
	}
}
