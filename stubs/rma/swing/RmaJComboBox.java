// Stand-in for the outside class rma.swing.RmaJComboBox: a plain Swing combo box.
package rma.swing;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class RmaJComboBox<E> extends JComboBox<E>
{
	/** Whether a change of selection counts as a change of the form's data (kept only). */
	private boolean _modifiable;

	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	public RmaJComboBox()
	{
	}

	public RmaJComboBox(E[] items)
	{
		super(items);
	}

	public RmaJComboBox(ComboBoxModel<E> model)
	{
		super(model);
	}
}
