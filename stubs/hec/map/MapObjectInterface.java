// Stand-in for the outside class hec.map.MapObjectInterface: the members the project calls.
package hec.map;

public interface MapObjectInterface
{
}
