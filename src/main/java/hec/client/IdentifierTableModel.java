package hec.client;

import hec.io.Identifier;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** The rows of a list of manager identifiers: the name, and with two columns the description. */
public class IdentifierTableModel extends AbstractTableModel
{
	private static final String[] COLUMNS = { "Name", "Description" };
	private Vector _ids = new Vector();
	private final int _columns;

	/** @param columns 1 for the names only, 2 for names and descriptions */
	public IdentifierTableModel(Vector ids, int columns)
	{
		// Clamped to 1..2, since COLUMNS has two names: 0 gives names only, 5 gives both.
		_columns = Math.max(1, Math.min(2, columns));
		setIdentifierList(ids);
	}

	public void setIdentifierList(Vector ids)
	{
		// Copies the list (null gives an empty one), so later changes to the caller's Vector show
		// only after another call.
		_ids = ids == null ? new Vector() : new Vector(ids);
		fireTableDataChanged();
	}

	public Identifier getIdentifierAt(int row)
	{
		// A row out of range gives null, which getValueAt shows as empty text.
		return row < 0 || row >= _ids.size() ? null : (Identifier) _ids.get(row);
	}

	@Override
	public int getRowCount()
	{
		return _ids.size();
	}

	@Override
	public int getColumnCount()
	{
		return _columns;
	}

	@Override
	public String getColumnName(int col)
	{
		return COLUMNS[col];
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		Identifier id = getIdentifierAt(row);
		// Any column other than 0 is the description; a null name or description shows as empty.
		String value = id == null ? null : col == 0 ? id.getName() : id.getDescription();
		return value == null ? "" : value;
	}
}
