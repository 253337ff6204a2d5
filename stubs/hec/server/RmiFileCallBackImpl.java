// Stand-in for the outside class hec.server.RmiFileCallBackImpl: the callback a manager or layer panel hands to its
// file on the server; in the same JVM its remote reference is itself, a networked client exports it over RMI.
package hec.server;

public class RmiFileCallBackImpl implements hec.csinterface.RmiFileCallBack
{
	public RmiFileCallBackImpl(hec.model.Manager manager) throws java.rmi.RemoteException
	{
		this();
	}
	public RmiFileCallBackImpl(hec.client.HecLayerSelectorTreePanel panel) throws java.rmi.RemoteException
	{
		this();
	}
	public RmiFileCallBackImpl() throws java.rmi.RemoteException
	{
		if (hec.client.ClientApp.app() != null && hec.client.ClientApp.app().isNetworked())
		{
			RemoteWrapper.export(this);
		}
	}
	/** The wrapper that hands this callback to the file. */
	public hec.server.RemoteWrapper getRemoteReference()
	{
		return new RemoteWrapper(this);
	}
}
