// Stand-in for the outside class hec.csinterface.RmiLogin: the members the project calls.
package hec.csinterface;

public class RmiLogin
{
	public hec.security.AuthenticationType getAuthenticationServiceType() throws java.rmi.RemoteException
	{
		return null;
	}
	public hec.security.EncryptionType getEncryptionType() throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.String getUserFullName(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public void logout(hec.security.UserProfile a0) throws java.rmi.RemoteException
	{
	}
	public void postAction(java.lang.String a0, hec.script.ScriptAction a1, hec.script.ScriptIdentifier a2) throws java.rmi.RemoteException
	{
	}
}
