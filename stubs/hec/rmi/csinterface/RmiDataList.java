// Stand-in for the outside interface hec.rmi.csinterface.RmiDataList: the server's list of data objects (the members the project calls).
package hec.rmi.csinterface;

import hec.model.DataObject;

import java.io.Serializable;
import java.rmi.RemoteException;

public interface RmiDataList extends java.rmi.Remote
{
	hec.rmi.csinterface.RmiWorkspace getWorkspace() throws RemoteException;

	/** The class name of the objects the list holds. */
	java.lang.String getDataListType() throws RemoteException;

	/** @return copies of the objects held */
	Object[] getObjects() throws RemoteException;

	/** @return a copy of the object of that id, or null */
	Object getObject(long id) throws RemoteException;

	boolean isShown() throws RemoteException;

	long getLastModifiedTime() throws RemoteException;

	/** Adds a new object, giving it its id. @return the id, negative if refused */
	long addNewObject(DataObject obj, String user) throws RemoteException;

	/** As addNewObject. @return the object with its id, or null */
	DataObject addNewObject2(DataObject obj, String user) throws RemoteException;

	/** Writes the object over the one of its id. */
	boolean saveObject(Object obj, String user) throws RemoteException;

	/** Writes the list's index. */
	boolean save(String user) throws RemoteException;

	/** Reads the list again from its files. */
	boolean reload(String user) throws RemoteException;

	boolean removeObject(long id, String user) throws RemoteException;

	/** @return the number of objects removed */
	int removeAll() throws RemoteException;

	boolean backupData(String backupDir, String user) throws RemoteException;

	boolean backupObjectData(String backupDir, DataObject obj, String user) throws RemoteException;

	Object callRemoteNativeMethod(Object obj) throws RemoteException;

	void addListener(hec.csinterface.RmiDataCallback callback) throws RemoteException;

	void removeListener(hec.csinterface.RmiDataCallback callback) throws RemoteException;

	/** The handle of a networked client's callback service. */
	Serializable createDataHandle() throws RemoteException;

	void addListener(Serializable handle) throws RemoteException;

	void removeListener(Serializable handle) throws RemoteException;
}
