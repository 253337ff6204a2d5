// Stand-in for hec.lang.NamedType (outside base library): an object with a name and a type, the object editor panels fill and save.
package hec.lang;

import java.io.Serializable;

public abstract class NamedType implements Serializable
{
	private int _index;

	/** @return the object's position among its kind */
	public int getIndex()
	{
		return _index;
	}
}
