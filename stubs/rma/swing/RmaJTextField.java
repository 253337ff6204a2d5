// Stand-in for the outside widget library's text field (rma.swing.RmaJTextField).
package rma.swing;

import javax.swing.JTextField;

public class RmaJTextField extends JTextField
{
	public RmaJTextField()
	{
	}
}
