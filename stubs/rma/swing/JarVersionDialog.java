// Stand-in for the outside class rma.swing.JarVersionDialog: the members the project calls.
package rma.swing;

public class JarVersionDialog extends javax.swing.JDialog
{
	public JarVersionDialog(hec.client.HecClientFrame a0, boolean a1, java.lang.String a2)
	{
	}
	public JarVersionDialog()
	{
	}
	public void setCaviServer(hec.rmi.csinterface.RmiApp a0)
	{
	}
	public void setClientJars(java.util.Hashtable a0)
	{
	}
	public void setFileManager(hec.csinterface.RmiFileManager a0)
	{
	}
	public void setJars(java.util.Hashtable a0)
	{
	}
	public void setLoginServer(hec.csinterface.RmiLogin a0)
	{
	}
	public void setMsg(java.lang.String a0)
	{
	}
}
