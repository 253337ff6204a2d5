// Stand-in for the outside class rma.swing.DefaultJPanel: the members the project calls.
package rma.swing;

public class DefaultJPanel extends javax.swing.JPanel
{
	public void fillPanel()
	{
	}
	public boolean savePanel()
	{
		return false;
	}
	public void setModified(boolean a0)
	{
	}
}
