package hec.client;

public class FileLockInfoJDialog extends javax.swing.JDialog
{
	public FileLockInfoJDialog(java.lang.Object a0)
	{
	}
	public FileLockInfoJDialog()
	{
	}
	public void fillForm(hec.io.Identifier a0, java.util.Vector a1)
	{
	}
	public void setUserId(java.lang.Object a0)
	{
	}
}
