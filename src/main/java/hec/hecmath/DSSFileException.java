package hec.hecmath;

/**
 * A failure to read or write a record of a DSS file.
 */
public class DSSFileException extends HecMathException
{
	public DSSFileException(String message)
	{
		// Carries a message only, no cause.
		super(message);
	}
}
