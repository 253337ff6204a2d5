// Stand-in for the outside class hec.map.MapObject: a map layer of a workspace, known by its map identifier. The
// plain map does not read the map file's contents, so there is nothing to unload.
package hec.map;

public class MapObject
{
	private final MapIdentifier _mapId;

	public MapObject(MapIdentifier mapId)
	{
		_mapId = mapId;
	}
	public hec.map.MapIdentifier getMapIdentifier()
	{
		return _mapId;
	}
	/** @return whether the identifier names this map's file */
	public boolean mapIdentifierEquals(hec.map.MapIdentifier mapId)
	{
		return mapId != null && rma.util.RMAIO.pathsEqual(mapId.getPath(), _mapId.getPath());
	}
	public void unload()
	{
	}
}
