// Stand-in for the outside class rma.swing.FindDialog: the members the project calls.
package rma.swing;

public class FindDialog extends javax.swing.JDialog
{
	public FindDialog(javax.swing.JDialog a0, rma.swing.FindListener a1)
	{
	}
	public FindDialog(javax.swing.JFrame a0, rma.swing.FindListener a1)
	{
	}
	public FindDialog()
	{
	}
	public java.lang.String getSearchText()
	{
		return null;
	}
	public boolean isCaseSensitiveSearch()
	{
		return false;
	}
	public boolean isWholeWordSearch()
	{
		return false;
	}
	public void setSearchText(java.lang.String a0)
	{
	}
}
