// Stand-in for the outside class hec.appInterface.AppDaddy: hands out the running application, its main window and its open workspace.
package hec.appInterface;

public class AppDaddy
{
	private static hec.client.ClientApp _app;

	public static hec.appInterface.Application getApp()
	{
		return _app;
	}

	public static hec.map.appInterface.MapApplicationFrame getFrame()
	{
		return _app == null ? null : hec.client.ClientApp.frame();
	}

	public static hec.appInterface.Workspace getWorkspace()
	{
		return _app == null ? null : _app.getWorkspace();
	}

	public static void setApp(hec.client.ClientApp app)
	{
		_app = app;
	}
}
