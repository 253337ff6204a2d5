// Stand-in for the outside class hec.map.WorldLine: a polyline in map coordinates. Its coordinate runs from 0 at the
// first point to 1 at the last, in proportion to the length along the line.
package hec.map;

import java.util.Vector;

public class WorldLine
{
	public Vector pts = new Vector();

	public WorldPt getFirstPt()
	{
		return pts.isEmpty() ? null : (WorldPt) pts.firstElement();
	}

	public WorldPt getLastPt()
	{
		return pts.isEmpty() ? null : (WorldPt) pts.lastElement();
	}

	/** Nothing is cached, so there is nothing to drop. */
	public void invalidate()
	{
	}

	/** Coordinate of the nearest place on the line, or NEGATIVE_INFINITY for a line of no length. */
	public double getCoordAtLocation(WorldPt wpt)
	{
		double[] r = nearest(wpt, new WorldPt());
		return r == null ? Double.NEGATIVE_INFINITY : r[1];
	}

	public double getNearestLocation(WorldPt wpt, WorldPt best)
	{
		double d = getNearestLocationSigned(wpt, best);
		return d == Double.NEGATIVE_INFINITY ? d : Math.abs(d);
	}

	/** Distance to the nearest place on the line (returned in best), negative when wpt lies to its right. */
	public double getNearestLocationSigned(WorldPt wpt, WorldPt best)
	{
		double[] r = nearest(wpt, best);
		return r == null ? Double.NEGATIVE_INFINITY : r[0];
	}

	public boolean nearPt(WorldPt wpt, double tol)
	{
		double d = getNearestLocation(wpt, new WorldPt());
		return d != Double.NEGATIVE_INFINITY && d <= tol;
	}

	/** {signed distance, coordinate} of the nearest place on the line, or null when the line has no length. */
	private double[] nearest(WorldPt wpt, WorldPt best)
	{
		double total = 0, along = 0, bestDist = Double.MAX_VALUE, sign = 1;
		for (int i = 1; i < pts.size(); ++i)
		{
			WorldPt a = (WorldPt) pts.get(i - 1), b = (WorldPt) pts.get(i);
			double dx = b.e - a.e, dn = b.n - a.n, len = Math.hypot(dx, dn);
			double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((wpt.e - a.e) * dx + (wpt.n - a.n) * dn) / (len * len)));
			double pe = a.e + t * dx, pn = a.n + t * dn, d = Math.hypot(wpt.e - pe, wpt.n - pn);
			if (d < bestDist)
			{
				bestDist = d;
				along = total + t * len;
				best.e = pe;
				best.n = pn;
				sign = dx * (wpt.n - a.n) - dn * (wpt.e - a.e) < 0 ? -1 : 1;
			}
			total += len;
		}
		return total == 0 ? null : new double[] {sign * bestDist, along / total};
	}
}
