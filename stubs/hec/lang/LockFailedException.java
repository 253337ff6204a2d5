// Stand-in for the outside class hec.lang.LockFailedException: the members the project calls.
package hec.lang;

public class LockFailedException extends java.lang.Exception
{
	public LockFailedException(java.lang.String a0)
	{
	}
	public LockFailedException()
	{
	}
}
