// Stand-in for the outside class hec.lang.DataObjectReference: a reference from one data object to another, by the
// other's id and class (the members the project calls).
package hec.lang;

public class DataObjectReference
{
	public long id;
	public String className;

	public DataObjectReference(long id, String className)
	{
		this.id = id;
		this.className = className;
	}
}
