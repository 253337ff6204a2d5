// Stand-in for the outside class hec.appInterface.AppDaddy: the members the project calls; it keeps the client application it is given.
package hec.appInterface;

public class AppDaddy
{
	public static hec.appInterface.Application getApp()
	{
		return null;
	}

	private static hec.client.ClientApp _app;

	/** The main window of the application that was set. */
	public static hec.map.appInterface.MapApplicationFrame getFrame()
	{
		return _app == null ? null : hec.client.ClientApp.frame();
	}

	public static hec.appInterface.Workspace getWorkspace()
	{
		return null;
	}

	public static void setApp(hec.client.ClientApp app)
	{
		_app = app;
	}
}
