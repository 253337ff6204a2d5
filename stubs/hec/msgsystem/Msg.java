// Stand-in for the outside class hec.msgsystem.Msg: a message for the user, its text and its level.
package hec.msgsystem;

public class Msg implements java.io.Serializable
{
	private final String _body;
	private final int _level;

	public Msg(java.lang.String body, int level)
	{
		_body = body;
		_level = level;
	}
	public Msg(java.lang.String body)
	{
		this(body, 0);
	}
	public java.lang.String getBody()
	{
		return _body;
	}
	public java.lang.String toString()
	{
		return _body;
	}
}
