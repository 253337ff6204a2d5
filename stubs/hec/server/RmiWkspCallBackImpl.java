// Stand-in for the outside class hec.server.RmiWkspCallBackImpl: the members the project calls.
package hec.server;

public class RmiWkspCallBackImpl
{
	public RmiWkspCallBackImpl(hec.client.ClientWorkspace a0) throws java.rmi.RemoteException
	{
	}
	public RmiWkspCallBackImpl()
	{
	}
	public void exportServer()
	{
	}
	public hec.server.RemoteWrapper getRemoteReference()
	{
		return null;
	}
}
