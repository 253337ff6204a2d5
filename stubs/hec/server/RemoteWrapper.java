// Stand-in for the outside class hec.server.RemoteWrapper: holds a server or callback object under a name. In the
// stand-alone client the objects live in the same JVM, so the wrapper hands them on directly.
package hec.server;

import hec.rmi.server.SinglePortRangedServerSocketFactory;

import java.io.Serializable;
import java.rmi.server.RMIClientSocketFactory;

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
}
