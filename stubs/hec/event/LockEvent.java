// Stand-in for the outside class hec.event.LockEvent: a user locked or unlocked a data object.
package hec.event;

public class LockEvent extends AbstractDataEvent
{
	private final boolean _locked;

	public LockEvent(long id, String user, String objClass, boolean locked)
	{
		super(id, user, objClass);
		_locked = locked;
	}

	public boolean isLocked()
	{
		return _locked;
	}
}
