// Stand-in for the outside class codebase.Error4message (CodeBase dBASE engine): a message the engine does not understand.
package codebase;

public class Error4message extends Error4
{
	public Error4message(short code, String message)
	{
		super(code, message);
	}
}
