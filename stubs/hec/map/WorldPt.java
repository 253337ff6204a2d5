// Stand-in for the outside class hec.map.WorldPt: a point in map (world) coordinates, easting and northing.
package hec.map;

public class WorldPt implements Cloneable
{
	public double e;
	public double n;

	public WorldPt()
	{
	}

	public WorldPt(WorldPt p)
	{
		init(p);
	}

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

	@Override
	public boolean equals(Object o)
	{
		return o instanceof WorldPt && ((WorldPt) o).e == e && ((WorldPt) o).n == n;
	}

	@Override
	public int hashCode()
	{
		return Double.hashCode(e) * 31 + Double.hashCode(n);
	}
}
