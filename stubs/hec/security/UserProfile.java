// Stand-in for the outside class hec.security.UserProfile: the members the project calls.
package hec.security;

public class UserProfile
{
	public UserProfile(java.lang.String a0, java.lang.String a1, java.lang.String a2, hec.security.ApplicationPermissionCollection[] a3)
	{
	}
	public UserProfile()
	{
	}
	public java.lang.String getKey()
	{
		return null;
	}
	public java.lang.String getPassword()
	{
		return null;
	}
	public java.lang.String getUserDir()
	{
		return null;
	}
	public java.lang.String getUserFullName()
	{
		return null;
	}
	public java.lang.String getUserId()
	{
		return null;
	}
	public java.lang.String getUserName()
	{
		return null;
	}
	public java.util.Vector getUserTypes()
	{
		return null;
	}
}
