// Stand-in for the outside class hec.map.MapObjectFactory: the members the project calls.
package hec.map;

public class MapObjectFactory
{
	public static hec.map.MapObject newMapObject(hec.client.ClientWorkspace a0, hec.map.MapIdentifier a1)
	{
		return null;
	}
}
