// Stand-in for the outside class rma.swing.RmaJPopupMenu: a plain JPopupMenu.
package rma.swing;

public class RmaJPopupMenu extends javax.swing.JPopupMenu
{
	public RmaJPopupMenu()
	{
	}

	public RmaJPopupMenu(String label)
	{
		super(label);
	}
}
