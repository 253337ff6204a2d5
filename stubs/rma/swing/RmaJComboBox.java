// Stand-in for rma.swing.RmaJComboBox (outside widget library).
package rma.swing;

import javax.swing.JComboBox;

public class RmaJComboBox extends JComboBox
{
	public RmaJComboBox(Object[] items)
	{
		super(items);
	}
}
