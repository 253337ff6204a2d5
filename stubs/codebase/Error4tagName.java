// Stand-in for the outside class codebase.Error4tagName (CodeBase dBASE engine): no tag of that name.
package codebase;

public class Error4tagName extends Error4
{
	public Error4tagName(short code, String message)
	{
		super(code, message);
	}
}
