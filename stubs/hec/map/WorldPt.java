// Stand-in for the outside class hec.map.WorldPt: the members the project calls.
package hec.map;

public class WorldPt implements java.lang.Cloneable
{
	public double e;
	public double n;
	public java.lang.Object clone()
	{
		return null;
	}
	public double distToPoint(hec.map.WorldPt a0)
	{
		return 0;
	}
	public double distToPoint(java.lang.Object a0)
	{
		return 0;
	}
	public void init(hec.map.WorldPt a0)
	{
	}
}
