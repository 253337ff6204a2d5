// Stand-in for the outside class codebase.Field4 (CodeBase dBASE engine): a field of a table, read and set in its
// record buffer.
package codebase;

public abstract class Field4
{
	final Data4 _data;
	final int _column;

	protected Field4(Data4 data, String name)
	{
		_data = data;
		_column = data.column(name);
	}

	public String name()
	{
		return _data._columns.get(_column).name;
	}

	Object value()
	{
		return _data._buffer.values[_column];
	}

	void assign(Object value)
	{
		_data.assign(_column, value);
	}
}
