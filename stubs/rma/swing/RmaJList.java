// Stand-in for the outside class rma.swing.RmaJList: a plain Swing list.
package rma.swing;

public class RmaJList extends javax.swing.JList
{
	public RmaJList(rma.swing.list.RmaListModel a0)
	{
		super(a0);
	}
	public RmaJList()
	{
	}
}
