// Stand-in for rma.swing.table.RmaTableModel (outside widget library): a row table model with per-column editing flags; empty cells read as "".
package rma.swing.table;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class RmaTableModel extends DefaultTableModel implements RmaTableModelInterface
{
	private final boolean[] _editable;
	/** Hours from GMT of the times the table shows. */
	private int _gmtOffset;

	public RmaTableModel()
	{
		_editable = null;
	}

	public RmaTableModel(String[] colNames, Object[][] data, boolean[] editable)
	{
		super(data, colNames);
		_editable = editable;
	}
	@Override
	public boolean isCellEditable(int row, int col)
	{
		return _editable == null || (col < _editable.length && _editable[col]);
	}
	@Override
	public Object getValueAt(int row, int col)
	{
		Object v = super.getValueAt(row, col);
		return v == null ? "" : v;
	}
	public void deleteRow(int row)
	{
		removeRow(row);
	}
	public void clearAll()
	{
		setRowCount(0);
	}
	@Override
	public void insertRow(int row, Vector<?> rowData)
	{
		super.insertRow(row, rowData);
	}
	public void setGmtOffset(int hours)
	{
		_gmtOffset = hours;
	}
	public int getGmtOffset()
	{
		return _gmtOffset;
	}
	/** @return the parameter id of a column's values, -1 when it has none */
	public int getColumnParameter(int col)
	{
		return -1;
	}
}
