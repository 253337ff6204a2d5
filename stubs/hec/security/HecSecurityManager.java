// Stand-in for the outside class hec.security.HecSecurityManager: the members the project calls.
package hec.security;

public class HecSecurityManager
{
	public HecSecurityManager(hec.security.ApplicationPermissionCollection[] a0)
	{
	}
	public HecSecurityManager()
	{
	}
	public int checkPermission(java.lang.String a0, java.lang.String a1)
	{
		return 0;
	}
	public static hec.security.HecSecurityManager getSecurityManager()
	{
		return null;
	}
	public void setPermissions(hec.security.ApplicationPermissionCollection[] a0)
	{
	}
}
