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
		this(fileName, null);
	}

	/** A record of the file, with no time window. */
	public DSSIdentifier(String fileName, String dssPath)
	{
		this(fileName, dssPath, null, null);
	}
}
