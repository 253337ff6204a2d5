// Stand-in for the outside widget library's flat tool-bar button (rma.swing.FlatPanelButton).
package rma.swing;

import javax.swing.JButton;

public class FlatPanelButton extends JButton
{
	public FlatPanelButton(String text)
	{
		super(text);
		setFocusable(false);
	}
}
