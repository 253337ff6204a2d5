// Stand-in for the outside class hec.server.RmiDataCallbackImpl: the callback a client data list registers with its
// server list; in the same JVM its remote reference is itself, and it hands each event to the list.
package hec.server;

public class RmiDataCallbackImpl implements hec.csinterface.RmiDataCallback
{
	private final hec.csinterface.DataCallBack _callBack;

	public RmiDataCallbackImpl(hec.csinterface.DataCallBack callBack) throws java.rmi.RemoteException
	{
		_callBack = callBack;
	}

	@Override
	public void notify(hec.event.AbstractDataEvent event)
	{
		_callBack.notify(event);
	}

	public RemoteWrapper getRemoteReference()
	{
		return new RemoteWrapper(this);
	}
}
