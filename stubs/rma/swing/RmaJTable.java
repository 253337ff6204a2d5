// Stand-in for rma.swing.RmaJTable (outside widget library): a JTable in its own scroll pane with check-box, combo-box and aligned columns, multi-line headers and row editing.
package rma.swing;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableModelInterface;

public class RmaJTable extends JTable
{
	private JScrollPane _scrollPane;
	private boolean _editable = true;
	private final Vector<Integer> _disabledColumns = new Vector<>();
	private final java.util.Map<Integer, java.awt.Color> _rowBackgrounds = new java.util.HashMap<>();
	private final java.util.Map<Integer, java.awt.Color> _rowForegrounds = new java.util.HashMap<>();
	private final java.util.Set<Integer> _disabledRows = new java.util.HashSet<>();

	public RmaJTable(Component parent)
	{
	}
	public RmaJTable(Component parent, String[] columnNames)
	{
		setModel(new RmaTableModel(columnNames, new Object[0][columnNames.length], null));
	}
	public JScrollPane getScrollPane()
	{
		if (_scrollPane == null)
			_scrollPane = new JScrollPane(this);
		return _scrollPane;
	}
	public void setEditable(boolean editable)
	{
		_editable = editable;
	}
	public void setIsEditable(boolean editable)
	{
		setEditable(editable);
	}
	/** A row that is not enabled cannot be edited (model row). */
	public void setRowEnabled(boolean enabled, int row)
	{
		if (enabled)
			_disabledRows.remove(row);
		else
			_disabledRows.add(row);
	}
	/** Paints this model row's text in its own color (see setCellRenderer). */
	public void setRowForeground(int row, java.awt.Color color)
	{
		_rowForegrounds.put(row, color);
		repaint();
	}
	/** Drops the row colors set. */
	public void clearColors()
	{
		_rowBackgrounds.clear();
		_rowForegrounds.clear();
		repaint();
	}
	/** The widths of the columns as they are shown. */
	public int[] columnSizes()
	{
		int[] widths = new int[getColumnCount()];
		for (int i = 0; i < widths.length; i++)
			widths[i] = getColumnModel().getColumn(i).getWidth();
		return widths;
	}
	public void setColumnEnabled(boolean enabled, int col)
	{
		if (enabled)
			_disabledColumns.remove(Integer.valueOf(col));
		else
			_disabledColumns.add(col);
	}
	@Override
	public boolean isCellEditable(int row, int col)
	{
		return _editable && !_disabledColumns.contains(convertColumnIndexToModel(col)) && !_disabledRows.contains(convertRowIndexToModel(row))
				&& super.isCellEditable(row, col);
	}
	// The plain table has no row pop-up menu and no add/remove row commands to turn on or off.
	public void setPopupMenuEnabled(boolean enabled) {}
	public void setAddRemoveEnabled(boolean enabled) {}
	/** Cells holding "true"/"false" (or a Boolean) shown and edited as a check box. */
	public void setCheckBoxCellEditor(int col)
	{
		TableColumn c = getColumnModel().getColumn(col);
		c.setCellEditor(new DefaultCellEditor(new JCheckBox())
		{
			@Override
			public Component getTableCellEditorComponent(JTable t, Object value, boolean sel, int row, int column)
			{
				return super.getTableCellEditorComponent(t, Boolean.valueOf(String.valueOf(value)), sel, row, column);
			}
		});
		c.setCellRenderer((t, value, sel, focus, row, column) -> {
			JCheckBox box = new JCheckBox();
			box.setSelected(Boolean.parseBoolean(String.valueOf(value)));
			box.setHorizontalAlignment(JCheckBox.CENTER);
			return box;
		});
	}
	public void setComboBoxEditor(int col, String[] items, boolean editable)
	{
		JComboBox<String> box = new JComboBox<>(items);
		box.setEditable(editable);
		getColumnModel().getColumn(col).setCellEditor(new DefaultCellEditor(box));
	}
	public void setColumnEditor(int col, TableCellEditor editor)
	{
		getColumnModel().getColumn(col).setCellEditor(editor);
	}
	public void setHorizontalAlignment(int alignment, int col)
	{
		DefaultTableCellRenderer r = new DefaultTableCellRenderer();
		r.setHorizontalAlignment(alignment);
		getColumnModel().getColumn(col).setCellRenderer(r);
	}
	public void setColumnWidths(int[] widths)
	{
		for (int i = 0; i < widths.length && i < getColumnCount(); i++)
			getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
	}
	/** Header names with "\n" shown on several lines. */
	public void setMlHeaderRenderer()
	{
		for (int i = 0; i < getColumnCount(); i++)
		{
			TableColumn c = getColumnModel().getColumn(i);
			String name = String.valueOf(c.getHeaderValue());
			if (name.contains("\n"))
				c.setHeaderValue("<html><center>" + name.replace("\n", "<br>") + "</center></html>");
		}
	}
	public int getNumRows()
	{
		return getModel().getRowCount();
	}
	/** Adds blank rows, or drops the last ones, until the table has that many. */
	public void setNumRows(int rows)
	{
		TableModel m = getModel();
		while (m.getRowCount() < rows)
			appendRow(blankRow());
		while (m.getRowCount() > rows)
			((RmaTableModelInterface) m).deleteRow(m.getRowCount() - 1);
	}
	/** Stops the cell editing in progress, keeping its value. */
	public boolean commitEdit(boolean immediate)
	{
		return !isEditing() || getCellEditor().stopCellEditing();
	}
	public void setCell(Object value, int row, int col)
	{
		while (getModel().getRowCount() <= row)
			appendRow(blankRow());
		getModel().setValueAt(value, row, col);
	}
	/** @return the rows, each a Vector of its cells */
	public Vector getCells()
	{
		Vector<Vector<Object>> rows = new Vector<>();
		for (int r = 0; r < getModel().getRowCount(); r++)
		{
			Vector<Object> row = new Vector<>();
			for (int c = 0; c < getModel().getColumnCount(); c++)
				row.add(getModel().getValueAt(r, c));
			rows.add(row);
		}
		return rows;
	}
	public void appendRow(Vector row)
	{
		((RmaTableModelInterface) getModel()).addRow(row);
	}
	/** Inserts a blank row above the selected row, or at the end. */
	public void insertRow()
	{
		commitEdit(true);
		int row = getSelectedRow() < 0 ? getModel().getRowCount() : convertRowIndexToModel(getSelectedRow());
		((RmaTableModelInterface) getModel()).insertRow(row, blankRow());
	}
	/** Deletes the selected rows. */
	public void deleteRow()
	{
		commitEdit(true);
		int[] rows = getSelectedRows();
		for (int i = rows.length - 1; i >= 0; i--)
			((RmaTableModelInterface) getModel()).deleteRow(convertRowIndexToModel(rows[i]));
	}
	public void deleteCells()
	{
		commitEdit(true);
		((RmaTableModelInterface) getModel()).clearAll();
	}
	private Vector blankRow()
	{
		Vector row = new Vector();
		for (int i = 0; i < getModel().getColumnCount(); i++)
			row.add("");
		return row;
	}
	/** Deletes the row shown at this view index. */
	public void deleteRow(int row)
	{
		((RmaTableModelInterface) getModel()).deleteRow(convertRowIndexToModel(row));
	}
	/** Selects the rows shown at these view indices (-1 ignored). */
	public void setSelectedIndices(int[] rows)
	{
		clearSelection();
		for (int r : rows)
			if (r >= 0 && r < getRowCount())
				addRowSelectionInterval(r, r);
	}
	/** A table that is not enabled is read-only: its rows still select. */
	@Override
	public void setEnabled(boolean enabled)
	{
		setEditable(enabled);
	}
	/** Key strokes are left to Swing's table handling. */
	public void setProcessKeyEvents(boolean process)
	{
	}
	/** Paints this model row with its own background (see setCellRenderer). */
	public void setRowBackground(int row, java.awt.Color color)
	{
		_rowBackgrounds.put(row, color);
		repaint();
	}
	/** Installs the renderer that paints the row backgrounds set. */
	public void setCellRenderer()
	{
		setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
		{
			@Override
			public Component getTableCellRendererComponent(JTable t, Object value, boolean sel, boolean focus, int row, int col)
			{
				Component c = super.getTableCellRendererComponent(t, value, sel, focus, row, col);
				java.awt.Color bg = _rowBackgrounds.get(convertRowIndexToModel(row));
				java.awt.Color fg = _rowForegrounds.get(convertRowIndexToModel(row));
				if (!sel)
				{
					c.setBackground(bg != null ? bg : t.getBackground());
					c.setForeground(fg != null ? fg : t.getForeground());
				}
				return c;
			}
		});
	}

	public RmaJTable()
	{
	}

	public java.lang.Object getCell(int row, int col)
	{
		return getValueAt(row, col);
	}

	/** Selects the cell as JTable.changeSelection does. */
	public void updateSelection(int row, int col, boolean toggle, boolean extend)
	{
		changeSelection(row, col, toggle, extend);
	}
	public void setComboBoxEditor(int col, String[] items)
	{
		setComboBoxEditor(col, items, false);
	}
	public void setPopupMenu(javax.swing.JPopupMenu popup)
	{
		setComponentPopupMenu(popup);
	}
	public java.awt.Color getCellBackground(int row, int col)
	{
		return isRowSelected(row) ? getSelectionBackground() : getBackground();
	}
	/** Paints the cells of this model column with their own background. */
	public void setColumnBackground(int col, java.awt.Color color)
	{
		DefaultTableCellRenderer r = new DefaultTableCellRenderer();
		r.setBackground(color);
		getColumnModel().getColumn(col).setCellRenderer(r);
	}
	/** A combo box over the items, which the caller may change later (the box reads them as they are). */
	public void setComboBoxEditor(int col, Vector items)
	{
		getColumnModel().getColumn(col).setCellEditor(new DefaultCellEditor(new JComboBox(items)));
	}
	// The plain table has no paste command.
	public void setPasteAddsRows(boolean adds) {}
	/**
	 * Hides the column (of the model index) or shows it again at its place, with that width (0 keeps its own); a
	 * hidden column is out of the view, so the view indices after it move down by one.
	 */
	public void setColumnVisible(int col, boolean visible, int width)
	{
		if (_hiddenColumns.containsKey(col) == !visible) return;
		if (!visible)
		{
			TableColumn c = getColumnModel().getColumn(convertColumnIndexToView(col));
			_hiddenColumns.put(col, c);
			removeColumn(c);
			return;
		}
		TableColumn c = _hiddenColumns.remove(col);
		if (width > 0) c.setPreferredWidth(width);
		addColumn(c);
		int to = 0;
		while (to < getColumnCount() - 1 && getColumnModel().getColumn(to).getModelIndex() < col) to++;
		moveColumn(getColumnCount() - 1, to);
	}
	private final java.util.Map<Integer, TableColumn> _hiddenColumns = new java.util.HashMap<>();
	/** Puts the item into the table's popup menu at that place. */
	public void addPopupItem(javax.swing.JMenuItem item, int index)
	{
		if (getComponentPopupMenu() == null) setComponentPopupMenu(new javax.swing.JPopupMenu());
		getComponentPopupMenu().insert(item, Math.min(index, getComponentPopupMenu().getComponentCount()));
	}
}
