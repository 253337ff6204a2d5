package hec.client;

public class RmiProgressImpl
{
	public java.lang.Object _pd;
	public RmiProgressImpl(java.lang.Object a0) throws java.rmi.RemoteException
	{
	}
	public RmiProgressImpl(hec.client.HecClientFrame a0) throws java.rmi.RemoteException
	{
	}
	public RmiProgressImpl() throws java.rmi.RemoteException
	{
	}
	public void addRemoteWrapper(hec.server.RemoteWrapper a0)
	{
	}
	public java.lang.Object addRunObserver(hec.client.RunObserver a0)
	{
		return null;
	}
	public void exportServer()
	{
	}
	public void makeCall()
	{
	}
	public void openWorkspace(hec.io.Identifier a0, java.lang.Object a1, boolean a2, hec.rmi.csinterface.RmiApp a3, hec.server.RemoteWrapper a4)
	{
	}
	public void openWorkspace(hec.io.Identifier a0, java.lang.String a1, boolean a2, hec.rmi.csinterface.RmiApp a3, hec.server.RemoteWrapper a4)
	{
	}
}
