// Stand-in for the outside class codebase.Error4relateMatch (CodeBase dBASE engine): a relation finds no matching record.
package codebase;

public class Error4relateMatch extends Error4
{
	public Error4relateMatch(short code, String message)
	{
		super(code, message);
	}
}
