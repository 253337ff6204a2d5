// Stand-in for the outside interface rma.swing.event.InsertModeChangedListener: told when a ToggleInsertDocument switches between insert and overwrite.
package rma.swing.event;

public interface InsertModeChangedListener
{
	void insertModeChanged(rma.swing.text.ToggleInsertDocument document, boolean isInInsertMode);
}
