// Stand-in for the outside data library's sort order of a catalog query: the columns to sort by.
package hec.data.meta;

public final class OrderBy
{
	private final String[] _columns;

	public OrderBy(String[] columns)
	{
		_columns = columns.clone();
	}

	@Override
	public String toString()
	{
		return "ORDER BY " + String.join(", ", _columns);
	}
}
