// Stand-in for the server's data-list container (hec.rmi.csinterface.RmiDataListContainer): a server workspace's data
// lists, one for each object class, each made when first asked for and kept in the workspace's directory. Served over
// RMI with its workspace, it serves the lists it hands out too.
package hec.server;

import hec.rmi.csinterface.RmiDataList;
import hec.rmi.csinterface.RmiDataListContainer;
import hec.rmi.csinterface.RmiWorkspace;

import java.util.Hashtable;

public class RmiDataListContainerImpl implements RmiDataListContainer
{
	private final RmiWorkspace _workspace;
	private final Hashtable<String, RmiDataList> _lists = new Hashtable<>();

	public RmiDataListContainerImpl(RmiWorkspace workspace)
	{
		_workspace = workspace;
	}

	@Override
	public Object getDataLists() throws java.rmi.RemoteException
	{
		for (RmiDataList list : _lists.values())
		{
			RemoteWrapper.exportWith(this, list);
		}
		return _lists;
	}

	@Override
	public RmiDataList getDataList(String objClass) throws java.rmi.RemoteException
	{
		return RemoteWrapper.exportWith(this, _lists.computeIfAbsent(objClass, c -> new RmiDataListImpl(_workspace, c)));
	}
}
