// Stand-in for rma.swing.RmaJRadioButton (outside widget library).
package rma.swing;

import javax.swing.JRadioButton;

public class RmaJRadioButton extends JRadioButton
{
	public RmaJRadioButton(String text)
	{
		super(text);
	}
}
