// Stand-in for the outside class rma.swing.tree.NodeSelectionListener: the mouse listener of a tree of check box
// nodes. A left press on the check box of a CheckBoxNode toggles it and tells the listeners; a right press selects
// the node and shows the popup menu of a PopupTreeNode.
package rma.swing.tree;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.event.NodeSelectedListener;

public class NodeSelectionListener extends MouseAdapter
{
	/** Width of the check box drawn at the left of a node. */
	private static final int CHECK_BOX_WIDTH = 20;
	private final JTree _tree;
	private final List<NodeSelectedListener> _listeners = new ArrayList<>();

	public NodeSelectionListener(JTree tree)
	{
		_tree = tree;
	}

	public void addNodeSelectedListener(NodeSelectedListener listener)
	{
		_listeners.add(listener);
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
		if (path == null) return;
		Object node = path.getLastPathComponent();
		if (SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger())
		{
			_tree.setSelectionPath(path);
			if (node instanceof PopupTreeNode)
			{
				JPopupMenu popup = ((PopupTreeNode) node).getPopupMenu();
				if (popup != null) popup.show(_tree, e.getX(), e.getY());
			}
			return;
		}
		Rectangle bounds = _tree.getPathBounds(path);
		if (node instanceof CheckBoxNode && bounds != null && e.getX() < bounds.x + CHECK_BOX_WIDTH)
		{
			CheckBoxNode box = (CheckBoxNode) node;
			box.setSelected(!box.isSelected());
			((DefaultTreeModel) _tree.getModel()).nodeChanged((TreeNode) node);
			for (NodeSelectedListener l : new ArrayList<>(_listeners)) l.nodeSelected(box);
		}
	}
}
