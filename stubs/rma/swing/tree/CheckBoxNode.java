// Stand-in for the outside interface rma.swing.tree.CheckBoxNode: a tree node drawn with a check box.
package rma.swing.tree;

public interface CheckBoxNode
{
	boolean isSelected();

	void setSelected(boolean selected);

	int getSelectionMode();
}
