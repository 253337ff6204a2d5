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
	default java.lang.String getServerProperty(java.lang.Object name) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String getServerProperty(java.lang.String name) throws java.rmi.RemoteException
	{
		return null;
	}
	/** The server's time zone: the local server runs on this machine. */
	default java.util.TimeZone getTimeZone() throws java.rmi.RemoteException
	{
		return java.util.TimeZone.getDefault();
	}
	default java.util.Vector getWatershedLocations(boolean all) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getWorkspaces(java.lang.String user, java.lang.String directory) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.rmi.csinterface.RmiWorkspace newWorkspace(java.lang.String user, hec.io.Identifier id, java.lang.String directory, int unitSystem, int gmtOffset) throws java.rmi.RemoteException, hec.lang.WorkspaceExistsException
	{
		return null;
	}
	default hec.rmi.csinterface.RmiWorkspace openWorkspace(java.lang.String user, hec.io.Identifier id, java.lang.String bindingSite, hec.server.RemoteWrapper callBack) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String parsePathName(java.lang.String path) throws java.rmi.RemoteException
	{
		return null;
	}
	default void setError(java.lang.String error) throws java.rmi.RemoteException
	{
	}
	default void setWatershedLocations(java.util.Vector locations) throws java.rmi.RemoteException
	{
	}
}
