// Stand-in for the outside class hec.client2.LoginUtil: finds the login server by its URL and makes the service that
// attaches a client's callbacks to it.
package hec.client2;

import hec.callback.services.ClientCallbackService;
import hec.csinterface.RmiLogin;

public class LoginUtil
{
	private static RmiLogin _loginServer;

	public static ClientCallbackService createClientCallbackService(hec.security.UserProfile profile)
	{
		return new ClientCallbackService(_loginServer, profile.getUserName());
	}

	public static RmiLogin lookupLoginServer(String url) throws Exception
	{
		_loginServer = (RmiLogin) hec.rmi.Naming.lookup(url);
		return _loginServer;
	}
}
