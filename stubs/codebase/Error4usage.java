// Stand-in for the outside class codebase.Error4usage (CodeBase dBASE engine): a call the engine does not allow now (no record, closed file, unknown field, bad expression).
package codebase;

public class Error4usage extends Error4
{
	public Error4usage(short code, String message)
	{
		super(code, message);
	}
}
