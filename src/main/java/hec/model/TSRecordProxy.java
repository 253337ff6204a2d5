package hec.model;

/**
 * A manager's handle on the time-series record at a location, numbered by the
 * manager that made it (Manager.newTSRecordProxy).
 */
public class TSRecordProxy
{
	/** the TSLocation or TSLocation2 of the record, null for none */
	private Object _location;
	/**
	 * 0 until the manager calls setIndex.
	 */
	private int _index;

	public TSRecordProxy(hec.model.TSLocation2 location)
	{
		_location = location;
	}
	public TSRecordProxy(hec.model.TSLocation location)
	{
		_location = location;
	}
	/**
	 * No location: _location stays null.
	 */
	public TSRecordProxy()
	{
	}
	public void setIndex(int index)
	{
		_index = index;
	}
}
