// Stand-in for the outside class hec.lang.DeserializeObjectException: an object could not be read back from its ASCII form.
package hec.lang;

public class DeserializeObjectException extends RuntimeException
{
	public DeserializeObjectException(String message)
	{
		super(message);
	}
}
