// Stand-in for the outside client-application check (hec.lang): the program runs stand-alone, on local files.
package hec.lang;

public class ClientAppCheck
{
	/** @return false: there is no data server, files are local */
	public static boolean isNetworked()
	{
		return false;
	}

	/** @return false: no client program holds this one */
	public static boolean haveClientApp()
	{
		return false;
	}
}
