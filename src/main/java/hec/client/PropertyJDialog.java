package hec.client;

public class PropertyJDialog extends javax.swing.JDialog
{
	public PropertyJDialog(hec.client.HecClientFrame a0, boolean a1)
	{
	}
	public PropertyJDialog()
	{
	}
	public boolean fillForm()
	{
		return false;
	}
	public void setModified(boolean a0)
	{
	}
}
