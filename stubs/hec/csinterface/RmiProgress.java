// Stand-in for the outside remote interface hec.csinterface.RmiProgress: the display a server call reports its progress
// to (the client's RmiProgressImpl; a server in another JVM calls it over RMI). The members the project calls.
package hec.csinterface;

public interface RmiProgress extends java.rmi.Remote
{
	java.lang.Object printErrorMessage(java.lang.String msg) throws java.rmi.RemoteException;

	java.lang.Object printLogMessage(java.lang.String msg) throws java.rmi.RemoteException;

	java.lang.Object printMessage(java.lang.String msg) throws java.rmi.RemoteException;

	java.lang.Object printSeparator() throws java.rmi.RemoteException;

	java.lang.Object printStatus(java.lang.String msg) throws java.rmi.RemoteException;

	java.lang.Object printTableRow(boolean isHeader, java.lang.String tableRow) throws java.rmi.RemoteException;

	java.lang.Object printWarningMessage(java.lang.String msg) throws java.rmi.RemoteException;

	java.lang.Object runComplete(java.lang.Object result) throws java.rmi.RemoteException;

	java.lang.Object setLineAttributes(hec.lang.HtmlAttributes attributes) throws java.rmi.RemoteException;

	java.lang.Object setProgress(int progress) throws java.rmi.RemoteException;

	void setTaskNumber(int taskNumber) throws java.rmi.RemoteException;
}
