// Stand-in for the outside remote interface hec.csinterface.LoginCallback: what the login server calls on a signed-in
// client (the members of the project's ClientLoginCallbackImpl_Stub).
package hec.csinterface;

import java.rmi.RemoteException;

public interface LoginCallback extends java.rmi.Remote
{
	java.lang.String getUrl() throws RemoteException;

	boolean ping() throws RemoteException;

	void postAction(hec.lang.Action action, java.lang.Object o) throws RemoteException;

	void postMessage(java.lang.String fromUser, java.lang.String fromUrl, java.lang.String msg, int msgType)
		throws RemoteException;

	void postSystemMessage(java.lang.String msg, int msgType) throws RemoteException;

	void unbind() throws RemoteException;
}
