package hec.io;

import hec.model.DataObject;
import hec.model.DataStruct;
import hec.rmi.csinterface.RmiDataList;

import java.lang.reflect.Method;

/**
 * Base of the data storages: the server data list they keep objects for, and what a storage that has no more to say
 * answers: no backup, no native method, no file of its own.
 */
public abstract class AbstractDataStorage implements DataStorage
{
	protected RmiDataList _dataList;

	protected AbstractDataStorage(RmiDataList parent)
	{
		_dataList = parent;
	}

	/** @return the object of that name among those of getObjectList, or null */
	public Object loadObject(String name, String objClass)
	{
		DataStruct[] objs = getObjectList(objClass);
		// A null list is treated as empty, so a class with no list gives null.
		for (int i = 0; objs != null && i < objs.length; i++)
		{
			// name must not be null. Entries that are not DataObject are skipped, and the first
			// match wins.
			if (objs[i] instanceof DataObject && name.equals(((DataObject) objs[i]).getName())) return objs[i];
		}
		return null;
	}

	/** Adds the object, which gets its id. @return the object */
	public DataObject addNewObject2(Object obj)
	{
		addNewObject(obj);
		// obj must be a DataObject; otherwise the cast fails after the object was already added.
		return (DataObject) obj;
	}

	/** Removes each of the objects. @return false when one could not be removed */
	public boolean removeObject(long[] objIds, String objClass)
	{
		boolean success = true;
		for (long id : objIds)
		{
			// Uses &= rather than a short-circuit, so every id is tried even after one fails.
			success &= removeObject(id, objClass);
		}
		return success;
	}

	/** @return whether the object's data was copied to the backup directory */
	public boolean backupData(String backupDir, DataObject obj)
	{
		// Storages that keep a backup override this; here nothing is copied.
		return false;
	}

	public Object callNativeMethod(Object obj)
	{
		return null;
	}

	public Method[] getMethodsByName(String methodName)
	{
		return null;
	}

	/** @return the number of objects kept, counted from the list of the data list's class */
	public int getObjectCount()
	{
		try
		{
			// Any exception, including a null list or an unknown type, counts as zero objects.
			return getObjectList(_dataList.getDataListType()).length;
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/** @return the file the objects are kept in, null when there is not one file */
	public String getFilename()
	{
		return null;
	}

	/** Frees the space of removed objects in the storage's files. */
	public void compress()
	{
	}

	/** The workspace is closing: let go of the files. */
	public void workspaceClosing()
	{
	}
}
