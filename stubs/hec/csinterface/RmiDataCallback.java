// Stand-in for the outside interface hec.csinterface.RmiDataCallback: the remote callback a server data list calls.
package hec.csinterface;

public interface RmiDataCallback extends java.rmi.Remote
{
	void notify(hec.event.AbstractDataEvent event) throws java.rmi.RemoteException;
}
