// Stand-in for the outside class hec.server.RmiFileCallBackImpl: the callback a manager or layer selector registers
// with its file; in the same JVM its remote reference is itself.
package hec.server;

public class RmiFileCallBackImpl extends hec.csinterface.RmiFileCallBack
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
		return new RemoteWrapper(this);
	}
}
