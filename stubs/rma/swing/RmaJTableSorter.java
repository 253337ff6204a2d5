// Stand-in for the outside class rma.swing.RmaJTableSorter: a table model that shows the rows of another one sorted
// by a column (a click on a column header sorts by it, a second click reverses), passing row changes to that model.
package rma.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import rma.swing.table.RmaTableModelInterface;

public class RmaJTableSorter extends AbstractTableModel implements RmaTableModelInterface
{
	private final RmaTableModelInterface _model;
	private final List<Integer> _rows = new ArrayList<>();
	private int _column = -1;
	private boolean _ascending = true;

	public RmaJTableSorter(RmaTableModelInterface model)
	{
		_model = model;
		_model.addTableModelListener(e -> {
			sort();
			fireTableChanged(new TableModelEvent(this));
		});
		sort();
	}

	private void sort()
	{
		_rows.clear();
		for (int r = 0; r < _model.getRowCount(); r++) _rows.add(r);
		if (_column < 0) return;
		Comparator<Integer> byColumn = Comparator.comparing(r -> String.valueOf(_model.getValueAt(r, _column)));
		_rows.sort(_ascending ? byColumn : byColumn.reversed());
	}

	public void addMouseListenerToHeaderInTable(JTable table)
	{
		table.getTableHeader().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				int col = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndexAtX(e.getX()));
				if (col < 0) return;
				_ascending = col != _column || !_ascending;
				_column = col;
				sort();
				fireTableDataChanged();
			}
		});
	}

	@Override
	public int getRowCount()
	{
		return _rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return _model.getColumnCount();
	}

	@Override
	public String getColumnName(int col)
	{
		return _model.getColumnName(col);
	}

	@Override
	public Class<?> getColumnClass(int col)
	{
		return _model.getColumnClass(col);
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return _model.isCellEditable(_rows.get(row), col);
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		return _model.getValueAt(_rows.get(row), col);
	}

	@Override
	public void setValueAt(Object value, int row, int col)
	{
		_model.setValueAt(value, _rows.get(row), col);
	}

	@Override
	public void addRow(Vector<?> row)
	{
		_model.addRow(row);
	}

	@Override
	public void insertRow(int row, Vector<?> rowData)
	{
		_model.insertRow(row < _rows.size() ? _rows.get(row) : _model.getRowCount(), rowData);
	}

	@Override
	public void deleteRow(int row)
	{
		_model.deleteRow(_rows.get(row));
	}

	@Override
	public void clearAll()
	{
		_model.clearAll();
	}
}
