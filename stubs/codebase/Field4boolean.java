// Stand-in for the outside class codebase.Field4boolean (CodeBase dBASE engine): a logical field.
package codebase;

public class Field4boolean extends Field4
{
	public Field4boolean(Data4 data, String name)
	{
		super(data, name);
	}

	/** A blank field is false. */
	public Boolean get()
	{
		return Boolean.TRUE.equals(value());
	}

	public void set(Boolean value)
	{
		assign(value);
	}
}
