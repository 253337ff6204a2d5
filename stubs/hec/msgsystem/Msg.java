// Stand-in for the outside class hec.msgsystem.Msg: the members the project calls.
package hec.msgsystem;

public class Msg
{
	public Msg(java.lang.String a0, int a1)
	{
	}
	public Msg(java.lang.String a0)
	{
	}
	public Msg()
	{
	}
	public java.lang.String getBody()
	{
		return null;
	}
	public java.lang.String toString()
	{
		return null;
	}
}
