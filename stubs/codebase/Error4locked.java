// Stand-in for the outside class codebase.Error4locked (CodeBase dBASE engine): a lock cannot be had.
package codebase;

public class Error4locked extends Error4
{
	public Error4locked(short code, String message)
	{
		super(code, message);
	}
}
