// Stand-in for the outside widget library's check box (rma.swing.RmaJCheckBox).
package rma.swing;

import javax.swing.JCheckBox;

public class RmaJCheckBox extends JCheckBox
{
	public RmaJCheckBox(String text)
	{
		super(text);
	}
}
