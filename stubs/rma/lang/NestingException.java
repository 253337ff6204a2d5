// Stand-in for the outside class rma.lang.NestingException: the members the project calls.
package rma.lang;

public class NestingException extends java.lang.Exception
{
	public java.lang.Object getStackTraceString()
	{
		return null;
	}
}
