package hec.io;

public class LogPrintStream extends java.io.OutputStream
{
	public LogPrintStream(java.lang.String a0, java.lang.String a1, java.lang.String a2, boolean a3, boolean a4)
	{
	}
	public LogPrintStream()
	{
	}
	public void write(int a0)
	{
	}
}
