// Stand-in for the outside interface hec.rmi.csinterface.RmiDataList: the server's list of data objects (the members the project calls).
package hec.rmi.csinterface;

public interface RmiDataList extends java.rmi.Remote
{
	hec.rmi.csinterface.RmiWorkspace getWorkspace() throws java.rmi.RemoteException;

	/** The class name of the objects the list holds. */
	java.lang.String getDataListType() throws java.rmi.RemoteException;

	/** Reads the list again from its files. */
	boolean reload(String user) throws java.rmi.RemoteException;
}
