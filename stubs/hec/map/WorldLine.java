// Stand-in for the outside class hec.map.WorldLine: the members the project calls.
package hec.map;

public class WorldLine
{
	public double getCoordAtLocation(hec.map.WorldPt a0)
	{
		return 0;
	}
	public hec.map.WorldPt getFirstPt()
	{
		return null;
	}
	public hec.map.WorldPt getLastPt()
	{
		return null;
	}
	public double getNearestLocationSigned(hec.map.WorldPt a0, hec.map.WorldPt a1)
	{
		return 0;
	}
	public double getNearestLocation(hec.map.WorldPt a0, hec.map.WorldPt a1)
	{
		return 0;
	}
	public void invalidate()
	{
	}
	public boolean nearPt(hec.map.WorldPt a0, double a1)
	{
		return false;
	}
}
