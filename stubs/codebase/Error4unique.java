// Stand-in for the outside class codebase.Error4unique (CodeBase dBASE engine): a unique key would be repeated.
package codebase;

public class Error4unique extends Error4
{
	public Error4unique(short code, String message)
	{
		super(code, message);
	}
}
