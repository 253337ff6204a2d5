package hec.io;

public class FileLock
{
	public FileLock(java.lang.String a0, int a1)
	{
	}
	public FileLock()
	{
	}
	public static java.lang.Object getLockTypeString(int a0)
	{
		return null;
	}
	public java.lang.Object getLockType()
	{
		return null;
	}
	public static hec.io.FileLock getUnlockForLock(hec.io.FileLock a0)
	{
		return null;
	}
}
