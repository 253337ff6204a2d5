// Stand-in for the outside interface hec.rmi.csinterface.RmiDataListContainer: a server workspace's data lists, one
// for each object class (the members the project calls).
package hec.rmi.csinterface;

public interface RmiDataListContainer extends java.rmi.Remote
{
	/** @return the lists made so far, by object class */
	java.lang.Object getDataLists() throws java.rmi.RemoteException;

	/** @return the list of that object class */
	RmiDataList getDataList(String objClass) throws java.rmi.RemoteException;
}
