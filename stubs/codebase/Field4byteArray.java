// Stand-in for the outside class codebase.Field4byteArray (CodeBase dBASE engine): a field as its bytes (binary memo
// fields, or any field holding a value in its own coded form).
package codebase;

public class Field4byteArray extends Field4
{
	public Field4byteArray(Data4 data, String name)
	{
		super(data, name);
	}

	public byte[] get()
	{
		Object v = value();
		return v == null ? new byte[0] : v instanceof byte[] ? (byte[]) v : v.toString().getBytes(Data4.CHARSET);
	}

	public void set(byte[] value)
	{
		assign(value);
	}
}
