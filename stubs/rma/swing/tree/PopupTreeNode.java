// Stand-in for the outside interface rma.swing.tree.PopupTreeNode: a tree node with its own popup menu.
package rma.swing.tree;

import javax.swing.JPopupMenu;

public interface PopupTreeNode
{
	JPopupMenu getPopupMenu();
}
