// Stand-in for the outside class hec.server.RmiWorkspaceImpl: the server side of a workspace of the stand-alone
// client, in the same JVM: a directory on the local disk holding the workspace file <name>.wksp (name, description,
// unit system, GMT offset, extents and map files as "key=value" lines), its managers, maps, callbacks and export.
package hec.server;

import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.model.WkspExportOptions;
import hec.rmi.csinterface.RmiWkspCallBack;
import hec.rmi.csinterface.RmiWorkspace;
import hec.util.ExportResults;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.Stream;

public class RmiWorkspaceImpl implements RmiWorkspace
{
	private final File _file;
	private final RmiFileManager _fileManager;
	private String _name;
	private String _description = "";
	private int _unitSystem = 1;
	private int _gmtOffset;
	private Vector _maps = new Vector();
	private hec.map.WorldRect _extents;
	private final ManagerProxyList _managers = new ManagerProxyList(this);
	private final hec.rmi.csinterface.RmiDataListContainer _dataLists = new hec.rmi.csinterface.RmiDataListContainer(this);
	private final List<RmiWkspCallBack> _callBacks = new ArrayList<>();
	private final RemoteWrapper _dssFileManager = new RemoteWrapper(new hec.csinterface.DSSManager() {});

	/** A new workspace of that name in the directory (not written until saved). */
	public RmiWorkspaceImpl(File dir, Identifier id, int unitSystem, int gmtOffset, RmiFileManager fileManager)
	{
		_file = new File(dir, id.getName() + ".wksp");
		_name = id.getName();
		_description = id.getDescription() == null ? "" : id.getDescription();
		_unitSystem = unitSystem;
		_gmtOffset = gmtOffset;
		_fileManager = fileManager;
	}

