// Stand-in for the outside class rma.swing.RmaJCheckBoxList: the members the project calls.
package rma.swing;

public class RmaJCheckBoxList extends javax.swing.JList
{
	public void addCheckBoxToggleListener(hec.client.LayerSelectionList a0)
	{
	}
	public java.lang.Object getValueAt(int a0)
	{
		return null;
	}
	public void setEnabled(boolean a0)
	{
	}
	public void setModel(rma.swing.list.RmaListModel a0)
	{
	}
}
