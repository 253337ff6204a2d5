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

	/** The field's number, or NaN when it holds none. */
	public double getValue()
	{
		try
		{
			return Double.parseDouble(getText().trim());
		}
		catch (NumberFormatException e)
		{
			return Double.NaN;
		}
	}
	public void clearPerformed()
	{
		setText("");
	}
}
