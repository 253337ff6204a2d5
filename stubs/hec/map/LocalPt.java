// Stand-in for the outside class hec.map.LocalPt: a point in screen (pixel) coordinates of the map.
package hec.map;

public class LocalPt
{
	public int x;
	public int y;
}
