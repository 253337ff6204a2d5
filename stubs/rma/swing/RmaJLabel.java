// Stand-in for the outside class rma.swing.RmaJLabel: a label.
package rma.swing;

import javax.swing.JLabel;

public class RmaJLabel extends JLabel
{
	public RmaJLabel(String text)
	{
		super(text);
	}
}
