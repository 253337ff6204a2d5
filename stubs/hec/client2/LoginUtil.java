// Stand-in for the outside class hec.client2.LoginUtil: the members the project calls.
package hec.client2;

public class LoginUtil
{
	public static hec.callback.services.ClientCallbackService createClientCallbackService(hec.security.UserProfile a0)
	{
		return null;
	}
	public static hec.csinterface.RmiLogin lookupLoginServer(java.lang.String a0)
	{
		return null;
	}
}
