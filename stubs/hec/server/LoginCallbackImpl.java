// Stand-in for the outside class hec.server.LoginCallbackImpl: the members the project calls.
package hec.server;

public class LoginCallbackImpl
{
	public LoginCallbackImpl(java.lang.String a0, hec.callback.services.ClientCallbackService a1)
	{
	}
	public LoginCallbackImpl()
	{
	}
	public javax.swing.JFrame getFrame()
	{
		return null;
	}
	public java.lang.String getUrl() throws java.rmi.RemoteException
	{
		return null;
	}
	public boolean ping()
	{
		return false;
	}
	public java.lang.Object postAction(hec.lang.Action a0, java.lang.Object a1)
	{
		return null;
	}
	public void postAlarmMessage(java.lang.String a0, java.awt.Color a1, java.awt.Color a2)
	{
	}
	public void postDataStreamStatus(java.lang.String a0, java.lang.String a1, java.awt.Color a2)
	{
	}
	public void postMessage(java.lang.String a0, java.lang.String a1, java.lang.String a2, int a3) throws java.rmi.RemoteException
	{
	}
	public java.lang.Object postSystemMessage(java.lang.String a0, int a1)
	{
		return null;
	}
	public void unbind() throws java.rmi.RemoteException
	{
	}
}
