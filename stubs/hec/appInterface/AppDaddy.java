// Stand-in for the outside class hec.appInterface.AppDaddy: the members the project calls.
package hec.appInterface;

public class AppDaddy
{
	public static hec.appInterface.Application getApp()
	{
		return null;
	}

	public static hec.map.appInterface.MapApplicationFrame getFrame()
	{
		return null;
	}

	public static hec.appInterface.Workspace getWorkspace()
	{
		return null;
	}

	public static void setApp(hec.client.ClientApp a0)
	{
	}
}
