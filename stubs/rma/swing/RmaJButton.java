// Stand-in for the outside class rma.swing.RmaJButton: a plain Swing button.
package rma.swing;

import javax.swing.Icon;
import javax.swing.JButton;

public class RmaJButton extends JButton
{
	public RmaJButton(String text, Icon icon)
	{
		super(text, icon);
	}
}
