// Stand-in for rma.swing.RmaJRadioButton (outside widget library).
package rma.swing;

import java.awt.Component;

import javax.swing.JRadioButton;

public class RmaJRadioButton extends JRadioButton
{
	public RmaJRadioButton(String text, boolean selected)
	{
		super(text, selected);
	}
	public RmaJRadioButton(String text)
	{
		super(text);
	}
	/** The field this button labels: selecting the button moves the focus there. */
	public void setLabelFor(Component c)
	{
		addActionListener(e -> c.requestFocusInWindow());
	}
}
