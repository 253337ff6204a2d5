// Stand-in for the outside class hec.server.RmiFileCallBackImpl: the callback a manager (or the layer selector)
// registers with the file it was read from; the stand-in server calls nobody back.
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
	/** The wrapper that hands this callback to the file. */
	public hec.server.RemoteWrapper getRemoteReference()
	{
		return new RemoteWrapper(this);
	}
}
