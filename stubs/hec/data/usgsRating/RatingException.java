// Stand-in for the outside USGS rating library (hec.data.usgsRating): its error. Unchecked here, so that callers that catch it and callers that do not both compile.
package hec.data.usgsRating;

public class RatingException extends RuntimeException
{
	public RatingException(String message)
	{
		super(message);
	}
}
