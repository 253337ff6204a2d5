// Stand-in for hec.lang.NamedType (outside base library): an object with a name and a type, the object editor panels fill and save.
package hec.lang;

import java.io.Serializable;

public abstract class NamedType implements Serializable
{
	private int _index;
	private String _name;
	private String _description;	// the kind of object, as a chooser may show it

	public NamedType()
	{
	}

	public NamedType(String name, String description)
	{
		_name = name;
		_description = description;
	}

	public String getName()
	{
		return _name;
	}

	/** @return the object's position among its kind */
	public int getIndex()
	{
		return _index;
	}
}
