// Stand-in for the outside widget library's tool bar button (rma.swing.FlatPanelButton): a button without border.
package rma.swing;

import javax.swing.JButton;

public class FlatPanelButton extends JButton
{
	public FlatPanelButton()
	{
		setBorderPainted(false);
	}
}
