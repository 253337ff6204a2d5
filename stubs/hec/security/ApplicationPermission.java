// Stand-in for the outside class hec.security.ApplicationPermission: the members the project calls.
package hec.security;

public class ApplicationPermission
{
	public static int ALL_PERMISSION;
}
