// Stand-in for the outside class rma.swing.DefaultJPanel: the members the project calls.
package rma.swing;

public class DefaultJPanel extends javax.swing.JPanel
{
	public void fillPanel()
	{
	}
	/** A panel with nothing of its own to save succeeds. */
	public boolean savePanel()
	{
		return true;
	}
	public void setModified(boolean a0)
	{
	}
}
