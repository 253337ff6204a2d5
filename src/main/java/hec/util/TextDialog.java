package hec.util;

public class TextDialog extends javax.swing.JDialog
{
	public TextDialog(hec.client.HecClientFrame a0)
	{
	}
	public TextDialog()
	{
	}
	public void initialize(java.lang.String a0, boolean a1)
	{
	}
	public boolean saved()
	{
		return false;
	}
	public void setEditMode(boolean a0)
	{
	}
	public void showMenuItems(boolean a0, boolean a1, boolean a2, boolean a3)
	{
	}
}
