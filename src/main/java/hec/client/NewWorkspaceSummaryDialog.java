package hec.client;

public class NewWorkspaceSummaryDialog extends javax.swing.JDialog
{
	public NewWorkspaceSummaryDialog(hec.client.HecClientFrame a0, java.lang.Object a1, boolean a2)
	{
	}
	public NewWorkspaceSummaryDialog()
	{
	}
	public int getResults()
	{
		return 0;
	}
	public void setText(java.lang.Object a0)
	{
	}
}
