// Stand-in for the outside class rma.swing.DefaultJPanel: a panel of an options or editor dialog that fills, saves and knows its unsaved changes.
package rma.swing;

public class DefaultJPanel extends javax.swing.JPanel
{
	private boolean _modified;

	/** Fills the fields from what the panel edits; a panel with nothing of its own to show has nothing to fill. */
	public void fillPanel()
	{
	}
	/** A panel with nothing of its own to save succeeds. */
	public boolean savePanel()
	{
		return true;
	}
	public boolean isModified()
	{
		return _modified;
	}
	public void setModified(boolean modified)
	{
		_modified = modified;
	}
}
