package hec.client;

public class AboutDialog extends javax.swing.JDialog
{
	public AboutDialog(hec.client.HecClientFrame a0, boolean a1, java.lang.String a2, java.lang.String a3, java.lang.String a4, java.lang.String a5)
	{
	}
	public AboutDialog()
	{
	}
}
