// Stand-in for the outside class hec.event.DataListEvent: a client data list changed: an object added (1), saved (3),
// the list to be read again (4); with the object's id when there is one.
package hec.event;

public class DataListEvent extends java.util.EventObject
{
	private final int _type;
	private final long _id;

	public DataListEvent(Object source, int type)
	{
		this(source, type, Long.MIN_VALUE);
	}

	public DataListEvent(Object source, int type, long id)
	{
		super(source);
		_type = type;
		_id = id;
	}

	public int getType()
	{
		return _type;
	}

	public long getId()
	{
		return _id;
	}
}
