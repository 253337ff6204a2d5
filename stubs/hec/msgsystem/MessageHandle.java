// Stand-in for the outside class hec.msgsystem.MessageHandle: the members the project calls.
package hec.msgsystem;

public class MessageHandle
{
	public java.lang.Object errMsgBox(hec.msgsystem.Msg msg)
	{
		return null;
	}
	public java.lang.Object errMsg(hec.msgsystem.Msg msg)
	{
		return null;
	}
}
