// Stand-in for the outside data library's (hec.data) vertical datum error.
package hec.data;

public class VerticalDatumException extends Exception
{
	public VerticalDatumException(String message)
	{
		super(message);
	}
	public VerticalDatumException(Throwable cause)
	{
		super(cause);
	}
}
