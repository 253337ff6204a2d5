package hec.io;

/**
 * Where a file is: a local path, or on a file manager server as "rmi://host:port/ManagerName/path"
 * (the manager's RMI URL followed by the file's path on the server). A cached copy is named by its
 * local path and the remote path it stands for, and is read locally.
 */
public class FilePath implements java.io.Serializable
{
	private String _path = "";
	private String _remotePath;
	private String _rmiUrl;
	private boolean _local = true;

	public FilePath(String path)
	{
		if (path != null && path.startsWith("rmi://"))
		{
			int nameStart = path.indexOf('/', "rmi://".length());
			int pathStart = nameStart < 0 ? -1 : path.indexOf('/', nameStart + 1);
			_local = false;
			_rmiUrl = pathStart < 0 ? path : path.substring(0, pathStart);
			_path = pathStart < 0 ? "" : path.substring(pathStart);
		}
		else if (path != null)
		{
			_path = path;
		}
	}
	public FilePath(String localPath, String remotePath)
	{
		// A cached copy stays local, and getPathAndFileAndExtension answers with its remote path.
		_path = localPath;
		_remotePath = remotePath;
	}
	public FilePath()
	{
	}
	public boolean getLocal()
	{
		return _local;
	}
	/** The file's path on the server (a cached copy: the remote path it stands for). */
	public String getPathAndFileAndExtension()
	{
		return _remotePath != null ? _remotePath : _path;
	}
	public String getPath()
	{
		return _path;
	}
	public String getRMIUrl()
	{
		return _rmiUrl;
	}
}
