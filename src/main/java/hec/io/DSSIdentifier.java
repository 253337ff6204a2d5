package hec.io;

public class DSSIdentifier
{
	public DSSIdentifier(java.lang.String a0, java.lang.String a1)
	{
	}
	public DSSIdentifier(java.lang.String a0)
	{
	}
	public DSSIdentifier()
	{
	}
}
