// Stand-in for the outside class hec.rmi.Naming: the members the project calls.
package hec.rmi;

public class Naming
{
	public static java.lang.Object lookup(java.lang.String a0)
	{
		return null;
	}
}
