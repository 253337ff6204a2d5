// Stand-in for the outside class hec.server.RmiAppImpl: the members the project calls.
package hec.server;

public class RmiAppImpl extends hec.rmi.csinterface.RmiApp
{
	public RmiAppImpl(int a0) throws java.rmi.RemoteException
	{
	}
	public RmiAppImpl()
	{
	}
	public void setFileManager(hec.server.RemoteWrapper a0)
	{
	}
}
