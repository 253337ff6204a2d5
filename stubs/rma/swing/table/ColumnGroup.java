// Stand-in for the outside class rma.swing.table.ColumnGroup: a heading over several columns.
package rma.swing.table;

import java.util.Vector;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ColumnGroup
{
	private String _text;
	private java.awt.Color _background, _foreground;
	private final Vector<TableColumn> _columns = new Vector<>();

	public ColumnGroup(TableCellRenderer renderer, String text)
	{
		_text = text;
	}
	public ColumnGroup(String text)
	{
		_text = text;
	}
	public void setHeaderValue(String text)
	{
		_text = text;
	}
	public void setBackground(java.awt.Color color)
	{
		_background = color;
	}
	public void setForeground(java.awt.Color color)
	{
		_foreground = color;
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
