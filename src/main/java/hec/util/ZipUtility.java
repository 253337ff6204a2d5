package hec.util;

public class ZipUtility
{
	public static byte[] unzip(byte[] a0)
	{
		return null;
	}
}
