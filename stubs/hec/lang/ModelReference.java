// Stand-in for the outside class hec.lang.ModelReference: the members the project calls.
package hec.lang;

public class ModelReference
{
	public java.lang.String className;
	public int newId;
	public java.lang.String wkspName;
}
