// Stand-in for the outside class rma.swing.table.ColumnGroup: a heading over several columns.
package rma.swing.table;

import java.util.Vector;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ColumnGroup
{
	private final String _text;
	private final Vector<TableColumn> _columns = new Vector<>();

	public ColumnGroup(TableCellRenderer renderer, String text)
	{
		_text = text;
	}
	public void add(TableColumn column)
	{
		_columns.add(column);
	}
	public String getText()
	{
		return _text;
	}
}
