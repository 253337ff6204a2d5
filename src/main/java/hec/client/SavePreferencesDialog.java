package hec.client;

public class SavePreferencesDialog extends javax.swing.JDialog
{
	public SavePreferencesDialog(hec.client.HecG2dDialog a0, boolean a1)
	{
	}
	public SavePreferencesDialog()
	{
	}
	public void addUserDefinedLocation(java.lang.String a0, java.lang.String a1, int a2)
	{
	}
	public hec.io.Identifier getIdentifier()
	{
		return null;
	}
	public boolean isCanceled()
	{
		return false;
	}
	public void setFileFilters(java.util.Vector a0)
	{
	}
	public void setFileManager(hec.csinterface.RmiFileManager a0)
	{
	}
	public void setSubDirectory(java.lang.String a0)
	{
	}
	public void updateList()
	{
	}
}
