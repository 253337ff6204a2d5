// Stand-in for rma.swing.RmaJCheckBox (outside widget library).
package rma.swing;

import javax.swing.JCheckBox;

public class RmaJCheckBox extends JCheckBox
{
	public RmaJCheckBox()
	{
	}
	public RmaJCheckBox(String text)
	{
		super(text);
	}
}
