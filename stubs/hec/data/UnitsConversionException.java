// Stand-in for the outside data library's (hec.data) units conversion error.
package hec.data;

public class UnitsConversionException extends Exception
{
	public UnitsConversionException(String message)
	{
		super(message);
	}
}
