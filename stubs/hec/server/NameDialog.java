// Stand-in for the outside class hec.server.NameDialog: the members the project calls.
package hec.server;

public class NameDialog extends javax.swing.JDialog
{
	public NameDialog(hec.client.HecClientFrame a0, boolean a1)
	{
	}
	public NameDialog()
	{
	}
	public java.lang.Object getDescription()
	{
		return null;
	}
	public boolean isCanceled()
	{
		return false;
	}
	public void setDescription(java.lang.String a0)
	{
	}
}
