// Stand-in for the outside class rma.swing.RmaJTable: the members the project calls.
package rma.swing;

public class RmaJTable extends javax.swing.JTable
{
	public RmaJTable(hec.client.OptionsDirectoryPanel a0, java.lang.String[] a1)
	{
	}
	public RmaJTable(hec.client.JDialogLoadWorkspace a0, java.lang.String[] a1)
	{
	}
	public RmaJTable()
	{
	}
	public void appendRow(java.util.Vector a0)
	{
	}
	public void commitEdit(boolean a0)
	{
	}
	public void deleteCells()
	{
	}
	public void deleteRow()
	{
	}
	public java.lang.Object getCell(int a0, int a1)
	{
		return null;
	}
	public javax.swing.JScrollPane getScrollPane()
	{
		return null;
	}
	public void setCell(java.lang.String a0, int a1, int a2)
	{
	}
	public void setColumnWidths(int[] a0)
	{
	}
	public void setEditable(boolean a0)
	{
	}
	public void setPopupMenuEnabled(boolean a0)
	{
	}
	public void updateSelection(int a0, int a1, boolean a2, boolean a3)
	{
	}
}
