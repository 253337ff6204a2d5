package hec.model;

import hec.client.ClientWorkspace;
import hec.rmi.csinterface.RmiDataList;
import hec.rmi.csinterface.RmiDataListContainer;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A client workspace's data lists: a DefaultDataList for each server list, by
 * model ("" for the workspace's own) and object class. A list is read from the
 * server when first asked for.
 */
public class DefaultDataListContainer implements DataListContainer
{
	private RmiDataListContainer _rmiContainer;
	private ClientWorkspace _workspace;
	/**
	 * Lists are keyed by model name, then object class name; the workspace's own lists sit under
	 * "", and a null model maps there too.
	 */
	private final Map<String, Map<String, DefaultDataList>> _lists = new HashMap<>();

	/** The lists of the server workspace's container. */
	public DefaultDataListContainer(hec.rmi.csinterface.RmiDataListContainer rmiContainer)
	{
		_rmiContainer = rmiContainer;
		try
		{
			// The workspace's own lists go under the model "". If this call fails, the container
			// starts empty and getDataList reads each list on first use.
			addDataLists(rmiContainer.getDataLists(), "");
		}
		catch (RemoteException e)
		{
			System.out.println("DefaultDataListContainer: failed to get the server's data lists " + e);
		}
	}

	public DefaultDataListContainer()
	{
	}

	@Override
	public synchronized void addDataLists(Object rmiDataLists, String model)
	{
		// Anything but a map of class name to RmiDataList is ignored.
		if (!(rmiDataLists instanceof Map))
		{
			return;
		}
		for (Object e : ((Map<?, ?>) rmiDataLists).entrySet())
		{
			String objClass = (String) ((Map.Entry<?, ?>) e).getKey();
			// A list already held for this class and model is kept, so a second call never
			// replaces a list that may already be read.
			if (!lists(model).containsKey(objClass))
			{
				DefaultDataList dl = newDataList((RmiDataList) ((Map.Entry<?, ?>) e).getValue(), objClass);
				dl.setModelName(model);
				lists(model).put(objClass, dl);
			}
		}
	}

	/**
	 * The list of the object class: of the class's own list class (the object class's name followed by "DataList",
	 * as hec.watershed.model.StudyDataList for hec.watershed.model.Study, which callers cast the list to) where there
	 * is one, else a DefaultDataList.
	 */
	private DefaultDataList newDataList(RmiDataList rdl, String objClass)
	{
		try
		{
			Class<?> listClass = Class.forName(objClass + "DataList");
			// A class of that name that is not a DefaultDataList is passed over. So is one without
			// a (RmiDataList, DataListContainer, String) constructor.
			if (DefaultDataList.class.isAssignableFrom(listClass))
			{
				return (DefaultDataList) listClass.getConstructor(RmiDataList.class, DataListContainer.class, String.class)
						.newInstance(rdl, this, objClass);
			}
		}
		catch (ReflectiveOperationException e)
		{
			// no list class of its own
		}
		return new DefaultDataList(rdl, this, objClass);
	}

	private Map<String, DefaultDataList> lists(String model)
	{
		// null and "" both select the workspace's own lists.
		return _lists.computeIfAbsent(model == null ? "" : model, m -> new HashMap<>());
	}

	@Override
	public DataList getDataList(String objClass)
	{
		return getDataList(objClass, "");
	}

	/** @return the list, read from the server on first use; null if the model has no such list */
	@Override
	public synchronized DataList getDataList(String objClass, String model)
	{
		DefaultDataList dl = lists(model).get(objClass);
		// Only the workspace's own lists are fetched on demand; a model's list exists only if
		// addDataLists gave it.
		if (dl == null && (model == null || model.isEmpty()) && _rmiContainer != null)
		{
			try
			{
				dl = newDataList(_rmiContainer.getDataList(objClass), objClass);
				dl.setModelName("");
				lists(model).put(objClass, dl);
			}
			catch (RemoteException e)
			{
				System.out.println("DefaultDataListContainer: failed to get the data list of " + objClass + " " + e);
				return null;
			}
		}
		if (dl != null)
		{
			// init is called on every lookup, not only the first, so it must be repeatable on a
			// list already read.
			dl.init();
		}
		return dl;
	}

	/** @return the object from the lists of its class that are read, or null */
	@Override
	public synchronized DataObject findObjectById(long objId, String objClass)
	{
		for (Map<String, DefaultDataList> lists : _lists.values())
		{
			DefaultDataList dl = lists.get(objClass);
			// Lists not yet read are skipped, never read from the server here.
			for (DataObject obj : dl == null || !dl.hasBeenInitd() ? new DataObject[0] : dl.getObjects())
			{
				if (obj.getId() == objId)
				{
					return dl.getObject(objId);
				}
			}
		}
		return null;
	}

	private List<DefaultDataList> allLists()
	{
		List<DefaultDataList> all = new ArrayList<>();
		_lists.values().forEach(m -> all.addAll(m.values()));
		return all;
	}

	/** Saves the lists with changes; one failing does not stop the others. */
	@Override
	public synchronized boolean saveAll(String user)
	{
		boolean worked = true;
		for (DefaultDataList dl : allLists())
		{
			if (dl.isModified())
			{
				// saveAll is called before the &&, so one failure does not stop the remaining
				// lists from being saved.
				worked = dl.saveAll(user) && worked;
			}
		}
		return worked;
	}

	@Override
	public void setContainer(ClientWorkspace workspace)
	{
		_workspace = workspace;
	}

	/** Saves the lists read and stops listening to the server. */
	@Override
	public synchronized void workspaceClosing()
	{
		for (DefaultDataList dl : allLists())
		{
			// Lists never read are skipped, so closing never reads a list from the server.
			if (dl.hasBeenInitd())
			{
				dl.workspaceClosing();
			}
		}
	}

	@Override
	public int getUnitSystem()
	{
		// Both the unit system and the GMT offset are 0 while no workspace is set.
		return _workspace == null ? 0 : _workspace.getUnitSystem();
	}

	@Override
	public int getGmtOffset()
	{
		return _workspace == null ? 0 : _workspace.getGmtOffset();
	}

	/** The stand-alone client writes its own workspaces. */
	@Override
	public boolean isReadOnly()
	{
		return false;
	}
}
