package hec.client;

public class ClientPropertiesJDialog extends javax.swing.JDialog
{
	public ClientPropertiesJDialog(hec.client.HecClientFrame a0, boolean a1)
	{
	}
	public ClientPropertiesJDialog()
	{
	}
	public void fillForm(hec.client.ClientApp a0)
	{
	}
}
