// Stand-in for the outside widget library's combo box (rma.swing.RmaJComboBox).
package rma.swing;

import javax.swing.JComboBox;

public class RmaJComboBox<E> extends JComboBox<E>
{
	/** Whether a change of selection counts as a change of the form's data (kept only). */
	private boolean _modifiable;

	public RmaJComboBox()
	{
	}
	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}
	public RmaJComboBox(E[] items)
	{
		super(items);
	}

	public RmaJComboBox(java.util.Vector<E> items)
	{
		super(items);
	}

	public RmaJComboBox(javax.swing.ComboBoxModel<E> model)
	{
		super(model);
	}
}
