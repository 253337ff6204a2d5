package hec.client;

public class PlugInLoader
{
	public static void loadPlugIns()
	{
	}
}
