// Stand-in for the outside class hec.serversuite.ServerSuiteUtil: the members the project calls.
package hec.serversuite;

public class ServerSuiteUtil
{
	public static hec.csinterface.DSSManager getDssManager()
	{
		return null;
	}
	/** No server suite runs beside this program: null, and callers read local files. */
	public static hec.appInterface.FileOpener getRemoteFileOpener()
	{
		return null;
	}
	/** No server suite runs beside this program: null, and callers check the local disk. */
	public static hec.csinterface.RmiFileManager getFileManager()
	{
		return null;
	}
}
