// Stand-in for rma.swing.FlatPanelButton (outside widget library): a borderless tool-bar button.
package rma.swing;

import javax.swing.JButton;

public class FlatPanelButton extends JButton
{
	public FlatPanelButton()
	{
		setBorderPainted(false);
	}
	public FlatPanelButton(String text)
	{
		super(text);
		setBorderPainted(false);
	}
}
