// Stand-in for the outside class hec.map.transform.CoordinateInfo: the members the project calls.
package hec.map.transform;

public class CoordinateInfo
{
}
