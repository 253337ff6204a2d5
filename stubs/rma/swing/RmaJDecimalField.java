// Stand-in for the outside widget library's decimal text field (rma.swing.RmaJDecimalField).
package rma.swing;

import javax.swing.JTextField;

public class RmaJDecimalField extends JTextField
{
	public RmaJDecimalField()
	{
	}

	public void setValue(double value)
	{
		setText(Double.toString(value));
	}
}
