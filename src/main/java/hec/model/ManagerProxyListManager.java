/*
 * Hands out one ManagerProxyList per model name, fetched from the held RMI workspace or one of its
 * child workspaces on first request and cached in _managerGroup. Each fetched list, and every
 * proxy in it, is bound back to this container, so the managers opened through it can reach the
 * other models. Every new, open, save and unload call normalizes the model name and passes the
 * work to that model's list. Remote failures are printed and turned into null, false or an empty
 * vector. setManagerRmiWorkspace must run before any lookup finds a list, and unloading or
 * deleting this manager drops all the lists and closes the workspace.
 */
package hec.model;

import hec.io.Identifier;
import hec.lang.UserId;
import hec.lang.WorkspaceNameFactory;
import hec.rmi.csinterface.RmiWorkspace;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A manager that holds a workspace of its own (a simulation holds the copies of its runs and their models in one):
 * it is a container of manager proxy lists, one a model, taken from the workspace and its child workspaces.
 */
public class ManagerProxyListManager extends Manager implements ManagerProxyListContainer
{
	/** The proxy lists loaded so far, by model workspace name ("" for the main list). */
	protected transient Hashtable _managerGroup = new Hashtable();
	/**
	 * The remote workspace this manager holds; null until it is set and again after
	 * closeWorkspace, and while it is null every list lookup returns null.
	 */
	protected transient RmiWorkspace _managerRmiWorkspace;

	public ManagerProxyListManager(String name)
	{
		super(name);
	}

	public ManagerProxyListManager()
	{
	}

	@Override
	public void init()
	{
	}

	public RmiWorkspace getManagerRmiWorkspace()
	{
		return _managerRmiWorkspace;
	}

	public void setManagerRmiWorkspace(RmiWorkspace workspace)
	{
		_managerRmiWorkspace = workspace;
		// Lists cached for the previous workspace would otherwise still be handed out for the new
		// one.
		_managerGroup.clear();
	}

	@Override
	public RmiWorkspace getChildWorkspace(String childName)
	{
		if (_managerRmiWorkspace == null) return null;
		// The child name is normalized first; an empty result or "main" means the held workspace
		// itself rather than a child of it.
		String model = WorkspaceNameFactory.getWorkspaceName(childName);
		if (model.equals("") || model.equals("main")) return _managerRmiWorkspace;
		try
		{
			return _managerRmiWorkspace.getChildWorkspace(model);
		}
		catch (RemoteException re)
		{
			System.out.println("getChildWorkspace: RMI error getting " + childName + " " + re);
			return null;
		}
	}

	@Override
	public ManagerProxyList getManagerProxyList(String model)
	{
		String name = WorkspaceNameFactory.getWorkspaceName(model);
		// "main" and "" name the same list, so both spellings share one cache key.
		if (name.equals("main")) name = "";
		ManagerProxyList list = (ManagerProxyList) _managerGroup.get(name);
		if (list != null) return list;
		RmiWorkspace wksp = getChildWorkspace(name);
		if (wksp == null) return null;
		try
		{
			list = wksp.getManagers();
		}
		catch (RemoteException re)
		{
			System.out.println("getManagerProxyList: RMI error getting the managers of " + model + " " + re);
			return null;
		}
		// Only a list that was actually found is cached, so a model that is missing or fails now
		// is asked for again on the next call.
		if (list == null) return null;
		list.setManagerProxyListContainer(this);
		list.setModel(name);
		// Each proxy gets the list through setProxyList, so a proxy that arrived over RMI without
		// a workspace takes the list's workspace before it loads its manager.
		for (int i = 0; i < list.size(); i++)
		{
			((ManagerProxy) list.get(i)).setProxyList(list);
		}
		_managerGroup.put(name, list);
		return list;
	}

	@Override
	public Vector getManagerProxyList(String model, String className)
	{
		Vector v = new Vector();
		ManagerProxyList list = getManagerProxyList(model);
		// The null check in the loop guard makes an unknown model give an empty vector rather than
		// null.
		for (int i = 0; list != null && i < list.size(); i++)
		{
			ManagerProxy proxy = (ManagerProxy) list.get(i);
			if (proxy.represents(className)) v.add(proxy);
		}
		return v;
	}

	@Override
	public ManagerProxy getManagerProxy(String model, Identifier id)
	{
		ManagerProxyList list = getManagerProxyList(model);
		return list == null ? null : list.getManager(id);
	}

	@Override
	public ManagerProxy getManagerProxy(String model, String className, int index)
	{
		// This uses the refreshing overload, so a proxy the server added after the list was read
		// can still be found.
		ManagerProxyList list = getManagerProxyList(model, className, index);
		return list == null ? null : list.getManagerProxy(className, index);
	}

	/**
	 * The model's list; when it lacks the manager of the class at the index, it takes the managers its workspace has
	 * gained since it was read (a networked client's list is a copy, and the server adds the models it copies).
	 */
	private ManagerProxyList getManagerProxyList(String model, String className, int index)
	{
		ManagerProxyList list = getManagerProxyList(model);
		// The list is returned without a remote call when it is missing or already has the wanted
		// proxy.
		if (list == null || list.getManagerProxy(className, index) != null) return list;
		try
		{
			for (Object p : getChildWorkspace(list.getModel()).getManagers())
			{
				ManagerProxy proxy = (ManagerProxy) p;
				// A proxy whose class and index the list already has is skipped, so nothing is
				// added twice; for example, if the list has Study 0 and the server has Study 0 and
				// Study 1, only Study 1 is added.
				if (list.getManagerProxy(proxy.getClassName(), proxy.getIndex()) != null) continue;
				proxy.setProxyList(list);
				list.add(proxy);
			}
		}
		catch (RemoteException re)
		{
			// After a failure the list is returned unchanged, and the caller's lookup of the proxy
			// then gives null.
			System.out.println("getManagerProxyList: RMI error getting the managers of " + model + " " + re);
		}
		return list;
	}

