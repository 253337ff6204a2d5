// Stand-in for the outside class codebase.Error4file (CodeBase dBASE engine): a file cannot be opened, created, read or written.
package codebase;

public class Error4file extends Error4
{
	public Error4file(short code, String message)
	{
		super(code, message);
	}
}
