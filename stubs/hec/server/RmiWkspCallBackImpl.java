// Stand-in for the outside class hec.server.RmiWkspCallBackImpl: the callback a workspace registers with its server
// workspace; in the same JVM its remote reference is itself, a networked client exports it over RMI.
package hec.server;

public class RmiWkspCallBackImpl implements hec.rmi.csinterface.RmiWkspCallBack
{
	private hec.client.ClientWorkspace _workspace;

	public RmiWkspCallBackImpl(hec.client.ClientWorkspace workspace) throws java.rmi.RemoteException
	{
		_workspace = workspace;
	}
	public void exportServer()
	{
		try
		{
			RemoteWrapper.export(this);
		}
		catch (java.rmi.RemoteException e)
		{
			System.out.println("RmiWkspCallBackImpl: cannot export the callback " + e);
		}
	}
	public hec.server.RemoteWrapper getRemoteReference()
	{
		return new RemoteWrapper(this);
	}
}
