package hec.hecmath;

/**
 * A failure in a data computation or in reading or writing its data.
 */
public class HecMathException extends Exception
{
	public HecMathException(String message)
	{
		super(message);
	}
	public HecMathException(Throwable cause)
	{
		// The message becomes the cause's toString().
		super(cause);
	}
}
