// Stand-in for the outside class hec.csinterface.RmiProgress: the members the project calls.
package hec.csinterface;

public class RmiProgress
{
	public java.lang.Object printErrorMessage(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.Object printLogMessage(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.Object printMessage(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.Object printSeparator() throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.Object printStatus(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.Object printTableRow(boolean a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.Object printWarningMessage(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.Object runComplete(java.lang.Object a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.Object setLineAttributes(hec.lang.HtmlAttributes a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.Object setProgress(int a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public void setTaskNumber(int a0) throws java.rmi.RemoteException
	{
	}
}
