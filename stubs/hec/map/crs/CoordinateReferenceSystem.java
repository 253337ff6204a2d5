// Stand-in for the outside class hec.map.crs.CoordinateReferenceSystem: the members the project calls.
package hec.map.crs;

public class CoordinateReferenceSystem
{
	public java.lang.String toWKT()
	{
		return null;
	}
}
