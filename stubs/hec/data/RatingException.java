// Stand-in for the outside data library's (hec.data) rating error.
package hec.data;

public class RatingException extends Exception
{
	public RatingException(String message)
	{
		super(message);
	}
	public RatingException(Throwable cause)
	{
		super(cause);
	}
}
