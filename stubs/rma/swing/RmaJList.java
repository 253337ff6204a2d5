// Stand-in for the outside class rma.swing.RmaJList: a plain Swing list.
package rma.swing;

public class RmaJList extends javax.swing.JList
{
	public RmaJList(rma.swing.list.RmaListModel model)
	{
		super(model);
	}
	public RmaJList()
	{
	}
}
