package hec.io;

public class EndianOutputStream
{
	public EndianOutputStream(java.io.FileOutputStream a0)
	{
	}
	public EndianOutputStream(hec.io.HecByteArrayOutputStream a0)
	{
	}
	public EndianOutputStream()
	{
	}
}
