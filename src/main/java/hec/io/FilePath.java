package hec.io;

/**
 * Where a file is: a path on this machine, with the server path it stands for when it is a local
 * copy of a remote file.
 */
public class FilePath
{
	private String _path;
	private String _remotePath;

	public FilePath(String path)
	{
		_path = path;
	}

	public FilePath(String localPath, String remotePath)
	{
		_path = localPath;
		_remotePath = remotePath;
	}

	/** Paths are kept on this machine; the remote one is only remembered. */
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
		return _remotePath;
	}
}
