// Stand-in for the outside remote interface hec.csinterface.RmiProgress: the display a server call reports its progress
// to (the client's RmiProgressImpl; a server in another JVM calls it over RMI). The members the project calls.
package hec.csinterface;

public interface RmiProgress extends java.rmi.Remote
{
	java.lang.Object printErrorMessage(java.lang.String a0) throws java.rmi.RemoteException;

	java.lang.Object printLogMessage(java.lang.String a0) throws java.rmi.RemoteException;

	java.lang.Object printMessage(java.lang.String a0) throws java.rmi.RemoteException;

	java.lang.Object printSeparator() throws java.rmi.RemoteException;

	java.lang.Object printStatus(java.lang.String a0) throws java.rmi.RemoteException;

	java.lang.Object printTableRow(boolean a0, java.lang.String a1) throws java.rmi.RemoteException;

	java.lang.Object printWarningMessage(java.lang.String a0) throws java.rmi.RemoteException;

	java.lang.Object runComplete(java.lang.Object a0) throws java.rmi.RemoteException;

	java.lang.Object setLineAttributes(hec.lang.HtmlAttributes a0) throws java.rmi.RemoteException;

	java.lang.Object setProgress(int a0) throws java.rmi.RemoteException;

	void setTaskNumber(int a0) throws java.rmi.RemoteException;
}
