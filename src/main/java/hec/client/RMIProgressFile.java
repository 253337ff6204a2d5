package hec.client;

public class RMIProgressFile
{
	public java.lang.Thread getThread()
	{
		return null;
	}
}
