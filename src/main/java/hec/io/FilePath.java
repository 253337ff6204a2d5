package hec.io;

public class FilePath
{
	public FilePath(java.lang.String a0)
	{
	}
	public FilePath(java.lang.String a0, java.lang.String a1)
	{
	}
	public FilePath()
	{
	}
	public boolean getLocal()
	{
		return false;
	}
	public java.lang.String getPathAndFileAndExtension()
	{
		return null;
	}
	public java.lang.String getPath()
	{
		return null;
	}
	public java.lang.String getRMIUrl()
	{
		return null;
	}
}
