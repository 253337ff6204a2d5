// Stand-in for the outside widget library's combo box (rma.swing.RmaJComboBox).
package rma.swing;

import javax.swing.JComboBox;

public class RmaJComboBox extends JComboBox
{
	public RmaJComboBox(Object[] items)
	{
		super(items);
	}
}
