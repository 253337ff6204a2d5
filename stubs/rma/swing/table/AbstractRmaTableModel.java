// Stand-in for the outside class rma.swing.table.AbstractRmaTableModel: a table model whose column names are kept in m_columnNames.
package rma.swing.table;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractRmaTableModel extends AbstractTableModel
{
	protected String[] m_columnNames = new String[0];

	@Override
	public int getColumnCount()
	{
		return m_columnNames.length;
	}

	@Override
	public String getColumnName(int col)
	{
		return m_columnNames[col];
	}
}
