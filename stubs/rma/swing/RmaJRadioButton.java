// Stand-in for the outside widget library's radio button (rma.swing.RmaJRadioButton).
package rma.swing;

import javax.swing.JRadioButton;

public class RmaJRadioButton extends JRadioButton
{
	public RmaJRadioButton(String text)
	{
		super(text);
	}
}
