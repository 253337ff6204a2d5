// Stand-in for the outside class hec.event.AbstractDataEvent: an event about a data object, sent by a server list to
// the client lists that listen: the object's id and class and the user whose action made it.
package hec.event;

public abstract class AbstractDataEvent implements java.io.Serializable
{
	private final long _id;
	private final String _eventGenerator;
	private final String _objClass;

	protected AbstractDataEvent(long id, String eventGenerator, String objClass)
	{
		_id = id;
		_eventGenerator = eventGenerator;
		_objClass = objClass;
	}

	public long getId()
	{
		return _id;
	}

	public String getEventGenerator()
	{
		return _eventGenerator;
	}

	public String getObjectClass()
	{
		return _objClass;
	}
}
