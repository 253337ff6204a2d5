// Stand-in for rma.swing.RmaJDescriptionField (outside widget library): a one-line text field for a description.
package rma.swing;

import javax.swing.JTextField;

public class RmaJDescriptionField extends JTextField
{
	public RmaJDescriptionField()
	{
	}

	public RmaJDescriptionField(String text, int columns)
	{
		super(text, columns);
	}
}
