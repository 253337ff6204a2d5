// Stand-in for the outside class hec.server.RemoteWrapper: holds a server or callback object under a name. In the
// stand-alone client the objects live in the same JVM, so the wrapper hands them on directly; sent to another JVM it
// carries the object's RMI stub (a remote object is exported then) or a copy of a serializable one.
package hec.server;

import hec.rmi.server.SinglePortRangedServerSocketFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;

public class RemoteWrapper implements Serializable
{
	private static SinglePortRangedServerSocketFactory _serverSocketFactory;
	private static RMIClientSocketFactory _clientSocketFactory;
	public transient Object remote;
	private String _name;
	private boolean _exported;

	public RemoteWrapper()
	{
	}

	public RemoteWrapper(Object remote)
	{
		this.remote = remote;
	}

	public static void setServerSocketFactory(SinglePortRangedServerSocketFactory factory)
	{
		_serverSocketFactory = factory;
	}

	public static void setClientSocketFactory(RMIClientSocketFactory factory)
	{
		_clientSocketFactory = factory;
	}

	public Object getRemote()
	{
		return remote;
	}

	public void setRemote(Object remote)
	{
		this.remote = remote;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public boolean getExported()
	{
		return _exported;
	}

	public void setExported(boolean exported)
	{
		_exported = exported;
	}

	/** The stub of the remote object, which is exported when it is not yet (one caller at a time). */
	public static synchronized Remote export(Remote remote) throws java.rmi.RemoteException
	{
		try
		{
			return RemoteObject.toStub(remote);
		}
		catch (NoSuchObjectException e)
		{
			return UnicastRemoteObject.exportObject(remote, 0);
		}
	}

	/**
	 * Exports the remote object when the one handing it out is exported, so that a client over RMI gets its stub;
	 * the stand-alone client gets the object itself. @return the object
	 */
	public static <T extends Remote> T exportWith(Remote owner, T remote) throws java.rmi.RemoteException
	{
		try
		{
			RemoteObject.toStub(owner);
		}
		catch (NoSuchObjectException e)
		{
			return remote;
		}
		export(remote);
		return remote;
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.defaultWriteObject();
		out.writeObject(remote instanceof Remote ? export((Remote) remote) : remote instanceof Serializable ? remote : null);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		remote = in.readObject();
	}
}
