// Stand-in for the outside widget library's integer field (rma.swing.RmaJIntegerField): a text field read as an int, undefined (RMAConst.UNDEF_INT) when it holds no integer.
package rma.swing;

import javax.swing.JTextField;

import rma.util.RMAConst;

public class RmaJIntegerField extends JTextField
{
	public RmaJIntegerField()
	{
	}

	public void setValue(int value)
	{
		setText(Integer.toString(value));
	}

	public int getValue()
	{
		try
		{
			return Integer.parseInt(getText().trim());
		}
		catch (NumberFormatException e)
		{
			return RMAConst.UNDEF_INT;
		}
	}
}
