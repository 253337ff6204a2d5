// Stand-in for the outside interface hec.event.LockListener: told when a data object is locked or unlocked.
package hec.event;

public interface LockListener extends AbstractDataListener
{
	void locked(LockEvent event);
}
