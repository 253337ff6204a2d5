// Stand-in for the outside class hec.rmi.csinterface.RmiApp: the members the project calls.
package hec.rmi.csinterface;

public class RmiApp
{
	public java.lang.String[] getBindingSites() throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.String getError() throws java.rmi.RemoteException
	{
		return null;
	}
	public hec.csinterface.RmiFileManager getFileManager() throws java.rmi.RemoteException
	{
		return null;
	}
	public hec.csinterface.RMIScheduler getScheduler() throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.String getServerProperty(java.lang.Object a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.String getServerProperty(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	/** The server's time zone: the local server runs on this machine. */
	public java.util.TimeZone getTimeZone() throws java.rmi.RemoteException
	{
		return java.util.TimeZone.getDefault();
	}
	public java.util.Vector getWatershedLocations(boolean a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.util.Vector getWorkspaces(java.lang.String a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return null;
	}
	public hec.rmi.csinterface.RmiWorkspace newWorkspace(java.lang.String a0, hec.io.Identifier a1, java.lang.String a2, int a3, int a4) throws java.rmi.RemoteException, hec.lang.WorkspaceExistsException
	{
		return null;
	}
	public hec.rmi.csinterface.RmiWorkspace openWorkspace(java.lang.String a0, hec.io.Identifier a1, java.lang.String a2, hec.server.RemoteWrapper a3) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.String parsePathName(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public void setError(java.lang.String a0) throws java.rmi.RemoteException
	{
	}
	public void setWatershedLocations(java.util.Vector a0) throws java.rmi.RemoteException
	{
	}
}
