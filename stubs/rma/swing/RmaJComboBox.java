// Stand-in for the outside widget library's combo box (rma.swing.RmaJComboBox).
package rma.swing;

import javax.swing.JComboBox;

public class RmaJComboBox<E> extends JComboBox<E>
{
	public RmaJComboBox()
	{
	}

	public RmaJComboBox(E[] items)
	{
		super(items);
	}

	public RmaJComboBox(javax.swing.ComboBoxModel<E> model)
	{
		super(model);
	}
}
