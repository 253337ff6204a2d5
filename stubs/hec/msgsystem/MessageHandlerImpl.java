// Stand-in for the outside class hec.msgsystem.MessageHandlerImpl: the members the project calls.
package hec.msgsystem;

public class MessageHandlerImpl
{
	public MessageHandlerImpl(int a0, hec.client.HecClientFrame a1) throws java.rmi.RemoteException
	{
	}
	public MessageHandlerImpl() throws java.rmi.RemoteException
	{
	}
	public void addRemoteWrapper(hec.server.RemoteWrapper a0)
	{
	}
	public void exportServer()
	{
	}
	public java.lang.Object setUI(hec.client.HecClientFrame a0)
	{
		return null;
	}
}
