// Stand-in for the outside class rma.swing.RmaJList: the members the project calls.
package rma.swing;

public class RmaJList extends javax.swing.JList
{
	public RmaJList(rma.swing.list.RmaListModel a0)
	{
	}
	public RmaJList()
	{
	}
}
