// Stand-in for the outside class codebase.Error4unexpected (CodeBase dBASE engine): an unexpected condition in the engine.
package codebase;

public class Error4unexpected extends Error4
{
	public Error4unexpected(short code, String message)
	{
		super(code, message);
	}
}
