// Stand-in for the outside class hec.map.MapObjectInterface: an object the map can show, known by its map identifier.
package hec.map;

public interface MapObjectInterface
{
	MapIdentifier getMapIdentifier();
}
