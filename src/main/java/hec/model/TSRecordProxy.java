package hec.model;

/**
 * A manager's handle on the time-series record at a location, numbered by the
 * manager that made it (Manager.newTSRecordProxy).
 */
public class TSRecordProxy
{
	/** the TSLocation or TSLocation2 of the record, null for none */
	private Object _location;
	private int _index;

	public TSRecordProxy(hec.model.TSLocation2 a0)
	{
		_location = a0;
	}
	public TSRecordProxy(hec.model.TSLocation a0)
	{
		_location = a0;
	}
	public TSRecordProxy()
	{
	}
	public void setIndex(int a0)
	{
		_index = a0;
	}
}
