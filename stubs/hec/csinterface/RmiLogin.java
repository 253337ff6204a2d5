// Stand-in for the outside remote interface hec.csinterface.RmiLogin: the login server (hec.server.LoginServerImpl)
// that signs users in, keeps the callbacks of the signed-in clients and passes messages and actions between them.
package hec.csinterface;

import java.rmi.RemoteException;

public interface RmiLogin extends java.rmi.Remote
{
	hec.security.AuthenticationType getAuthenticationServiceType() throws RemoteException;

	hec.security.EncryptionType getEncryptionType() throws RemoteException;

	java.lang.String getUserFullName(java.lang.String userId) throws RemoteException;

	/** The user's profile when the password is the user's, else a SecurityException with the reason. */
	hec.security.UserProfile login(java.lang.String user, java.lang.String password) throws RemoteException;

	void logout(hec.security.UserProfile profile) throws RemoteException;

	/** Keeps the callback of a signed-in client. */
	void addClient(java.lang.String user, LoginCallback callback) throws RemoteException;

	void removeClient(LoginCallback callback) throws RemoteException;

	/** The users signed in now. */
	java.lang.String[] getUsers() throws RemoteException;

	/** Posts the message to each client the user is signed in at; false when the user is signed in nowhere. */
	boolean sendMessage(java.lang.String fromUser, java.lang.String fromUrl, java.lang.String toUser,
		java.lang.String message, int messageType) throws RemoteException;

	/** Posts the action to the clients of the user ("all" for every client). */
	void postAction(java.lang.String toUser, hec.script.ScriptAction action, hec.script.ScriptIdentifier id)
		throws RemoteException;

	/** Sets a new password when the old one is the user's (password-file authentication only). */
	boolean resetPassword(java.lang.String user, java.lang.String oldPassword, java.lang.String newPassword)
		throws RemoteException;
}
