// Stand-in for the outside class hec.map.WorldRect: the members the project calls.
package hec.map;

public class WorldRect
{
	public WorldRect(hec.map.WorldPt a0, double a1)
	{
	}
	public WorldRect(double a0, double a1, double a2, double a3)
	{
	}
	public WorldRect()
	{
	}
	public boolean contains(hec.map.WorldPt a0)
	{
		return false;
	}
	public java.lang.Object contains(java.lang.Object a0)
	{
		return null;
	}
}
