// Stand-in for the outside class hec.lang.PasswordFileEntry: one user and password of a password file, with its id.
package hec.lang;

public class PasswordFileEntry
{
	private String _id;
	private String _userName;
	private String _password;

	public PasswordFileEntry(String userName, String password)
	{
		_userName = userName;
		_password = password;
	}

	public void setId(String id)
	{
		_id = id;
	}

	public String getId()
	{
		return _id;
	}

	public String getUserName()
	{
		return _userName;
	}

	public String getPassword()
	{
		return _password;
	}

	@Override
	public String toString()
	{
		return (_id == null ? "" : "Id=" + _id + " ") + "User=" + _userName + " Password=" + _password;
	}
}
