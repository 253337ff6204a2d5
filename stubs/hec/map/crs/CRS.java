// Stand-in for the outside class hec.map.crs.CRS: the coordinate system factory; it parses WKT text into a
// coordinate system that keeps its text (no projection maths).
package hec.map.crs;

public class CRS
{
	private static final CRS DEFAULT = new CRS();

	public static CRS getDefault()
	{
		return DEFAULT;
	}

	/** WKT is a keyword with bracketed parameters, such as PROJCS["name",...]. */
	public CoordinateReferenceSystem parseWkt(String wkt) throws CRSException
	{
		String text = wkt == null ? "" : wkt.trim();
		if (!text.matches("(?s)[A-Z_]+\\[.*\\]"))
		{
			throw new CRSException("Not a WKT coordinate system: " + text);
		}
		return new CoordinateReferenceSystem(text);
	}
}
