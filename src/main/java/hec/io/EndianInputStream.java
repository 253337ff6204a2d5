package hec.io;

public class EndianInputStream
{
	public EndianInputStream(java.io.BufferedInputStream a0)
	{
	}
	public EndianInputStream(hec.io.HecByteArrayInputStream a0)
	{
	}
	public EndianInputStream()
	{
	}
}
