// Stand-in for rma.swing.RmaJPasswordField (outside widget library).
package rma.swing;

import javax.swing.JPasswordField;

public class RmaJPasswordField extends JPasswordField
{
	public RmaJPasswordField(int columns)
	{
		super(columns);
	}
}
