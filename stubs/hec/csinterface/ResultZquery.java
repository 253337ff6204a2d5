// Stand-in for the outside class hec.csinterface.ResultZquery: the members the project calls.
package hec.csinterface;

public class ResultZquery
{
	public int getNumber() throws java.rmi.RemoteException
	{
		return 0;
	}
	public java.lang.String getText() throws java.rmi.RemoteException
	{
		return null;
	}
}
