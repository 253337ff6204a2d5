// Stand-in for the outside interface rma.swing.event.NodeSelectedListener: told when a check box node is ticked or cleared.
package rma.swing.event;

import rma.swing.tree.CheckBoxNode;

public interface NodeSelectedListener
{
	void nodeSelected(CheckBoxNode node);
}
