// Stand-in for the outside class hec.map.crs.CRS: the members the project calls.
package hec.map.crs;

public class CRS
{
	public static hec.map.crs.CRS getDefault()
	{
		return null;
	}
	public hec.map.crs.CoordinateReferenceSystem parseWkt(java.lang.String a0) throws hec.map.crs.CRSException
	{
		return null;
	}
}
