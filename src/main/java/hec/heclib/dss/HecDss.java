package hec.heclib.dss;

/**
 * A DSS file opened for scripting, with the time window its retrievals use.
 */
public class HecDss
{
	private final String _filename;
	private String _startTime = "";
	private String _endTime = "";

	protected HecDss(String filename)
	{
		_filename = filename;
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
}
