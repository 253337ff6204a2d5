// Stand-in for the outside class hec.lang.UserId: the members the project calls.
package hec.lang;

public class UserId
{
	public static void buildUserId(boolean a0)
	{
	}
	public static java.lang.String getUserId()
	{
		return null;
	}
	public static void setUserId(java.lang.String a0, java.lang.Object a1)
	{
	}
}
