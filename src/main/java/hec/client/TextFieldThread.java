package hec.client;

public class TextFieldThread implements java.lang.Runnable
{
	public TextFieldThread(rma.swing.RmaJTextField a0, java.lang.String a1)
	{
	}
	public TextFieldThread()
	{
	}
	public void run()
	{
	}
}
