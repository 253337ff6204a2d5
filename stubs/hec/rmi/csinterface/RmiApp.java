// Stand-in for the outside remote interface hec.rmi.csinterface.RmiApp (the application server): the members the project calls.
package hec.rmi.csinterface;

public interface RmiApp extends java.rmi.Remote
{
	default java.lang.String[] getBindingSites() throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String getError() throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.csinterface.RmiFileManager getFileManager() throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.csinterface.RMIScheduler getScheduler() throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String getServerProperty(java.lang.Object a0) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String getServerProperty(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	/** The server's time zone: the local server runs on this machine. */
	default java.util.TimeZone getTimeZone() throws java.rmi.RemoteException
	{
		return java.util.TimeZone.getDefault();
	}
	default java.util.Vector getWatershedLocations(boolean a0) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getWorkspaces(java.lang.String a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.rmi.csinterface.RmiWorkspace newWorkspace(java.lang.String a0, hec.io.Identifier a1, java.lang.String a2, int a3, int a4) throws java.rmi.RemoteException, hec.lang.WorkspaceExistsException
	{
		return null;
	}
	default hec.rmi.csinterface.RmiWorkspace openWorkspace(java.lang.String a0, hec.io.Identifier a1, java.lang.String a2, hec.server.RemoteWrapper a3) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String parsePathName(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	default void setError(java.lang.String a0) throws java.rmi.RemoteException
	{
	}
	default void setWatershedLocations(java.util.Vector a0) throws java.rmi.RemoteException
	{
	}
}
