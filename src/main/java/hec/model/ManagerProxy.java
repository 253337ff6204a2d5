package hec.model;

import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.rmi.csinterface.RmiWorkspace;
import hec.server.RemoteWrapper;

import java.io.File;
import java.io.Serializable;

/**
 * The workspace's entry for one manager: its class, index and file identifier, and the manager
 * itself once it is loaded from (or saved to) that file.
 */
public class ManagerProxy implements Serializable
{
	private String _className;
	private Identifier _id;
	/**
	 * -1 until setIndex gives the entry an index.
	 */
	private int _index = -1;
	/**
	 * Long.MAX_VALUE until the first successful save records a real time.
	 */
	private long _lastModifiedTime = Long.MAX_VALUE;
	/**
	 * Transient: only the entry is serialized; the loaded manager, the list, the workspace and the
	 * window stay local.
	 */
	private transient Manager _manager;
	private transient ManagerProxyList _proxyList;
	private transient RemoteWrapper _workspace;
	private transient hec.client.HecClientFrame _userInterface;

	public ManagerProxy(String className, Object id)
	{
		_className = className;
		_id = (Identifier) id;
	}

	/** A copy of the entry (not of its loaded manager), as the workspace keeps it. */
	public ManagerProxy(ManagerProxy proxy)
	{
		_className = proxy._className;
		_id = proxy._id;
		_index = proxy._index;
		_lastModifiedTime = proxy._lastModifiedTime;
		// The loaded manager, the proxy list and the window are not copied, so the copy starts
		// unloaded.
		_workspace = proxy._workspace;
	}

	public void closeWorkspace()
	{
		unloadManager();
	}

	public void dropManager()
	{
		_manager = null;
	}

	public String getClassName()
	{
		return _className;
	}

	public Identifier getId()
	{
		return _id;
	}

	public int getIndex()
	{
		return _index;
	}

	public long getLastModifiedTime()
	{
		return _lastModifiedTime;
	}

	public Manager getManager()
	{
		return _manager;
	}

	/** How many hold the manager: 1 while it is loaded, else 0. */
	public int getObserverCount()
	{
		return _manager == null ? 0 : 1;
	}

	/** The proxy holds its manager until it is unloaded, so the manager is never collected while loaded. */
	public boolean hasBeenGCd()
	{
		return false;
	}

	public String getName()
	{
		// Never null: an entry with no id, or no name, reports "".
		return _id == null || _id.getName() == null ? "" : _id.getName();
	}

	public String getDescription()
	{
		return _id == null ? null : _id.getDescription();
	}

	/** The full path of the manager's file (a relative one is in the workspace directory). */
	public String getPath()
	{
		if (_id == null || _id.getPath() == null) return null;
		// Without a workspace a relative path is returned as is; a failed RMI call also falls back
		// to the stored path.
		if (new File(_id.getPath()).isAbsolute() || _workspace == null) return _id.getPath();
		try
		{
			return ((RmiWorkspace) _workspace.remote).makeAbsolutePath(_id.getPath());
		}
		catch (java.rmi.RemoteException e)
		{
			return _id.getPath();
		}
	}

	public Manager loadManager(Object className, Object id)
	{
		return loadManager((String) className, id);
	}

	/** The loaded manager; else a new one of the class, read from the file when there is one. */
	public Manager loadManager(String className, Object id)
	{
		// A loaded manager is returned as is, and the className and id passed in are then ignored.
		if (_manager != null) return _manager;
		// Null arguments keep the class and id the entry already has.
		if (className != null) _className = className;
		if (id != null) _id = (Identifier) id;
		Manager mgr;
		try
		{
			// Needs a no-argument constructor. A class that is not a Manager is reported and
			// yields null.
			mgr = (Manager) Class.forName(_className).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException | ClassCastException e)
		{
			System.out.println("ManagerProxy: cannot make a " + _className + " " + e);
			return null;
		}
		if (_id == null) _id = new Identifier();
		if (mgr.getDescription() == null) mgr.setDescription("");
		// String.valueOf keeps a null path from throwing. The file is attached before the
		// identifier goes to the manager, so readFile below can find it.
		if (new File(String.valueOf(getPath())).exists()) attachFile();
		mgr.setIdentifier(_id);
		mgr.setIndex(_index);
		mgr.setWorkspace(_workspace);
		mgr.setProxyList(_proxyList);
		if (_userInterface != null) mgr.setUserInterface(_userInterface);
		// A manager whose file fails to read is not kept, and the entry stays unloaded.
		if (_id.getFile() != null && !mgr.readFile(_id)) return null;
		// Held only after every step above has succeeded.
		_manager = mgr;
		return mgr;
	}

	/** The identifier gets the full path and, when it has none, the local file there. */
	private void attachFile()
	{
		_id.setPath(getPath());
		// An identifier that already has a file keeps it; only its path is made absolute.
		if (_id.getFile() == null) _id.setFile(new HecFileImpl(new FilePath(_id.getPath())));
	}

	public void renameManager(Object id)
	{
		_id = (Identifier) id;
	}

	public boolean represents(String className)
	{
		return _className != null && _className.equals(className);
	}

	public boolean saveAsManager(Manager mgr, Identifier id)
	{
		_id = id;
		mgr.setIdentifier(id);
		return saveManager(mgr, null);
	}

	public boolean saveManager(Manager mgr, Object user)
	{
		_manager = mgr;
		// The manager is held from here on, even if the write below fails.
		if (getPath() != null) attachFile();
		if (!mgr.writeFile(_id)) return false;
		// The time changes only on a successful write.
		_lastModifiedTime = System.currentTimeMillis();
		return true;
	}

	public void setId(Identifier id)
	{
		_id = id;
	}

	public void setIndex(int index)
	{
		_index = index;
	}

	/** A proxy with no workspace of its own (one sent over RMI) takes its list's, as the list's new proxies do. */
	public void setProxyList(ManagerProxyList proxyList)
	{
		_proxyList = proxyList;
		if (_workspace == null && proxyList != null && proxyList.getWorkspace() != null) _workspace = new RemoteWrapper(proxyList.getWorkspace());
	}

	/** The main window, handed to the manager loaded (and to the one loaded now) for its messages. */
	public void setUserInterface(hec.client.HecClientFrame frame)
	{
		_userInterface = frame;
		if (_manager != null && frame != null) _manager.setUserInterface(frame);
	}

	public void setWorkspace(RemoteWrapper workspace)
	{
		_workspace = workspace;
	}

	public Object unloadManager()
	{
		return unloadManager(false);
	}

	/**
	 * Only forgets the manager and saves nothing. The caller gets the manager back, or null.
	 */
	public Object unloadManager(boolean unused)
	{
		Manager mgr = _manager;
		_manager = null;
		return mgr;
	}
}
