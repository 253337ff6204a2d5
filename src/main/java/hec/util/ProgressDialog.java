package hec.util;

public class ProgressDialog extends javax.swing.JDialog
{
	public ProgressDialog(java.awt.Dialog a0, int a1, boolean a2)
	{
	}
	public ProgressDialog()
	{
	}
	public boolean canceled()
	{
		return false;
	}
	public void setCurrentSize(int a0)
	{
	}
	public void setCurrentValue(int a0)
	{
	}
	public void setRunnable(java.lang.Runnable a0)
	{
	}
	public void setString(java.lang.String a0)
	{
	}
}
