// Stand-in for the outside class hec.lang.LockFailedException: an object could not be locked for editing.
package hec.lang;

public class LockFailedException extends java.lang.Exception
{
	public LockFailedException(java.lang.String message)
	{
		super(message);
	}
}
