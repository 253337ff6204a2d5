// Stand-in for the outside interface hec.event.ModifiableListener: told when a manager or model alternative it listens to changes its modified state.
package hec.event;

public interface ModifiableListener
{
	// A listener that does not follow this kind of source ignores it.
	default void modifiedStateChanged(Object source, boolean modified)
	{
	}
}