	/** The workspace written in the file. */
	public RmiWorkspaceImpl(File file, RmiFileManager fileManager) throws IOException
	{
		_file = file;
		_name = file.getName().replaceFirst("\\.wksp$", "");
		_fileManager = fileManager;
		for (String line : Files.readAllLines(file.toPath()))
		{
			int eq = line.indexOf('=');
			String key = eq < 0 ? line : line.substring(0, eq).trim();
			String value = eq < 0 ? "" : line.substring(eq + 1).trim();
			switch (key)
			{
				case "WorkspaceName": _name = value; break;
				case "WorkspaceDescription": _description = value; break;
				case "UnitSystem": _unitSystem = Integer.parseInt(value); break;
				case "GmtOffset": _gmtOffset = Integer.parseInt(value); break;
				case "Extents":
					String[] v = value.split(",");
					_extents = new hec.map.WorldRect(Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2]), Double.parseDouble(v[3]));
					break;
				case "Map": _maps.add(new MapIdentifier(new Identifier(makeAbsolutePath(value)))); break;
				case "Manager": readManager(value); break;
				default: break;
			}
		}
	}

	@Override
	public void saveWorkspace(String user) throws java.rmi.RemoteException
	{
		StringBuilder sb = new StringBuilder();
		sb.append("WorkspaceName=").append(_name).append('\n');
		sb.append("WorkspaceDescription=").append(_description.replace('\n', ' ')).append('\n');
		sb.append("UnitSystem=").append(_unitSystem).append('\n');
		sb.append("GmtOffset=").append(_gmtOffset).append('\n');
		if (_extents != null)
		{
			sb.append("Extents=").append(_extents.west).append(',').append(_extents.north).append(',')
					.append(_extents.east).append(',').append(_extents.south).append('\n');
		}
		for (Object map : _maps)
		{
			sb.append("Map=").append(getRelativePath(((Identifier) map).getPath())).append('\n');
		}
		for (Object p : _managers)
		{
			ManagerProxy proxy = (ManagerProxy) p;
			if (proxy.getPath() != null)
				sb.append("Manager=").append(proxy.getClassName()).append('|').append(proxy.getIndex()).append('|')
					.append(getRelativePath(proxy.getPath())).append('|').append(proxy.getName()).append('\n');
		}
		try
		{
			_file.getParentFile().mkdirs();
			Files.writeString(_file.toPath(), sb);
		}
		catch (IOException e)
		{
			throw new java.rmi.RemoteException("cannot write " + _file, e);
		}
	}

	/** A "Manager=class|index|path|name" line of the workspace file. */
	private void readManager(String value)
	{
		String[] f = value.split("\\|", 4);
		Identifier id = new Identifier(makeAbsolutePath(f[2]));
		id.setName(f.length > 3 ? f[3] : "");
		ManagerProxy proxy = new ManagerProxy(f[0], id);
		proxy.setIndex(Integer.parseInt(f[1]));
		proxy.setWorkspace(new RemoteWrapper(this));
		proxy.setProxyList(_managers);
		_managers.add(proxy);
	}

	/** Keeps the entry unless one for the same class and file is kept already. */
	@Override
	public void addManager(String user, ManagerProxy proxy)
	{
		for (Object p : _managers)
		{
			ManagerProxy kept = (ManagerProxy) p;
			if (kept.represents(proxy.getClassName()) && java.util.Objects.equals(kept.getPath(), proxy.getPath())) return;
		}
		_managers.add(proxy);
	}

	@Override
	public int getNextManagerIndex()
	{
		int next = 0;
		for (Object p : _managers)
		{
			next = Math.max(next, ((ManagerProxy) p).getIndex() + 1);
		}
		return next;
	}

	@Override
	public void closeWorkspace(String user) throws java.rmi.RemoteException
	{
		_fileManager.unlockAll(user);
		_callBacks.clear();
	}

	/** Copies the workspace directory into the folder, its workspace file under the new name and naming it. */
	@Override
	public ExportResults export(WkspExportOptions options)
	{
		Path from = _file.getParentFile().toPath();
		Path to = new File(options.getWkspDirectory()).toPath();
		String name = rma.util.RMAIO.userNameToFileName(options.getWkspName());
		ExportResults results = new ExportResults();
		if (!options.isExistingOk() && Files.exists(to.resolve(name + ".wksp")))
		{
			results.addMessage(to.resolve(name + ".wksp") + " exists.");
			return results;
		}
		try (Stream<Path> files = Files.walk(from))
		{
			for (Path p : (Iterable<Path>) files::iterator)
			{
				Path target = to.resolve(from.relativize(p).toString().replace(_file.getName(), name + ".wksp"));
				if (Files.isDirectory(p)) Files.createDirectories(target);
				else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
			Path copy = to.resolve(name + ".wksp");
			Files.writeString(copy, Files.readString(copy).replaceFirst("(?m)^WorkspaceName=.*$", "WorkspaceName=" + name));
			results.setSuccessful(true);
		}
		catch (IOException e)
		{
			results.addMessage("Export failed: " + e);
		}
		return results;
	}

	@Override
	public void addCallBack(RmiWkspCallBack callBack)
	{
		_callBacks.add(callBack);
	}

	@Override
	public void removeCallBack(RmiWkspCallBack callBack)
	{
		_callBacks.remove(callBack);
	}

	@Override
	public Identifier getIdentifier()
	{
		Identifier id = new Identifier(_file.getPath().replace('\\', '/'));
		id.setName(_name);
		id.setDescription(_description);
		return id;
	}

	@Override
	public void setIdentifier(String user, Identifier id)
	{
		_name = id.getName();
		_description = id.getDescription() == null ? "" : id.getDescription();
	}

	@Override
	public String getName()
	{
		return _name;
	}

	@Override
	public String getTitleName()
	{
		return _name;
	}

	@Override
	public String getDescription()
	{
		return _description;
	}

	@Override
	public void setDescription(String user, String description)
	{
		_description = description;
	}

	@Override
	public int getUnitSystem()
	{
		return _unitSystem;
	}

	@Override
	public int getGmtOffset()
	{
		return _gmtOffset;
	}

	@Override
	public String getWorkspaceFile()
	{
		return _file.getPath().replace('\\', '/');
	}

	@Override
	public String getWorkspacePath()
	{
		return _file.getParent().replace('\\', '/');
	}

	@Override
	public RmiFileManager getFileManager()
	{
		return _fileManager;
	}

	@Override
	public ManagerProxyList getManagers()
	{
		return _managers;
	}

	@Override
	public hec.rmi.csinterface.RmiDataListContainer getDataList()
	{
		return _dataLists;
	}

	@Override
	public hec.map.WorldRect getExtents()
	{
		return _extents;
	}

	@Override
	public boolean setExtents(String user, hec.map.WorldRect extents)
	{
		_extents = extents;
		return true;
	}

	@Override
	public Vector getMaps()
	{
		return _maps;
	}

	@Override
	public void setMaps(String user, Vector maps)
	{
		_maps = new Vector(maps);
	}

	@Override
	public void addMap(String user, MapIdentifier id)
	{
		_maps.add(id);
	}

	@Override
	public void removeMap(String user, MapIdentifier id)
	{
		_maps.remove(id);
	}

	@Override
	public java.util.List getManagerOrder()
	{
		return new ArrayList();
	}

	@Override
	public String lnSeparator()
	{
		return "\n";
	}

	@Override
	public boolean isFullPath(String path)
	{
		return new File(path).isAbsolute();
	}

	@Override
	public String makeAbsolutePath(String path)
	{
		return isFullPath(path) ? path : getWorkspacePath() + "/" + path;
	}

	@Override
	public String getRelativePath(String path)
	{
		String dir = getWorkspacePath() + "/";
		return path != null && path.startsWith(dir) ? path.substring(dir.length()) : path;
	}

	/** The record-store manager of the workspace's DSS files (the server's files are local here). */
	@Override
	public RemoteWrapper getDSSFileManager()
	{
		return _dssFileManager;
	}

	@Override
	public Identifier openFile(String user, Identifier id) throws java.rmi.RemoteException
	{
		return _fileManager.openFile(user, id);
	}

	@Override
	public Identifier newFile(String user, Identifier id) throws java.rmi.RemoteException
	{
		return _fileManager.newFile(user, id);
	}

	@Override
	public boolean deleteFile(String user, Identifier id) throws java.rmi.RemoteException
	{
		return _fileManager.deleteFile(id.getPath());
	}

	@Override
	public boolean copyFile(String user, Identifier from, Identifier to) throws java.rmi.RemoteException
	{
		return _fileManager.copyFile(from, to);
	}

	@Override
	public Vector getRemoteFileIDList(String user, String directory, String extension) throws java.rmi.RemoteException
	{
		return _fileManager.getRemoteFileIDList(user, makeAbsolutePath(directory), extension);
	}

	@Override
	public long getCurrentTime()
	{
		return System.currentTimeMillis();
	}
}
