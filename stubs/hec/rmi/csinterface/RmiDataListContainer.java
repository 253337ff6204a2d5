// Stand-in for the outside class hec.rmi.csinterface.RmiDataListContainer: the members the project calls.
package hec.rmi.csinterface;

public class RmiDataListContainer
{
	public java.lang.Object getDataLists() throws java.rmi.RemoteException
	{
		return null;
	}
}
