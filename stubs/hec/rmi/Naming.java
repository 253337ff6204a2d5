// Stand-in for the outside class hec.rmi.Naming: looks a server object up by its URL (//host:port/name) in that
// host's RMI registry.
package hec.rmi;

public class Naming
{
	public static java.lang.Object lookup(java.lang.String url)
		throws java.rmi.RemoteException, java.rmi.NotBoundException, java.net.MalformedURLException
	{
		return java.rmi.Naming.lookup(url);
	}
}
