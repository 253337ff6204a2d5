// Stand-in for the outside class hec.map.MapScale: the members the project calls.
package hec.map;

public class MapScale
{
	public hec.map.WorldPt lp2wp(hec.map.LocalPt a0)
	{
		return null;
	}
	public void lp2wp(hec.map.LocalPt a0, hec.map.WorldPt a1)
	{
	}
	public void wp2lp(hec.map.WorldPt a0, hec.map.LocalPt a1)
	{
	}
}
