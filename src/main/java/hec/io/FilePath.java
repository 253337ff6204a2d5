package hec.io;

/**
 * The path of a file on this machine: a local path, or the local copy of a server file (local path, server path).
 * Such a path is read and written here, so it is local and has no server URL.
 */
public class FilePath
{
	private final String _path;

	public FilePath(String path)
	{
		_path = path;
	}
	public FilePath(String localPath, String serverPath)
	{
		_path = localPath;
	}
	public boolean getLocal()
	{
		return true;
	}
	public String getPathAndFileAndExtension()
	{
		return _path;
	}
	public String getPath()
	{
		return _path;
	}
	public String getRMIUrl()
	{
		return null;
	}
}
