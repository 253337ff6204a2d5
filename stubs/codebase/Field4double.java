// Stand-in for the outside class codebase.Field4double (CodeBase dBASE engine): a number field.
package codebase;

public class Field4double extends Field4
{
	public Field4double(Data4 data, String name)
	{
		super(data, name);
	}

	/** @throws NumberFormatException when the field is blank */
	public Double get()
	{
		Object v = value();
		if (v == null) throw new NumberFormatException("blank number in field " + name());
		return v instanceof Double ? (Double) v : Double.valueOf(v.toString().trim());
	}

	public void set(Double value)
	{
		assign(value);
	}
}
