// Stand-in for the outside class hec.server.RmiFileCallBackImpl: the callback a manager or layer panel hands to its
// file on the server and hands on what the file tells; in the same JVM its remote reference is itself, a networked
// client exports it over RMI.
package hec.server;

public class RmiFileCallBackImpl implements hec.csinterface.RmiFileCallBack
{
	private hec.csinterface.CallBackInterface _target;

	public RmiFileCallBackImpl(hec.model.Manager manager) throws java.rmi.RemoteException
	{
		this();
		_target = manager;
	}
	public RmiFileCallBackImpl(hec.client.HecLayerSelectorTreePanel panel) throws java.rmi.RemoteException
	{
		this();
		_target = panel;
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
	public void notify(String message)
	{
		if (_target != null)
		{
			_target.notify(message);
		}
	}
}
