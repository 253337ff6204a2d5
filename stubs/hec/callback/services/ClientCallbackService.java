// Stand-in for the outside class hec.callback.services.ClientCallbackService: exports a client's login callbacks over
// RMI and attaches them to the login server, which then posts messages and alarms to them.
package hec.callback.services;

import hec.csinterface.LoginCallback;
import hec.csinterface.RmiLogin;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

public class ClientCallbackService
{
	private final RmiLogin _loginServer;
	private final String _user;
	private final List<LoginCallback> _callbacks = new ArrayList<>();

	public ClientCallbackService(RmiLogin loginServer, String user)
	{
		_loginServer = loginServer;
		_user = user;
	}

	public void addCallbackNotification(LoginCallback callback)
	{
		_callbacks.add(callback);
	}

	public void attachToServer() throws RemoteException
	{
		for (LoginCallback callback : _callbacks)
		{
			_loginServer.addClient(_user, (LoginCallback) hec.server.RemoteWrapper.export(callback));
		}
	}

	public void detach(LoginCallback callback) throws RemoteException
	{
		_loginServer.removeClient((LoginCallback) UnicastRemoteObject.toStub(callback));
		UnicastRemoteObject.unexportObject(callback, true);
	}
}
