// Stand-in for the outside widget library's integer field (rma.swing.RmaJIntegerField): a text field read as an int, undefined (RMAConst.UNDEF_INT) when it holds no integer.
package rma.swing;

import javax.swing.JTextField;

import rma.util.RMAConst;

public class RmaJIntegerField extends JTextField
{
	private int _min = Integer.MIN_VALUE;

	public RmaJIntegerField()
	{
	}

	public RmaJIntegerField(int value, int columns)
	{
		super(columns);
		setValue(value);
	}

	/** Values below min are raised to it. */
	public void setMinValue(int min)
	{
		_min = min;
	}

	public void setValue(int value)
	{
		setText(Integer.toString(Math.max(value, _min)));
	}

	public int getTextAsInteger()
	{
		int v = getValue();
		return v == RMAConst.UNDEF_INT ? v : Math.max(v, _min);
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
