// Stand-in for the outside class rma.swing.RmaJDialog: the members the project calls.
package rma.swing;

public class RmaJDialog extends javax.swing.JDialog
{
	public RmaJDialog(java.awt.Frame a0, boolean a1)
	{
	}
	public RmaJDialog(java.awt.Dialog a0, boolean a1)
	{
	}
	public RmaJDialog(java.awt.Frame a0)
	{
	}
	public RmaJDialog()
	{
	}
	public static rma.swing.RmaJDialog getModalDialog()
	{
		return null;
	}
	public static java.util.Vector getOpenWindows()
	{
		return null;
	}
	public boolean isSystemClosable()
	{
		return false;
	}
	public void registerEnterKey(boolean a0)
	{
	}
	public void registerEscapeKey(boolean a0)
	{
	}
	public void setDefaultSize(int a0, int a1)
	{
	}
	public void setLocation()
	{
	}
}
