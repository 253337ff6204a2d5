// Stand-in for the outside class hec.server.RmiFileManagerImpl: the members the project calls.
package hec.server;

public class RmiFileManagerImpl extends hec.csinterface.RmiFileManager
{
	public RmiFileManagerImpl(int a0) throws java.rmi.RemoteException
	{
	}
	public RmiFileManagerImpl()
	{
	}
}
