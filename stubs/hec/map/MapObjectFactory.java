// Stand-in for the outside class hec.map.MapObjectFactory: makes the map layer of a map file of a workspace.
package hec.map;

public class MapObjectFactory
{
	/** @return the map layer of the identifier's file; null without an identifier or path */
	public static hec.map.MapObject newMapObject(hec.client.ClientWorkspace workspace, hec.map.MapIdentifier mapId)
	{
		return mapId == null || mapId.getPath() == null ? null : new MapObject(mapId);
	}
}
