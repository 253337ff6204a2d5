// Stand-in for the outside class hec.server.RmiWorkspaceImpl: the server side of a workspace of the stand-alone
// client, in the same JVM: a directory on the local disk holding the workspace file <name>.wksp (name, description,
// unit system, GMT offset, extents, grow-to-extents flag, coordinate system, manager order and map files as "key=value"
// lines), its managers, maps, callbacks and export.
// A model's managers are in a child workspace, <dir>/<model>/<model>.wksp, whose paths are relative to the parent's
// directory; a workspace opens or makes other workspaces (a simulation's) and copies model alternatives into them.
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
	private boolean _growToExtents;
	private hec.map.transform.CoordinateInfo _coordSys;
	private List _managerOrder = new ArrayList();
	private final ManagerProxyList _managers = new ManagerProxyList(this);
	/** Its data lists; the application server hands those of a workspace open already to its other users. */
	hec.rmi.csinterface.RmiDataListContainer _dataLists = new RmiDataListContainerImpl(this);
	private final List<RmiWkspCallBack> _callBacks = new ArrayList<>();
	/** The workspace a child workspace belongs to; null for a workspace of its own. */
	private RmiWorkspaceImpl _parent;
	/** A child, or a workspace opened by another one: closing it leaves the user's locks alone. */
	private boolean _nested;
	private final java.util.Map<String, RmiWorkspace> _children = new java.util.HashMap<>();
	/** The class of each manager file the workspace has held, so a removed one can be told it is deleted. */
	private final java.util.Map<String, String> _classes = new java.util.HashMap<>();
	private RemoteWrapper _dssFileManager;
	/** The workspaces open, by directory, so a copy can find the one it goes to. */
	private static final java.util.Map<String, RmiWorkspaceImpl> OPEN = new java.util.HashMap<>();

	/** A new workspace of that name in the directory (not written until saved). */
	public RmiWorkspaceImpl(File dir, Identifier id, int unitSystem, int gmtOffset, RmiFileManager fileManager)
	{
		_file = new File(dir, id.getName() + ".wksp");
		_name = id.getName();
		_description = id.getDescription() == null ? "" : id.getDescription();
		_unitSystem = unitSystem;
		_gmtOffset = gmtOffset;
		_fileManager = fileManager;
		OPEN.put(getWorkspacePath(), this);
	}

	/** The workspace written in the file. */
	public RmiWorkspaceImpl(File file, RmiFileManager fileManager) throws IOException
	{
		this(file, fileManager, null);
	}

	/** The workspace written in the file, a child of the parent given. */
	public RmiWorkspaceImpl(File file, RmiFileManager fileManager, RmiWorkspaceImpl parent) throws IOException
	{
		_file = file;
		_name = file.getName().replaceFirst("\\.wksp$", "");
		_fileManager = fileManager;
		_parent = parent;
		if (parent != null)
		{
			_unitSystem = parent._unitSystem;
			_gmtOffset = parent._gmtOffset;
		}
		for (String line : file.exists() ? Files.readAllLines(file.toPath()) : List.<String>of())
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
				case "GrowToExtents": _growToExtents = Boolean.parseBoolean(value); break;
				case "CoordSys": _coordSys = (hec.map.transform.CoordinateInfo) fromText(value); break;
				case "ManagerOrder": _managerOrder = new ArrayList(value.isEmpty() ? List.of() : List.of(value.split("\\|"))); break;
				case "Map": _maps.add(new MapIdentifier(new Identifier(makeAbsolutePath(value)))); break;
				case "Manager": readManager(value); break;
				default: break;
			}
		}
		if (parent == null) OPEN.put(getWorkspacePath(), this);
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
		if (_growToExtents) sb.append("GrowToExtents=true\n");
		if (_coordSys != null) sb.append("CoordSys=").append(toText(_coordSys)).append('\n');
		if (!_managerOrder.isEmpty())
		{
			List<String> order = new ArrayList<>();
			for (Object o : _managerOrder) order.add(String.valueOf(o));
			sb.append("ManagerOrder=").append(String.join("|", order)).append('\n');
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
			for (RmiWorkspace child : _children.values()) child.saveWorkspace(user);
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
		_classes.put(proxy.getPath(), f[0]);
	}

	/** Keeps the entry unless one for the same class and file is kept already. */
	@Override
	public void addManager(String user, ManagerProxy proxy)
	{
		_classes.put(proxy.getPath(), proxy.getClassName());
		boolean kept = false;
		for (Object p : _managers)
		{
			ManagerProxy k = (ManagerProxy) p;
			kept |= k.represents(proxy.getClassName()) && java.util.Objects.equals(k.getPath(), proxy.getPath());
		}
		if (!kept) _managers.add(proxy);
		keepNested();
	}

	/** A child's or a simulation's workspace file is kept in step with the managers it holds. */
	private void keepNested()
	{
		try
		{
			if (_nested) saveWorkspace(hec.lang.UserId.getUserId());
		}
		catch (java.rmi.RemoteException e)
		{
			System.out.println("RmiWorkspaceImpl: " + e);
		}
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
		if (!_nested) _fileManager.unlockAll(user);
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

	/** A child workspace's paths are those of its parent. */
	@Override
	public String getWorkspacePath()
	{
		return _parent != null ? _parent.getWorkspacePath() : _file.getParent().replace('\\', '/');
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
	public hec.rmi.csinterface.RmiDataListContainer getDataList() throws java.rmi.RemoteException
	{
		return RemoteWrapper.exportWith(this, _dataLists);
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
		return new ArrayList(_managerOrder);
	}

	@Override
	public boolean setManagerOrder(String user, List order)
	{
		_managerOrder = new ArrayList(order == null ? List.of() : order);
		return true;
	}

	@Override
	public boolean getGrowToExtents()
	{
		return _growToExtents;
	}

	@Override
	public boolean setGrowToExtents(String user, boolean grow)
	{
		_growToExtents = grow;
		return true;
	}

	@Override
	public hec.map.transform.CoordinateInfo getCoordSys()
	{
		return _coordSys;
	}

	@Override
	public boolean setCoordSys(String user, hec.map.transform.CoordinateInfo coordSys)
	{
		_coordSys = coordSys;
		return true;
	}

	/** The object serialized, in Base64 (a line of the workspace file). */
	private static String toText(java.io.Serializable o)
	{
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes))
		{
			out.writeObject(o);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		return java.util.Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	private static Object fromText(String text) throws IOException
	{
		try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(text))))
		{
			return in.readObject();
		}
		catch (ClassNotFoundException e)
		{
			throw new IOException(e);
		}
	}

	/**
	 * The manager of the class at the index, in this workspace or the model's child workspace, takes the new identifier:
	 * its file is copied there (the client then deletes the old one).
	 */
	@Override
	public boolean renameManager(String user, String model, String className, int index, Identifier newId) throws java.rmi.RemoteException
	{
		RmiWorkspaceImpl wksp = model == null || model.equals(_name) || _parent != null ? this : (RmiWorkspaceImpl) getChildWorkspace(model);
		ManagerProxy proxy = wksp._managers.getManagerProxy(className, index);
		if (proxy == null || newId == null) return false;
		String from = proxy.getPath();
		Identifier id = new Identifier(wksp.makeAbsolutePath(newId.getPath()));
		id.setName(newId.getName());
		try
		{
			if (from != null && new File(from).exists() && !new File(from).equals(new File(id.getPath())))
				Files.copy(new File(from).toPath(), new File(id.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			throw new java.rmi.RemoteException("cannot copy " + from, e);
		}
		proxy.setId(id);
		wksp._classes.remove(from);
		wksp._classes.put(proxy.getPath(), className);
		wksp.keepNested();
		return true;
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

	/** The workspace of the model (made when it has none yet): the supplemental programs' computes theirs. */
	@Override
	public RmiWorkspace getChildWorkspace(String model) throws java.rmi.RemoteException
	{
		if (_parent != null) return _parent.getChildWorkspace(model);
		RmiWorkspace child = _children.get(model);
		if (child != null) return RemoteWrapper.exportWith(this, child);
		File file = new File(new File(_file.getParentFile(), model), model + ".wksp");
		try
		{
			RmiWorkspaceImpl impl = "supplemental".equals(model) ? new hec.supplemental.SupplementalWorkspaceImpl(file, this)
					: new RmiWorkspaceImpl(file, _fileManager, this);
			impl._nested = true;
			child = impl;
		}
		catch (IOException e)
		{
			throw new java.rmi.RemoteException("cannot read " + file, e);
		}
		_children.put(model, child);
		return RemoteWrapper.exportWith(this, child);
	}

	@Override
	public RmiWorkspace openWorkspace(Identifier id, String registry) throws java.rmi.RemoteException
	{
		File file = new File(id.getPath());
		if (!file.exists()) return null;
		try
		{
			RmiWorkspaceImpl wksp = new RmiWorkspaceImpl(file, _fileManager);
			wksp._nested = true;
			return RemoteWrapper.exportWith(this, wksp);
		}
		catch (IOException e)
		{
			throw new java.rmi.RemoteException("cannot read " + file, e);
		}
	}

	/** A new workspace in the file of the identifier, with this one's unit system and time zone. */
	@Override
	public RmiWorkspace newWorkspace(Identifier id, String directory) throws java.rmi.RemoteException
	{
		RmiWorkspaceImpl wksp = new RmiWorkspaceImpl(new File(id.getPath()).getParentFile(), id, _unitSystem, _gmtOffset, _fileManager);
		wksp._nested = true;
		return RemoteWrapper.exportWith(this, wksp);
	}

	/** The record-store manager of the workspace's DSS files (the server's files are local here). */
	@Override
	public RemoteWrapper getDSSFileManager()
	{
		if (_dssFileManager == null) _dssFileManager = new RemoteWrapper(new hec.csinterface.DSSManager() {});
		return _dssFileManager;
	}

	/**
	 * Takes the manager out of the workspace; a manager that holds files of its own (a simulation) is read from its
	 * file and told it is being deleted, so it removes them.
	 */
	@Override
	public boolean removeManager(String user, Identifier id)
	{
		ManagerProxy gone = null;
		for (Object p : _managers)
		{
			if (java.util.Objects.equals(((ManagerProxy) p).getPath(), makeAbsolutePath(id.getPath()))) gone = (ManagerProxy) p;
		}
		if (gone != null) _managers.remove(gone);
		String className = _classes.remove(makeAbsolutePath(id.getPath()));
		if (className != null && new File(makeAbsolutePath(id.getPath())).exists())
		{
			ManagerProxy proxy = new ManagerProxy(className, new Identifier(makeAbsolutePath(id.getPath())));
			proxy.setWorkspace(new RemoteWrapper(this));
			hec.model.Manager mgr = proxy.loadManager(className, null);
			if (mgr != null) mgr.deleting();
		}
		keepNested();
		return true;
	}

	/**
	 * Copies the model alternative (a ModelAlt of the model's list, at the AltItem's index) and the model's own
	 * alternative it refers to into the workspace whose directory is given, under the name modelId; the copy refers
	 * to the original's model alternative as its id. Returns the AltItem of the copy.
	 */
	@Override
	public hec.model.AltItem copyModelAltTo(String model, String className, String directory, hec.model.AltItem altItem, String modelId)
			throws java.rmi.RemoteException
	{
		RmiWorkspaceImpl source = (RmiWorkspaceImpl) getChildWorkspace(model);
		RmiWorkspaceImpl target = OPEN.get(directory);
		if (target == null) throw new IllegalArgumentException("no workspace open in " + directory);
		hec.model.ModelAlt alt = (hec.model.ModelAlt) load(source, className, altItem.getAltIndex());
		if (alt == null) throw new IllegalArgumentException("no " + className + " " + altItem.getAltIndex() + " in " + model);
		hec.lang.ModelReference ref = alt.getModelRef();
		String refModel = hec.lang.WorkspaceNameFactory.getWorkspaceName(ref.wkspName, true);
		refModel = refModel == null ? "supplemental" : refModel;
		hec.model.Manager modelMgr = load((RmiWorkspaceImpl) getChildWorkspace(refModel), ref.className, ref.newId);
		if (modelMgr == null) throw new IllegalArgumentException("no " + ref + " in " + refModel);
		hec.lang.ModelReference copyRef = new hec.lang.ModelReference();
		copyRef.wkspName = ref.wkspName;
		copyRef.className = ref.className;
		copyRef.id = ref.newId;
		copyRef.newId = target.store(refModel, modelMgr, modelId);
		alt.setModelRef(copyRef);
		alt.setAltId(alt.getAltId());
		hec.model.AltItem copy = (hec.model.AltItem) altItem.clone();
		copy.setAltIndex(target.store(model, alt, modelId));
		return copy;
	}

	/** A fresh instance of the model's manager of the class at the index, read from its file. */
	private static hec.model.Manager load(RmiWorkspaceImpl wksp, String className, int index)
	{
		ManagerProxy proxy = wksp._managers.getManagerProxy(className, index);
		return proxy == null ? null : new ManagerProxy(proxy).loadManager(className, new Identifier(proxy.getPath()));
	}

	/** Writes the manager as a new one of the model's list, named name, in <dir>/<model>/; returns its index. */
	private int store(String model, hec.model.Manager mgr, String name) throws java.rmi.RemoteException
	{
		RmiWorkspaceImpl child = (RmiWorkspaceImpl) getChildWorkspace(model);
		String path = mgr.getIdentifier().getPath();
		String ext = path.lastIndexOf('.') > path.lastIndexOf('/') ? path.substring(path.lastIndexOf('.')) : "";
		Identifier id = new Identifier(getWorkspacePath() + "/" + model + "/" + rma.util.RMAIO.userNameToFileName(name) + ext);
		id.setName(name);
		id = _fileManager.newFile(hec.lang.UserId.getUserId(), id);
		int index = child.getNextManagerIndex();
		mgr.setIndex(index);
		mgr.setIdentifier(id);
		mgr.setModified(true);
		mgr.writeFile(id);
		ManagerProxy proxy = new ManagerProxy(mgr.getClass().getName(), id);
		proxy.setIndex(index);
		proxy.setWorkspace(new RemoteWrapper(child));
		proxy.setProxyList(child._managers);
		child._managers.add(proxy);
		child._classes.put(proxy.getPath(), proxy.getClassName());
		child.keepNested();
		return index;
	}
}
