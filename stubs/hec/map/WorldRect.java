// Stand-in for the outside class hec.map.WorldRect: a rectangle in map coordinates (west, north, east, south).
package hec.map;

public class WorldRect implements java.io.Serializable
{
	public double west;
	public double north;
	public double east;
	public double south;

	public WorldRect()
	{
	}

	public WorldRect(double west, double north, double east, double south)
	{
		this.west = Math.min(west, east);
		this.east = Math.max(west, east);
		this.north = Math.max(north, south);
		this.south = Math.min(north, south);
	}

	/** The square of the given half width around the point. */
	public WorldRect(WorldPt center, double halfWidth)
	{
		this(center.e - halfWidth, center.n + halfWidth, center.e + halfWidth, center.n - halfWidth);
	}

	public boolean contains(WorldPt p)
	{
		return p.e >= west && p.e <= east && p.n >= south && p.n <= north;
	}
}
