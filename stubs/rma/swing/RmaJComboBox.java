// Stand-in for the outside widget library's combo box (rma.swing.RmaJComboBox).
package rma.swing;

import javax.swing.JComboBox;

public class RmaJComboBox extends JComboBox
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
	public RmaJComboBox(Object[] items)
	{
		super(items);
	}
}
