// Stand-in for the outside class codebase.Field4deleteFlag (CodeBase dBASE engine): the deleted mark of the record in
// the buffer; marked records stay until the table is packed.
package codebase;

public class Field4deleteFlag
{
	private final Data4 _data;

	public Field4deleteFlag(Data4 data)
	{
		_data = data;
	}

	public void set(boolean deleted)
	{
		_data._buffer.deleted = deleted;
	}
}
