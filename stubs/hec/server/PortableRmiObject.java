// Stand-in for the outside class hec.server.PortableRmiObject: the members the project calls.
package hec.server;

public class PortableRmiObject
{
	public static java.rmi.server.RMIClientSocketFactory getStaticClientSocketFactory()
	{
		return null;
	}
	public static void setServerSocketFactory(hec.rmi.server.SinglePortRangedServerSocketFactory factory)
	{
	}
}
