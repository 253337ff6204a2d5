// Stand-in for the outside class hec.server.RmiAppImpl: the application server of the stand-alone client, in the same
// JVM: server properties from the system properties and environment, the local file manager, the watershed
// locations the program sets, the watersheds of a location (<dir>/<name>/<name>.wksp), and new and opened workspaces
// (RmiWorkspaceImpl).
package hec.server;

import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.rmi.csinterface.RmiApp;
import hec.rmi.csinterface.RmiWorkspace;

import java.io.File;
import java.util.Vector;

import rma.util.RMAIO;

public class RmiAppImpl implements RmiApp
{
	private RemoteWrapper _fileManager;
	private Vector _watershedLocations = new Vector();
	private String _error;
	/** The data lists of the workspaces opened, by workspace file: the users of a workspace share its lists. */
	private final java.util.Map<String, hec.rmi.csinterface.RmiDataListContainer> _dataLists = new java.util.concurrent.ConcurrentHashMap<>();

	public RmiAppImpl(int port) throws java.rmi.RemoteException
	{
	}

	public void setFileManager(RemoteWrapper fileManager)
	{
		_fileManager = fileManager;
	}

	@Override
	public RmiFileManager getFileManager()
	{
		return _fileManager == null ? null : (RmiFileManager) _fileManager.getRemote();
	}

	@Override
	public String getServerProperty(String name)
	{
		if (name == null)
		{
			return null;
		}
		String value = System.getProperty(name);
		return value != null ? value : System.getenv(name);
	}

	@Override
	public String getServerProperty(Object name)
	{
		return getServerProperty(name == null ? null : name.toString());
	}

	/** The one binding site of a local server. */
	@Override
	public String[] getBindingSites()
	{
		return new String[] {"local"};
	}

	@Override
	public String getError()
	{
		return _error;
	}

	@Override
	public void setError(String error)
	{
		_error = error;
	}

	@Override
	public String parsePathName(String path)
	{
		return RMAIO.parsePathName(path);
	}

	@Override
	public Vector getWatershedLocations(boolean all)
	{
		return _watershedLocations;
	}

	@Override
	public void setWatershedLocations(Vector locations)
	{
		_watershedLocations = locations;
	}

	/** The watersheds of the location: the workspace file <directory>/<name>/<name>.wksp of each folder, with the names and descriptions they hold. */
	@Override
	public Vector getWorkspaces(String user, String directory)
	{
		Vector ids = new Vector();
		File[] dirs = new File(directory).listFiles(File::isDirectory);
		for (int i = 0; dirs != null && i < dirs.length; i++)
		{
			File file = new File(dirs[i], dirs[i].getName() + ".wksp");
			if (!file.isFile())
			{
				continue;
			}
			try
			{
				ids.add(new RmiWorkspaceImpl(file, null).getIdentifier());
			}
			catch (java.io.IOException e)
			{
				ids.add(new Identifier(file.getPath()));
			}
		}
		return ids;
	}

	/** A new workspace directory <directory>/<name>; an existing one is refused. */
	@Override
	public RmiWorkspace newWorkspace(String user, Identifier id, String directory, int unitSystem, int gmtOffset)
		throws hec.lang.WorkspaceExistsException
	{
		File dir = new File(directory, id.getName());
		if (new File(dir, id.getName() + ".wksp").exists())
		{
			throw new hec.lang.WorkspaceExistsException("Watershed " + id.getName() + " already exists in " + directory);
		}
		if (!dir.mkdirs() && !dir.isDirectory())
		{
			_error = "Cannot create the directory " + dir;
			return null;
		}
		return new RmiWorkspaceImpl(dir, id, unitSystem, gmtOffset, getFileManager());
	}

	/** The workspace of the file the identifier names. */
	@Override
	public RmiWorkspace openWorkspace(String user, Identifier id, String bindingSite, RemoteWrapper callBack)
	{
		try
		{
			RmiWorkspaceImpl wksp = new RmiWorkspaceImpl(new File(id.getPath()), getFileManager());
			wksp._dataLists = _dataLists.computeIfAbsent(wksp.getWorkspaceFile(), f -> wksp._dataLists);
			return wksp;
		}
		catch (java.io.IOException e)
		{
			_error = "Cannot read the watershed " + id.getPath() + ": " + e.getMessage();
			return null;
		}
	}
}
