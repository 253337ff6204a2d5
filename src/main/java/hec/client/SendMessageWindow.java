package hec.client;

public class SendMessageWindow extends javax.swing.JWindow
{
	public SendMessageWindow(rma.swing.RmaJDialog a0, boolean a1, hec.csinterface.RmiLogin a2, java.lang.String a3, java.lang.String a4)
	{
	}
	public SendMessageWindow(hec.client.HecClientFrame a0, boolean a1, hec.csinterface.RmiLogin a2, java.lang.String a3, java.lang.String a4)
	{
	}
	public SendMessageWindow()
	{
	}
	public void fillForm(java.lang.String a0)
	{
	}
	public void postMessage(java.lang.String a0, java.lang.String a1)
	{
	}
}
