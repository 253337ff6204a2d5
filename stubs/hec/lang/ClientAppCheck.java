// Stand-in for the outside client-application check (hec.lang): the program runs stand-alone, on local files.
package hec.lang;

public class ClientAppCheck
{
	/** @return false: there is no data server, files are local */
	public static boolean isNetworked()
	{
		return false;
	}

	private static boolean _haveClientApp;

	/** Set by the client program when it starts. */
	public static void setHaveClientApp(boolean haveClientApp)
	{
		_haveClientApp = haveClientApp;
	}

	public static boolean haveClientApp()
	{
		return _haveClientApp;
	}
}
