// Stand-in for the outside class rma.util.MessageBox: the members the project calls.
package rma.util;

public class MessageBox
{
	public MessageBox(java.lang.String a0, java.lang.String a1)
	{
	}
	public MessageBox()
	{
	}
	public java.lang.Object setVisible(boolean a0)
	{
		return null;
	}
}
