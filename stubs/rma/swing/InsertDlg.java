// Stand-in for the outside class rma.swing.InsertDlg: the members the project calls.
package rma.swing;

public class InsertDlg
{
	public InsertDlg(hec.script.AbstractScriptEditor a0, boolean a1)
	{
	}
	public InsertDlg()
	{
	}
	public int getRowsToInsert()
	{
		return 0;
	}
	public boolean isCanceled()
	{
		return false;
	}
	public void setLabelText(java.lang.String a0)
	{
	}
	public void setRowsToInsert(int a0)
	{
	}
	public void setTitle(java.lang.String a0)
	{
	}
	public void setVisible(boolean a0)
	{
	}
	public InsertDlg(java.awt.Frame a0, boolean a1)
	{
	}
}
