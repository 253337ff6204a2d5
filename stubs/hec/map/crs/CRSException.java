// Stand-in for the outside class hec.map.crs.CRSException: a coordinate system that cannot be parsed.
package hec.map.crs;

public class CRSException extends Exception
{
	public CRSException(String message)
	{
		super(message);
	}
}
