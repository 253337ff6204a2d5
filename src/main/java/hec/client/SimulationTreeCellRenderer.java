/*
 * Every cell shares one panel and check box, so each call sets the tick and the font afresh; any
 * node that is not a CheckBoxNode gets the default label, with its icon removed.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import rma.swing.tree.CheckBoxNode;

/** Draws a run or trial node as a check box (ticked when selected) and its name, in bold for the active one. */
public class SimulationTreeCellRenderer extends DefaultTreeCellRenderer
{
	/**
	 * This panel is what a check-box node returns, with the check box on the left and the renderer
	 * itself in the center.
	 */
	private final JPanel _panel = new JPanel(new BorderLayout());
	private final JCheckBox _checkBox = new JCheckBox();

	public SimulationTreeCellRenderer()
	{
		_panel.setOpaque(false);
		_checkBox.setOpaque(false);
		_panel.add(_checkBox, BorderLayout.WEST);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
			int row, boolean hasFocus)
	{
		Component label = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// Cleared before the type test, so every node is drawn without an icon.
		setIcon(null);
		if (!(value instanceof CheckBoxNode)) return label;
		// The trial test comes first, so a trial node is bold by its own isActiveTrial flag.
		boolean active = value instanceof SimTrialRunTreeNode ? ((SimTrialRunTreeNode) value).isActiveTrial()
				: value instanceof SimulationRunTreeNode && ((SimulationRunTreeNode) value).isActiveRun();
		setFont(tree.getFont().deriveFont(active ? Font.BOLD : Font.PLAIN));
		_checkBox.setSelected(((CheckBoxNode) value).isSelected());
		// Added on every call, because the renderer label is the component that super just filled
		// with this node's text and colours.
		_panel.add(this, BorderLayout.CENTER);
		return _panel;
	}
}
