// Stand-in for the outside class hec.server.RmiWkspCallBackImpl: the callback a workspace registers with its server
// workspace; in the same JVM its remote reference is itself.
package hec.server;

public class RmiWkspCallBackImpl extends hec.rmi.csinterface.RmiWkspCallBack
{
	private hec.client.ClientWorkspace _workspace;

	public RmiWkspCallBackImpl(hec.client.ClientWorkspace workspace) throws java.rmi.RemoteException
	{
		_workspace = workspace;
	}
	public void exportServer()
	{
	}
	public hec.server.RemoteWrapper getRemoteReference()
	{
		return new RemoteWrapper(this);
	}
}
