// Stand-in for the outside class hec.map.appInterface.MapApplicationFrame: the members the project calls.
package hec.map.appInterface;

public interface MapApplicationFrame
{
	default hec.map.appInterface.MapApplicationModule getCurrentModule()
	{
		return null;
	}
	default hec.map.MapPanel getMapPanel()
	{
		return null;
	}
}
