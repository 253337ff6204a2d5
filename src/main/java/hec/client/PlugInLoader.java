package hec.client;

/** Loads the client's plug-ins when the main window is set; the stand-alone client lists none. */
public class PlugInLoader
{
	/**
	 * Does nothing, so no plug-ins are loaded.
	 */
	public static void loadPlugIns()
	{
	}
}
