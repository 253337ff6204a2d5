// Stand-in for the outside class hec.serversuite.ServerSuiteUtil: the members the project calls.
package hec.serversuite;

public class ServerSuiteUtil
{
	public static hec.csinterface.DSSManager getDssManager()
	{
		return null;
	}
}
