// Stand-in for the outside interface hec.map.appInterface.MapApplicationFrame: the members the project calls (the client's main window implements them).
package hec.map.appInterface;

public interface MapApplicationFrame
{
	hec.map.appInterface.MapApplicationModule getCurrentModule();

	hec.map.MapPanel getMapPanel();

	/** Adds a map chosen in a file dialog owned by the frame given to the workspace. */
	boolean addMap(java.awt.Frame frame);
}
