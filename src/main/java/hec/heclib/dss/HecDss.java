package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

/**
 * A DSS file opened for scripting, with the time window its retrievals use.
 */
public class HecDss
{
	/**
	 * Kept only to be returned by getFilename and named in the "No record" message.
	 */
	private final String _filename;
	private final DssDataManager _dss = new DssDataManager();
	private String _startTime = "";
	private String _endTime = "";

	protected HecDss(String filename)
	{
		_filename = filename;
		_dss.setDSSFileName(filename);
	}

	public static HecDss open(String filename)
	{
		return new HecDss(filename);
	}

	public void setTimeWindow(String startTime, String endTime)
	{
		_startTime = startTime;
		_endTime = endTime;
	}

	public String getFilename()
	{
		return _filename;
	}

	public String getStartTime()
	{
		return _startTime;
	}

	public String getEndTime()
	{
		return _endTime;
	}

	/**
	 * Reads a record: a time series with its values from start to end (dates and times such as
	 * "01MAR2020 2400"), paired data whole.
	 * @throws IllegalArgumentException if the file has no such record
	 */
	public DataContainer get(String pathname, String start, String end)
	{
		// A text that does not parse leaves the time undefined, so value() passes UNDEFINED_TIME
		// to the read.
		HecTime startTime = new HecTime();
		HecTime endTime = new HecTime();
		startTime.set(start);
		endTime.set(end);
		int type = _dss.recordType(pathname);
		// Record types 100 to 199 are read as time series and 200 to 299 as paired data. Any other
		// type falls through to the exception.
		if (type >= 100 && type < 200)
		{
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			// Any result other than -1 counts as a successful read.
			if (_dss.readTimeSeries(pathname, startTime.value(), endTime.value(), tsc, false) != -1) return tsc;
		}
		else if (type >= 200 && type < 300)
		{
			PairedDataContainer pdc = new PairedDataContainer();
			if (_dss.readRecord(pathname, pdc) == 0) return pdc;
		}
		throw new IllegalArgumentException("No record " + pathname + " in " + _filename);
	}

	/** Closes the file. */
	public void done()
	{
		_dss.close();
	}
}
