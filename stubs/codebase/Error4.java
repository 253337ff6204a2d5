// Stand-in for the outside class codebase.Error4 (CodeBase dBASE engine): an error of the engine, with its error code.
package codebase;

public class Error4 extends RuntimeException
{
	private final short _code;

	public Error4(short code, String message)
	{
		super(message);
		_code = code;
	}

	public short getCode()
	{
		return _code;
	}
}
