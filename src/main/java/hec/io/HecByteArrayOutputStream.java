package hec.io;

public class HecByteArrayOutputStream extends java.io.ByteArrayOutputStream
{
	public HecByteArrayOutputStream(hec.io.HecFileImpl a0)
	{
	}
	public HecByteArrayOutputStream(hec.io.HecFileImpl a0, boolean a1)
	{
	}
	public HecByteArrayOutputStream()
	{
	}
}
