// Stand-in for the outside class rma.swing.table.SimpleRowFilter: keeps the rows whose column holds the filter text, ignoring case.
package rma.swing.table;

import javax.swing.RowFilter;

public class SimpleRowFilter<M, I> extends RowFilter<M, I>
{
	private final String _filter;
	private final int _column;

	public SimpleRowFilter(String filter, int column)
	{
		_filter = filter == null ? "" : filter.trim().toLowerCase();
		_column = column;
	}

	@Override
	public boolean include(Entry<? extends M, ? extends I> entry)
	{
		return entry.getStringValue(_column).toLowerCase().contains(_filter);
	}
}
