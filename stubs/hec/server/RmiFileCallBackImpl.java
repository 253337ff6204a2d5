// Stand-in for the outside class hec.server.RmiFileCallBackImpl: the members the project calls.
package hec.server;

public class RmiFileCallBackImpl
{
	public RmiFileCallBackImpl(hec.model.Manager a0) throws java.rmi.RemoteException
	{
	}
	public RmiFileCallBackImpl(hec.client.HecLayerSelectorTreePanel a0) throws java.rmi.RemoteException
	{
	}
	public RmiFileCallBackImpl() throws java.rmi.RemoteException
	{
	}
	public hec.server.RemoteWrapper getRemoteReference()
	{
		return null;
	}
}
