// Stand-in for the outside class hec.callback.util.CallbackLookupUtil: finds the callback service of a networked
// client. The stand-in server hands out no handles, so the one service is plain RMI: the client's callback is
// exported, the server lists call it through its stub, and shutting the service down unexports it.
package hec.callback.util;

import hec.callback.services.generic.ClientFactory;
import hec.callback.services.generic.ClientService;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class CallbackLookupUtil
{
	private static final ClientFactory<Object> RMI_CALLBACKS = (handle, callBack, type) -> {
		try
		{
			hec.server.RemoteWrapper.export((Remote) callBack);
		}
		catch (RemoteException e)
		{
			System.out.println("CallbackLookupUtil: cannot export the callback " + e);
		}
		return new ClientService<Object>()
		{
			@Override
			public void shutdown()
			{
				try
				{
					UnicastRemoteObject.unexportObject((Remote) callBack, true);
				}
				catch (NoSuchObjectException e)
				{
					// not exported
				}
			}
		};
	};

	/** @return the callback service for the name (the same for each) */
	public static <T> T findInstance(java.lang.String name, java.lang.Class<T> type)
	{
		return type.cast(RMI_CALLBACKS);
	}
}
