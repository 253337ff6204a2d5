// Stand-in for rma.swing.RmaJTextField (outside widget library).
package rma.swing;

import javax.swing.JTextField;

public class RmaJTextField extends JTextField
{
	public RmaJTextField()
	{
	}
	public RmaJTextField(int columns)
	{
		super(columns);
	}
}
