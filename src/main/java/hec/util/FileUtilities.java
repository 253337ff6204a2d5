package hec.util;

public class FileUtilities
{
	public static boolean deleteDirectory(java.io.File a0)
	{
		return false;
	}
	public static int getUnixPcFileType(byte[] a0, int a1)
	{
		return 0;
	}
	public static java.util.Vector listAllFiles(java.io.File a0)
	{
		return null;
	}
	public static byte[] translateUnixPcFile(int a0, byte[] a1, int a2, int[] a3)
	{
		return null;
	}
}
