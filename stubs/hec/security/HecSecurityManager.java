// Stand-in for the outside class hec.security.HecSecurityManager: the program's one holder of the user's
// permissions; a check answers the highest level the user holds.
package hec.security;

public class HecSecurityManager
{
	private static HecSecurityManager _manager;
	private ApplicationPermissionCollection[] _permissions;

	public HecSecurityManager(ApplicationPermissionCollection[] permissions)
	{
		_permissions = permissions;
		_manager = this;
	}

	public static HecSecurityManager getSecurityManager()
	{
		return _manager;
	}

	public void setPermissions(ApplicationPermissionCollection[] permissions)
	{
		_permissions = permissions;
	}

	/** The permission level the user holds for the module's action (the same for every module here). */
	public int checkPermission(String module, String action)
	{
		int level = 0;
		for (int i = 0; _permissions != null && i < _permissions.length; i++)
		{
			level = Math.max(level, _permissions[i].highest());
		}
		return level;
	}

	/** The permission level the user holds for the named action, such as "Scripting.ServerSide". */
	public int getActionForPermission(String permission)
	{
		return checkPermission(null, permission);
	}
}
