// Stand-in for rma.swing.RmaJIntegerField (outside widget library): a text field holding a whole number, with an optional lower bound.
package rma.swing;

import javax.swing.JTextField;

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
	public void setMinValue(int min)
	{
		_min = min;
	}
	public void setValue(int value)
	{
		setText(Integer.toString(Math.max(value, _min)));
	}
	/** @return the number typed, 0 if none */
	public int getValue()
	{
		try
		{
			return Math.max(Integer.parseInt(getText().trim()), _min);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
	public int getTextAsInteger()
	{
		return getValue();
	}
}
