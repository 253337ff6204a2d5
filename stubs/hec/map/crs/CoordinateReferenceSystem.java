// Stand-in for the outside class hec.map.crs.CoordinateReferenceSystem: a coordinate system, kept as its WKT text.
package hec.map.crs;

public class CoordinateReferenceSystem
{
	private final String _wkt;

	CoordinateReferenceSystem(String wkt)
	{
		_wkt = wkt;
	}

	public String toWKT()
	{
		return _wkt;
	}
}
