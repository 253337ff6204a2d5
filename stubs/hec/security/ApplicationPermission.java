// Stand-in for the outside class hec.security.ApplicationPermission: permission levels of a program's modules,
// from none (0) to all (4; 3 is write, 4 configure).
package hec.security;

public class ApplicationPermission
{
	public static final int ALL_PERMISSION = 4;
}
