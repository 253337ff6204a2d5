// Stand-in for the outside class rma.swing.DefaultJPanel: the members the project calls.
package rma.swing;

public class DefaultJPanel extends javax.swing.JPanel
{
	private boolean _modified;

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
