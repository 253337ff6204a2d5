// Stand-in for the outside class codebase.Field4stringBuffer (CodeBase dBASE engine): a character or memo field as
// text.
package codebase;

public class Field4stringBuffer extends Field4
{
	public Field4stringBuffer(Data4 data, String name)
	{
		super(data, name);
	}

	public StringBuffer get()
	{
		Object v = value();
		return new StringBuffer(v == null ? "" : v instanceof byte[] ? new String((byte[]) v, Data4.CHARSET) : v.toString());
	}

	public void set(StringBuffer value)
	{
		assign(value.length() == 0 ? null : value.toString());
	}
}
