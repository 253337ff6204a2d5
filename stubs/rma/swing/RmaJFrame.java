// Stand-in for the outside class rma.swing.RmaJFrame: the members the project calls.
package rma.swing;

public class RmaJFrame extends javax.swing.JFrame
{
	public RmaJFrame(java.lang.String a0)
	{
	}
	public RmaJFrame()
	{
	}
	public void clearForm()
	{
	}
	public static java.util.Vector getOpenWindows()
	{
		return null;
	}
	public boolean isSystemClosable()
	{
		return false;
	}
	public void setLocation()
	{
	}
	public void setModified(boolean a0)
	{
	}
	public void setSystemClosable(boolean a0)
	{
	}
}
