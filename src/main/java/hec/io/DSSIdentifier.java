package hec.io;

import hec.heclib.util.HecTime;

/**
 * Names data in a DSS file: the file, the pathname and the time window.
 */
public class DSSIdentifier
{
	private final String _fileName;
	private final String _dssPath;
	private final HecTime _startTime;
	private final HecTime _endTime;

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
}
