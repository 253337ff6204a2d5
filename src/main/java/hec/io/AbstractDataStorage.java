package hec.io;

import hec.rmi.csinterface.RmiDataList;

/** Base of the data storages: the server data list they keep objects for. */
public abstract class AbstractDataStorage
{
	protected RmiDataList _dataList;

	protected AbstractDataStorage(RmiDataList parent)
	{
		_dataList = parent;
	}
}
