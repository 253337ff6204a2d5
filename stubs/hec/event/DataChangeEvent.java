// Stand-in for the outside class hec.event.DataChangeEvent: a data object was added or saved (1), is to be reloaded (2;
// id -99 for the whole list) or was deleted (3).
package hec.event;

public class DataChangeEvent extends AbstractDataEvent
{
	private final int _changeType;

	public DataChangeEvent(int changeType, long id, String eventGenerator, String objClass)
	{
		super(id, eventGenerator, objClass);
		_changeType = changeType;
	}

	public int getChangeType()
	{
		return _changeType;
	}
}
