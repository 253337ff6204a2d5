// Stand-in for the outside class hec.rmi.csinterface.HecRmiWorkspace: the members the project calls.
package hec.rmi.csinterface;

public class HecRmiWorkspace
{
	public hec.rmi.csinterface.RmiWorkspace getBaseWorkspace() throws java.rmi.RemoteException
	{
		return null;
	}
}
