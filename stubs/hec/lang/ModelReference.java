// Stand-in for the outside class hec.lang.ModelReference: where a model alternative is: the model workspace, the
// manager class, the index of the alternative it was copied from (id) and the index of its own copy (newId).
package hec.lang;

public class ModelReference implements java.io.Serializable
{
	public java.lang.String className;
	public int id;
	public int newId;
	public java.lang.String wkspName;

	@Override
	public String toString()
	{
		return wkspName + ":" + className + ":" + id + ":" + newId;
	}
}
