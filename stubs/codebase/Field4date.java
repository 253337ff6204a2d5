// Stand-in for the outside class codebase.Field4date (CodeBase dBASE engine): a date field.
package codebase;

import java.util.Date;

public class Field4date extends Field4
{
	public Field4date(Data4 data, String name)
	{
		super(data, name);
	}

	/** @return the day at midnight, or null when blank */
	public Date get()
	{
		return (Date) value();
	}

	public void set(Date value)
	{
		assign(value);
	}
}
