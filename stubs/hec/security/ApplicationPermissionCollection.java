// Stand-in for the outside class hec.security.ApplicationPermissionCollection: the members the project calls.
package hec.security;

public class ApplicationPermissionCollection
{
	public java.lang.Object add(int a0)
	{
		return null;
	}
}
