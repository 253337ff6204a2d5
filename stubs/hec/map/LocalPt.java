// Stand-in for the outside class hec.map.LocalPt: the members the project calls.
package hec.map;

public class LocalPt
{
	public int x;
	public int y;
}
