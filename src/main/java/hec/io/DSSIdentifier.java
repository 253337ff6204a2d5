package hec.io;

import hec.heclib.util.HecTime;

/**
 * Names data in a DSS file: the file, the pathname and the time window.
 */
public class DSSIdentifier
{
	private String _fileName;
	private String _dssPath;
	private HecTime _startTime;
	private HecTime _endTime;
	private String _units;
	private String _type;
	private String _verticalDatumInfo;

	public DSSIdentifier()
	{
	}

	public void setFileName(String fileName)
	{
		_fileName = fileName;
	}

	public void setDSSPath(String dssPath)
	{
		_dssPath = dssPath;
	}

	/**
	 * The times are kept by reference, not copied.
	 */
	public DSSIdentifier(String fileName, String dssPath, HecTime startTime, HecTime endTime)
	{
		_fileName = fileName;
		_dssPath = dssPath;
		_startTime = startTime;
		_endTime = endTime;
	}

	public String getFileName()
	{
		return _fileName;
	}

	public String getDSSPath()
	{
		return _dssPath;
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	/** The whole file. */
	public DSSIdentifier(String fileName)
	{
		// A null path names no single record.
		this(fileName, null);
	}

	/** A record of the file, with no time window. */
	public DSSIdentifier(String fileName, String dssPath)
	{
		// Null times mean there is no time window.
		this(fileName, dssPath, null, null);
	}

	public void setStartTime(HecTime startTime)
	{
		_startTime = startTime;
	}

	public void setEndTime(HecTime endTime)
	{
		_endTime = endTime;
	}

	public void setTimeWindow(HecTime startTime, HecTime endTime)
	{
		// Copies the times, so a later change to the caller's HecTime does not move the window;
		// the single setters keep the reference.
		_startTime = new HecTime(startTime);
		_endTime = new HecTime(endTime);
	}

	/** Sets the window from text such as "01JAN2000 0100 31JAN2000 2400"; unreadable text clears it. */
	public void setTimeWindow(String timeWindow)
	{
		// Fresh objects, so the parse never writes into times a caller holds.
		_startTime = new HecTime();
		_endTime = new HecTime();
		// A nonzero return means the text could not be read; both ends are cleared together, so
		// the window is never half set.
		if (HecTime.getTimeWindow(timeWindow, _startTime, _endTime) != 0)
		{
			_startTime = null;
			_endTime = null;
		}
	}

	/** The units of data to be written. */
	public void setUnits(String units)
	{
		_units = units;
	}

	public String getUnits()
	{
		return _units;
	}

	/** The data type of data to be written, e.g. "INST-VAL". */
	public void setType(String type)
	{
		_type = type;
	}

	public String getType()
	{
		return _type;
	}

	public void setVerticalDatumInfo(String verticalDatumInfo)
	{
		_verticalDatumInfo = verticalDatumInfo;
	}

	public String getVerticalDatumInfo()
	{
		return _verticalDatumInfo;
	}
}
