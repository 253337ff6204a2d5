// Stand-in for rma.swing.table.RmaCellEditor (outside widget library): a cell editor around a text field.
package rma.swing.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class RmaCellEditor extends DefaultCellEditor
{
	public RmaCellEditor(JTextField field)
	{
		super(field);
	}
}
