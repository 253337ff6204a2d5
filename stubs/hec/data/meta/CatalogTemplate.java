// Stand-in for the outside data library's catalog template: the catalog view, its columns, the
// headers and visibility shown for them (checked against the columns), and the sort order; its
// text is the catalog's query.
package hec.data.meta;

import java.sql.SQLException;

public final class CatalogTemplate
{
	private final String _catalog;
	private final String[] _columns;
	private final boolean _distinct;
	private final String _where;
	private final OrderBy _orderBy;

	public CatalogTemplate(String catalog, String[] columns, String[] headers, boolean[] visible,
			boolean distinct, String where, OrderBy orderBy) throws SQLException
	{
		if (columns.length == 0 || visible.length != columns.length || headers.length > columns.length)
		{
			throw new SQLException("Catalog " + catalog + ": " + columns.length + " columns, "
					+ headers.length + " headers, " + visible.length + " visible flags");
		}
		_catalog = catalog;
		_columns = columns.clone();
		_distinct = distinct;
		_where = where;
		_orderBy = orderBy;
	}

	@Override
	public String toString()
	{
		return "SELECT " + (_distinct ? "DISTINCT " : "") + String.join(", ", _columns) + " FROM "
				+ _catalog + (_where == null ? "" : " WHERE " + _where)
				+ (_orderBy == null ? "" : " " + _orderBy);
	}
}
