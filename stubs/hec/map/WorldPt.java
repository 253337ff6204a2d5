// Stand-in for the outside class hec.map.WorldPt: a point in map (world) coordinates, easting and northing.
package hec.map;

public class WorldPt implements Cloneable
{
	public double e;
	public double n;

	@Override
	public Object clone()
	{
		WorldPt p = new WorldPt();
		p.init(this);
		return p;
	}

	public void init(WorldPt p)
	{
		e = p.e;
		n = p.n;
	}

	public double distToPoint(WorldPt p)
	{
		return Math.hypot(e - p.e, n - p.n);
	}
}
