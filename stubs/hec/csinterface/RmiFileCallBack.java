// Stand-in for the outside remote interface hec.csinterface.RmiFileCallBack: a client's callback that a server file
// keeps and tells of the file's events ("<path>|Unlocked|<user>").
package hec.csinterface;

public interface RmiFileCallBack extends java.rmi.Remote
{
	void notify(java.lang.String message) throws java.rmi.RemoteException;
}
