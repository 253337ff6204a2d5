// Stand-in for the outside class hec.lang.UserId: the id of the user the program runs for, as the login set it
// (the system user until then).
package hec.lang;

public class UserId
{
	private static String _userId;
	private static Object _key;

	/** Takes the system user's name as the id when none is set; networked ids are not built here. */
	public static void buildUserId(boolean networked)
	{
		if (_userId == null)
		{
			_userId = System.getProperty("user.name");
		}
	}

	public static String getUserId()
	{
		buildUserId(false);
		return _userId;
	}

	public static void setUserId(String userId, Object key)
	{
		_userId = userId;
		_key = key;
	}
}
