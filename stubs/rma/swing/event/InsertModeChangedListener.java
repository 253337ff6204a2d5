// Stand-in for the outside class rma.swing.event.InsertModeChangedListener: the members the project calls.
package rma.swing.event;

public interface InsertModeChangedListener
{
	default boolean isModified()
	{
		return false;
	}
	default boolean selectFirstRecord(java.lang.String a0, boolean a1, boolean a2, boolean a3)
	{
		return false;
	}
	default boolean selectLastRecord(java.lang.String a0, boolean a1, boolean a2)
	{
		return false;
	}
	default void setModified(boolean a0)
	{
	}
}