	@Override
	public CommonDataList getCommonDataList(String model, String className)
	{
		// This container keeps no common data lists, so the result is null for every model and
		// class.
		return null;
	}

	public Vector getManagerIDList(String className)
	{
		return getManagerIDList("", className);
	}

	@Override
	public Vector getManagerIDList(String model, String className)
	{
		ManagerProxyList list = getManagerProxyList(model);
		return list == null ? new Vector() : list.getManagerIDList(className);
	}

	public Manager newManager(String className)
	{
		return newManager("", className);
	}

	@Override
	public Manager newManager(String model, String className)
	{
		ManagerProxyList list = getManagerProxyList(model);
		return list == null ? null : list.newManager(className);
	}

	@Override
	public Manager openManager(Identifier id)
	{
		return openManager("", id);
	}

	@Override
	public Manager openManager(String model, Identifier id)
	{
		ManagerProxyList list = getManagerProxyList(model);
		return list == null ? null : list.openManager(id);
	}

	@Override
	public Manager openManager(String model, String relpath)
	{
		ManagerProxyList list = getManagerProxyList(model);
		return list == null ? null : list.openManager(relpath);
	}

	@Override
	public Manager openManager(String model, String className, int index)
	{
		ManagerProxyList list = getManagerProxyList(model, className, index);
		return list == null ? null : list.openManager(className, index);
	}

	@Override
	public Manager openManagerByName(String model, String className, String name)
	{
		ManagerProxyList list = getManagerProxyList(model);
		try
		{
			// Only loadManagerByName throws RemoteException among the list calls, hence the catch
			// that turns it into null.
			return list == null ? null : list.loadManagerByName(className, name);
		}
		catch (RemoteException re)
		{
			System.out.println("openManagerByName: RMI error opening " + name + " " + re);
			return null;
		}
	}

	@Override
	public void unloadManager(String model, Identifier id)
	{
		ManagerProxyList list = getManagerProxyList(model);
		if (list != null) list.unloadManager(id);
	}

	public boolean saveManager(Manager mgr)
	{
		return saveManager("", mgr);
	}

	/** Saves the manager in the list of the model (the interface names this parameter for the user). */
	@Override
	public boolean saveManager(String model, Manager mgr)
	{
		ManagerProxyList list = getManagerProxyList(model);
		// The result is false when the model has no list; the save is made under the current
		// UserId.
		return list != null && list.saveManager(UserId.getUserId(), mgr);
	}

	@Override
	public boolean saveManagerAs(String model, Manager mgr, Identifier id)
	{
		ManagerProxyList list = getManagerProxyList(model);
		return list != null && list.saveManagerAs(UserId.getUserId(), mgr, id);
	}

	@Override
	public String makeAbsolutePath(String relpath)
	{
		try
		{
			// A relative path comes back unchanged when no workspace is held or the remote call
			// fails.
			return _managerRmiWorkspace == null ? relpath : _managerRmiWorkspace.makeAbsolutePath(relpath);
		}
		catch (RemoteException re)
		{
			return relpath;
		}
	}

	/** Saves the managers loaded from the workspace held (all, or the modified ones) and writes its file. */
	public void saveWorkspace(boolean saveAll)
	{
		if (_managerRmiWorkspace == null) return;
		// Only the lists cached so far are saved, so a model whose list was never requested is not
		// touched; the workspace file is written even when some saves fail, since their results
		// are not checked.
		for (Enumeration e = _managerGroup.elements(); e.hasMoreElements();)
		{
			ManagerProxyList list = (ManagerProxyList) e.nextElement();
			if (saveAll) list.saveAllManagers(UserId.getUserId());
			else list.saveAllModifiedManagers(UserId.getUserId());
		}
		try
		{
			_managerRmiWorkspace.saveWorkspace(UserId.getUserId());
		}
		catch (RemoteException re)
		{
			System.out.println("saveWorkspace: RMI error saving the workspace of " + getName() + " " + re);
		}
	}

	/** Drops the managers loaded from the workspace held and closes it. */
	protected void closeWorkspace()
	{
		// The cached lists unload their managers before the cache is cleared, and only then is the
		// remote workspace closed.
		for (Enumeration e = _managerGroup.elements(); e.hasMoreElements();)
		{
			((ManagerProxyList) e.nextElement()).unloadManagers();
		}
		_managerGroup.clear();
		if (_managerRmiWorkspace != null)
		{
			try
			{
				_managerRmiWorkspace.closeWorkspace(UserId.getUserId());
			}
			catch (RemoteException re)
			{
				System.out.println("closeWorkspace: RMI error closing the workspace of " + getName() + " " + re);
			}
		}
		// The reference is dropped even if the remote close failed, so later lookups return null
		// rather than using a workspace that may already be closed.
		_managerRmiWorkspace = null;
	}

	/**
	 * Unloading or deleting this manager also closes the workspace it holds, so the model managers
	 * loaded from it are not left loaded.
	 */
	@Override
	public void unloading()
	{
		closeWorkspace();
		super.unloading();
	}

	@Override
	public void deleting()
	{
		closeWorkspace();
		super.deleting();
	}
}
