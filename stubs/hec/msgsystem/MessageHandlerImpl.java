// Stand-in for the outside class hec.msgsystem.MessageHandlerImpl: the members the project calls.
package hec.msgsystem;

public class MessageHandlerImpl
{
	public MessageHandlerImpl(int level, hec.client.HecClientFrame frame) throws java.rmi.RemoteException
	{
	}
	public MessageHandlerImpl() throws java.rmi.RemoteException
	{
	}
	public void addRemoteWrapper(hec.server.RemoteWrapper wrapper)
	{
	}
	public void exportServer()
	{
	}
	public java.lang.Object setUI(hec.client.HecClientFrame frame)
	{
		return null;
	}
}
