// Stand-in for the outside class rma.lang.NestingException: an exception of a remote compute, whose stack trace the caller prints.
package rma.lang;

public class NestingException extends java.lang.Exception
{
	/** @return the stack trace as printed */
	public java.lang.Object getStackTraceString()
	{
		java.io.StringWriter text = new java.io.StringWriter();
		printStackTrace(new java.io.PrintWriter(text, true));
		return text.toString();
	}
}
