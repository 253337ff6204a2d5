// Stand-in for the outside interface hec.map.appInterface.MapWorkspace: the members the project calls (the client workspace implements them).
package hec.map.appInterface;

public interface MapWorkspace extends hec.appInterface.Workspace
{
	boolean addMap(hec.map.MapIdentifier mapId);
}
