// Stand-in for the outside interface hec.map.MapObjectInterface: an object shown as a map, known by its map identifier.
package hec.map;

public interface MapObjectInterface
{
	hec.map.MapIdentifier getMapIdentifier();
}
