// Stand-in for the outside class hec.map.appInterface.MapWorkspace: the members the project calls.
package hec.map.appInterface;

public interface MapWorkspace extends hec.appInterface.Workspace
{
	default boolean addMap(hec.map.MapIdentifier a0)
	{
		return false;
	}
}
