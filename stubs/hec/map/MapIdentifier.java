// Stand-in for the outside class hec.map.MapIdentifier: the identifier of a map file of a workspace, with whether
// it is shown, whether a manager owns it and when it was last changed.
package hec.map;

public class MapIdentifier extends hec.io.Identifier
{
	private boolean _isManager;
	private boolean _mapShown;
	private long _modifiedTime;

	/** For the ASCII deserializer, which makes the objects it reads with their no-argument constructor. */
	public MapIdentifier()
	{
	}
	public MapIdentifier(hec.map.MapIdentifier mapId)
	{
		super(mapId);
		_isManager = mapId._isManager;
		_mapShown = mapId._mapShown;
		_modifiedTime = mapId._modifiedTime;
	}
	public MapIdentifier(hec.io.Identifier id)
	{
		super(id);
	}
	public MapIdentifier(java.lang.String path)
	{
		super(path);
	}
	/** Takes the path, names and open file of id (the cached file of the map), keeping the map's own settings. */
	public void setIdentifier(hec.io.Identifier id)
	{
		copy(id);
	}
	public void setIsManager(boolean isManager)
	{
		_isManager = isManager;
	}
	public void setMapShown(boolean mapShown)
	{
		_mapShown = mapShown;
	}
	public void setModifiedTime(long modifiedTime)
	{
		_modifiedTime = modifiedTime;
	}
}
