// Stand-in for the outside class hec.security.ApplicationPermissionCollection: the permission levels a user holds.
package hec.security;

import java.util.ArrayList;
import java.util.List;

public class ApplicationPermissionCollection implements java.io.Serializable
{
	private final List<Integer> _permissions = new ArrayList<>();

	public void add(int permission)
	{
		_permissions.add(permission);
	}

	int highest()
	{
		int h = 0;
		for (int p : _permissions)
		{
			h = Math.max(h, p);
		}
		return h;
	}
}
