// Stand-in for the outside class hec.map.MapObject: the members the project calls.
package hec.map;

public class MapObject
{
	public hec.map.MapIdentifier getMapIdentifier()
	{
		return null;
	}
	public boolean mapIdentifierEquals(hec.map.MapIdentifier a0)
	{
		return false;
	}
	public void unload()
	{
	}
}
