// Stand-in for the outside class hec.security.UserProfile: who is logged in, with the permissions the login gave.
package hec.security;

import java.io.File;
import java.util.Vector;

public class UserProfile implements java.io.Serializable
{
	private final String _userName;
	private final String _password;
	private final String _fullName;
	private final ApplicationPermissionCollection[] _permissions;

	public UserProfile(String userName, String password, String fullName, ApplicationPermissionCollection[] permissions)
	{
		_userName = userName;
		_password = password;
		_fullName = fullName;
		_permissions = permissions;
	}

	public String getUserId()
	{
		return _userName;
	}

	public String getUserName()
	{
		return _userName;
	}

	public String getUserFullName()
	{
		return _fullName == null || _fullName.isEmpty() ? _userName : _fullName;
	}

	public String getPassword()
	{
		return _password;
	}

	/** The key that goes with the user id: none for a local login. */
	public String getKey()
	{
		return "";
	}

	/** The user's own directory: the home directory of a local user. */
	public String getUserDir()
	{
		return System.getProperty("user.home") + File.separator;
	}

	/** The kinds of user this profile is: one per permission collection. */
	public Vector getUserTypes()
	{
		Vector types = new Vector();
		for (int i = 0; _permissions != null && i < _permissions.length; i++)
		{
			types.add(_permissions[i]);
		}
		return types;
	}
}
