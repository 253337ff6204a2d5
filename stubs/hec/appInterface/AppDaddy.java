// Stand-in for the outside class hec.appInterface.AppDaddy: the members the project calls.
package hec.appInterface;

public class AppDaddy
{
	public static hec.appInterface.Application getApp()
	{
		return null;
	}
}
