// Stand-in for the server's data list (hec.rmi.csinterface.RmiDataList): the objects of one class of a workspace, each
// in its own file with an index (hec.io.AsciiSplitDataStorage) in the workspace's directory; hands out copies read from
// the files, as a remote list would, writes its index when an object is added or removed, and tells the listening client lists of each change.
package hec.server;

import hec.csinterface.RmiDataCallback;
import hec.event.AbstractDataEvent;
import hec.event.DataChangeEvent;
import hec.io.AsciiSplitDataStorage;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.model.DataObjectProxy;
import hec.rmi.csinterface.RmiDataList;
import hec.rmi.csinterface.RmiWorkspace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves the objects of one class from an AsciiSplitDataStorage that is built and initialised on
 * first use and discarded by reload, so the next call rebuilds it. Objects come back as loaded
 * from the storage, with their id set; an added object whose class name differs from the list's
 * class gets -1. Successful adds, saves, removals and reloads stamp the modified time and send a
 * DataChangeEvent to each registered callback, dropping any that throws RemoteException.
 */
public class RmiDataListImpl implements RmiDataList
{
	private final RmiWorkspace _workspace;
	private final String _objClass;
	private AsciiSplitDataStorage _storage;
	private final List<RmiDataCallback> _listeners = new CopyOnWriteArrayList<>();
	private long _lastModified = System.currentTimeMillis();

	public RmiDataListImpl(RmiWorkspace workspace, String objClass)
	{
		_workspace = workspace;
		_objClass = objClass;
	}

	private synchronized AsciiSplitDataStorage storage()
	{
		if (_storage == null)
		{
			_storage = new AsciiSplitDataStorage(this, _objClass);
			_storage.init();
		}
		return _storage;
	}

	@Override
	public RmiWorkspace getWorkspace()
	{
		return _workspace;
	}

	@Override
	public String getDataListType()
	{
		return _objClass;
	}

	@Override
	public Object[] getObjects()
	{
		List<Object> objs = new ArrayList<>();
		for (DataStruct s : storage().getObjectList(_objClass))
		{
			Object obj = s instanceof DataObjectProxy ? getObject(((DataObjectProxy) s).id)
				: s instanceof DataObject ? getObject(((DataObject) s).getId()) : null;
			if (obj != null)
			{
				objs.add(obj);
			}
		}
		return objs.toArray();
	}

	@Override
	public Object getObject(long id)
	{
		Object obj = storage().loadObject(id, _objClass);
		if (obj instanceof DataObject)
		{
			((DataObject) obj).setId(id);
		}
		return obj;
	}

	@Override
	public boolean isShown()
	{
		return true;
	}

	@Override
	public long getLastModifiedTime()
	{
		return _lastModified;
	}

	@Override
	public long addNewObject(DataObject obj, String user)
	{
		if (!_objClass.equals(obj.getClass().getName()))
		{
			return -1;
		}
		long id = storage().addNewObject(obj);
		if (id >= 0 && storage().save())
		{
			changed(new DataChangeEvent(1, id, user, _objClass));
		}
		return id;
	}

	@Override
	public DataObject addNewObject2(DataObject obj, String user)
	{
		return addNewObject(obj, user) < 0 ? null : obj;
	}

	@Override
	public boolean saveObject(Object obj, String user)
	{
		if (!storage().storeObject(obj))
		{
			return false;
		}
		changed(new DataChangeEvent(1, ((DataObject) obj).getId(), user, _objClass));
		return true;
	}

	@Override
	public boolean save(String user)
	{
		return storage().save();
	}

	@Override
	public synchronized boolean reload(String user)
	{
		_storage = null;
		changed(new DataChangeEvent(2, -99, user, _objClass));
		return true;
	}

	@Override
	public boolean removeObject(long id, String user)
	{
		if (!storage().removeObject(id, _objClass) || !storage().save())
		{
			return false;
		}
		changed(new DataChangeEvent(3, id, user, _objClass));
		return true;
	}

	@Override
	public int removeAll()
	{
		int n = 0;
		for (DataStruct s : storage().getObjectList(_objClass))
		{
			if (s instanceof DataObjectProxy && storage().removeObject(((DataObjectProxy) s).id, _objClass))
			{
				n++;
			}
		}
		return n;
	}

	@Override
	public boolean backupData(String backupDir, String user)
	{
		return storage().backupData(backupDir, null);
	}

	@Override
	public boolean backupObjectData(String backupDir, DataObject obj, String user)
	{
		return storage().backupData(backupDir, obj);
	}

	@Override
	public Object callRemoteNativeMethod(Object obj)
	{
		return storage().callNativeMethod(obj);
	}

	@Override
	public void addListener(RmiDataCallback callback)
	{
		if (!_listeners.contains(callback))
		{
			_listeners.add(callback);
		}
	}

	@Override
	public void removeListener(RmiDataCallback callback)
	{
		_listeners.remove(callback);
	}

	/** Networked callback services are not served by the stand-alone server: there is no handle. */
	@Override
	public Serializable createDataHandle()
	{
		return null;
	}

	@Override
	public void addListener(Serializable handle)
	{
	}

	@Override
	public void removeListener(Serializable handle)
	{
	}

	private void changed(AbstractDataEvent event)
	{
		_lastModified = System.currentTimeMillis();
		for (RmiDataCallback callback : _listeners)
		{
			try
			{
				callback.notify(event);
			}
			catch (java.rmi.RemoteException e)
			{
				_listeners.remove(callback);
			}
		}
	}
}
