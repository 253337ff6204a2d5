// Stand-in for the outside class hec.rmi.csinterface.RmiDataListContainer: a server workspace's data lists, one for
// each object class, each made when first asked for and kept in the workspace's directory.
package hec.rmi.csinterface;

import java.util.Hashtable;

public class RmiDataListContainer
{
	private final RmiWorkspace _workspace;
	private final Hashtable<String, RmiDataList> _lists = new Hashtable<>();

	public RmiDataListContainer(RmiWorkspace workspace)
	{
		_workspace = workspace;
	}

	/** @return the lists made so far, by object class */
	public java.lang.Object getDataLists() throws java.rmi.RemoteException
	{
		return _lists;
	}

	/** @return the list of that object class */
	public RmiDataList getDataList(String objClass) throws java.rmi.RemoteException
	{
		return _lists.computeIfAbsent(objClass, c -> new hec.server.RmiDataListImpl(_workspace, c));
	}
}
