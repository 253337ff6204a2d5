// Stand-in for the outside class hec.map.transform.CoordinateInfo: the members the project calls (kept with a workspace, in its .wksp).
package hec.map.transform;

public class CoordinateInfo implements java.io.Serializable
{
}
