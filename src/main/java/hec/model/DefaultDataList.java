package hec.model;

import hec.callback.services.generic.ClientFactory;
import hec.callback.services.generic.ClientService;
import hec.callback.util.CallbackLookupUtil;
import hec.client.ClientApp;
import hec.csinterface.DataCallBack;
import hec.csinterface.RmiDataCallback;
import hec.event.AbstractDataEvent;
import hec.event.DataChangeEvent;
import hec.event.DataListEvent;
import hec.event.DataListListener;
import hec.event.LockEvent;
import hec.lang.ClientAppCheck;
import hec.lang.DataObjectReference;
import hec.lang.LongContainer;
import hec.lang.NamedType;
import hec.rmi.csinterface.RmiDataList;
import hec.server.RemoteWrapper;
import hec.server.RmiDataCallbackImpl;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * DefaultDataList is a concrete implementation of DataList. This class handles
 * calls to and from the server appropriate for the list,
 * including maintaining the list of client-side DataObjects.
 */
public class DefaultDataList extends NamedType implements DataList, DataCallBack {
    /**
     * Read once at class load from the system property of the same name; it is true only when that
     * property is the string "true".
     */
    static private boolean DEBUG = Boolean.getBoolean("DEBUG");

    protected RmiDataList _rmiDataList;
    protected DataListContainer _dataListContainer;

    protected String _objClass = null;
    /**
     * A shared lookup key reused so that each lookup does not allocate one. getObject and
     * removeObject set its value, and removeMyObj and removeAll then remove by it. It must
     * therefore still hold the intended id when the remove runs.
     */
    LongContainer _longContainer = new LongContainer();
    /**
     * Maps LongContainer ids to DataObjects. Every add, remove or clear here must also set
     * _objectsArray to null, or getObjects will return a stale cached array.
     */
    protected Hashtable _objects = new Hashtable();
    /**
     * Cached snapshot built by getObjects. Null means the cache must be rebuilt.
     */
    protected DataObject[] _objectsArray = null;

    protected RmiDataCallbackImpl _callback;
    RemoteWrapper _callbackWrap = null;
    /**
     * Tracks whether a server-side listener is attached, so register and unregister each act at
     * most once.
     */
    protected boolean _registered = false;
    /**
     * Once set, saveObject stops sending save notifications to local listeners.
     */
    protected boolean _workspaceClosing = false;

    protected String _modelName;
    protected boolean _initd;
    protected boolean _shown = true;
    protected transient Vector _listenerList = new Vector(1);
    Logger _logger = Logger.getLogger(DefaultDataList.class.getName());
    // handle used to register the generic service client
    private Serializable _callbackHandle;

    /**
     * Creates a DefaultDataList using the RmiDataList it is given as the
     * delegate list. This method will make a RmiDataCallbackImpl with
     * itself as the DataCallBack, but it does not call either init()
     * or register().
     *
     * @param rd       the RmiDataList wrapper that does server-side calls
     * @param parent   the parent DataListContainer
     * @param objClass the class name of the objects stored in this list
     */
    public DefaultDataList(RmiDataList rd, DataListContainer parent, String objClass) {
        _rmiDataList = rd;
        _dataListContainer = parent;
        _objClass = objClass;
        _workspaceClosing = false;

        // If the callback export fails, the failure is only printed and the constructor goes on.
        try {
            _callback = new RmiDataCallbackImpl(this);
        } catch (RemoteException e) {
            System.out.println("Exception: " + e);
            e.printStackTrace();
        }

        _callbackWrap = _callback.getRemoteReference();
        
        // initialize generic service client
 		if (ClientAppCheck.haveClientApp() && ClientApp.app().networked) {
 			ClientService<RmiDataCallback> clientService = null;
 			try {
 				// The handle comes from the server list, and the same handle is later passed to
 				// addListener and removeListener.
 				_callbackHandle = rd.createDataHandle();
 				ClientFactory<RmiDataCallback> clientFactory = CallbackLookupUtil.findInstance("hec/rmidatacallback", ClientFactory.class);
 				clientService = clientFactory.getInstance(_callbackHandle, _callback, RmiDataCallback.class);
 			} catch (RemoteException e) {
 				e.printStackTrace();
 			}
 		}

    }

    /**
     * Obtains the last modified time from the RmiDataList.
     *
     * @return the last modified time, or Long.MIN_VALUE on a remote error
     */
    public long getLastModifiedTime() {
        try {
            return _rmiDataList.getLastModifiedTime();
        } catch (RemoteException e) {
            // Long.MIN_VALUE stands for an unknown time, so callers can tell it apart from any
            // real timestamp.
            return Long.MIN_VALUE;
        }
    }

    /**
     * Gets the unit system applicable to this dataset from the
     * DataListContainer.
     *
     * @return the unit system applicable to this dataset from the
     *         container
     */
    public int getUnitSystem() {
        return _dataListContainer.getUnitSystem();
    }

    /**
     * Gets the hours to put before GMT when reading or writing TimeSeries-like dates.
     *
     * @return the hours to put before GMT when reading or writting TimeSeries-like dates
     */
    public int getGmtOffset() {
        return _dataListContainer.getGmtOffset();
    }

    /**
     * Gets the initialized state of the object.
     *
     * @return the initialized state of the object
     */
    public boolean hasBeenInitd() {
        return _initd;
    }

    /**
     * Initialize the object by getting it's data and making the internal
     * lists.
     *
     * @return if successful or not
     */
    public boolean init() {
        // init is idempotent. Once it succeeds, later calls return at once until reload or a
        // reload event clears _initd.
        if (_initd)
            return true;
        Object[] objs;
        try {
            objs = _rmiDataList.getObjects();
            _shown = _rmiDataList.isShown();
        } catch (RemoteException re) {
            System.out.println("DefaultDataList.init: remoteException getting my list of objects " +
                    re);
            return false;
        }
        if (objs != null) {
            System.out.println("init:"+ getObjectClass()+ " have "+ objs.length+" objects");
            DataObject obj = null;
            // The server may return full DataObjects or bare DataStructs. DataStructs are wrapped
            // in an instance of this list's class, and entries of any other type are skipped.
            for (int ii = 0; ii < objs.length; ii++) {
                if (objs[ii] instanceof DataObject) {
                    addDataObject((DataObject) objs[ii]);
                } else if (objs[ii] instanceof DataStruct) {
                    obj = getDataObject((DataStruct) objs[ii]);
                    addDataObject(obj);
                }
            }
        }

        // Registration comes after the local table is filled, and _initd is set only afterwards.
        register();
        _initd = true;
        // Filling the table from the server is not a user edit, so the list starts out unmodified.
        setModified(false);
        return true;
    }

    /**
     * Unregisters the listener and returns whether or not it was
     * removed successfully.
     *
     * @return whether or not the listener was removed successfully
     */
    public boolean unregister() {
        if (_registered) {
            try {
                // shut down the generic service client if one is in use
                if (_callbackHandle != null) {
                	_rmiDataList.removeListener(_callbackHandle);

                	ClientFactory<RmiDataCallback> clientFactory = CallbackLookupUtil.findInstance("hec/rmidatacallback",  ClientFactory.class);
                	ClientService<RmiDataCallback> clientService = (ClientService<RmiDataCallback>) clientFactory.getInstance(_callbackHandle, _callback, RmiDataCallback.class);
                	if (clientService != null) {
                		clientService.shutdown();
                	}
                }
                else
                	_rmiDataList.removeListener((RmiDataCallback) _callbackWrap.getRemote());
                
                 // The flag is cleared only when the remote calls succeed. After a RemoteException
                 // the method returns false and a later call tries again.
                 _registered = false;
            } catch (RemoteException re) {
                System.out.println("DefaultDataList.unregister: error unregistering my listener " +
                        re);
            }
        }
        return (!_registered);
    }

    /**
     * Registers a DataCallback that listens for events and
     * returns whether or not it has been registered successfully
     *
     * @return a DataCallback that listens for events and
     *         whether or not it has been registered successfully
     */
    public boolean register() {
        if (!_registered) {
            try {
                // register through the generic service when a handle exists
                if (_callbackHandle != null)
                	_rmiDataList.addListener(_callbackHandle);
                
                else 
                	_rmiDataList.addListener((RmiDataCallback) _callbackWrap.getRemote());
                
                // This is reached only if addListener did not throw, so a failed attempt leaves
                // the list unregistered and open to a retry.
                _registered = true;
            } catch (RemoteException re) {
                System.out.println("DefaultDataList.register: error registering my listener " +
                        re);
            }
        }
        return _registered;
    }

    /**
     * Gets the DataList's container. Returns null if it is the root of
     * the datastructure
     *
     * @return the DataList's container
     */
    public DataListContainer getDataListContainer() {
        return _dataListContainer;
    }

    /**
     * Gets the common container between two DataLists by delegating the call
     * to the DataList's container.
     *
     * @return the common container between two DataLists
     */
    public CommonDataListContainer getCommonDataListContainer() {
        return _dataListContainer;
    }

    /**
     * Finds an object in the workspace via id.
     *
     * @param objId    id of the object
     * @param objClass class of the object
     * @return a DataObject found in the workspace via id
     */
    public DataObject findObjectById(long objId, String objClass) {
        //first look locally
        if (objClass.equals(_objClass)) {
            return getObject(objId);
        } else
            //now delegate this call
            return (_dataListContainer.findObjectById(objId, objClass));
    }

    /**
     * Finds an object in this list via name.
     *
     * @param name name of the object
     * @return the id of the object that is found, or Long.MIN_VALUE if none
     */
    public long findObjectIdByName(String name) {
        DataObject dObj;
        // This returns the first match in Hashtable order, which is not defined, so with duplicate
        // names the returned id is arbitrary.
        Enumeration enumeration = _objects.elements();
        while (enumeration.hasMoreElements()) {
            dObj = (DataObject) enumeration.nextElement();
            if (dObj.getName().equals(name))
                return dObj.getId();
        }
        return Long.MIN_VALUE;
    }

    /**
     * Retrieves the DataObject with the given id, loading its data if it
     * is neither modified nor loaded.
     *
     * @return the DataObject with the given id, or null if it is not found
     */
    public DataObject getObject(long objId) {
        DataObject dataObj = null;
        // This sets the shared key; removeMyObj and removeAll set it again before they remove.
        _longContainer._value = objId;
        dataObj = (DataObject) _objects.get(_longContainer);
        if (dataObj != null) {
            dataObj.setDataList(this);
            // Data is fetched from the server only for an object that is neither loaded nor
            // modified, so unsaved local edits are never overwritten.
            if (!dataObj.isModified() && (!dataObj.isLoaded()))
                dataObj.loadData();
        } else {
            _logger.warning(_objClass + ".getObject: failed to find obj for id " + objId);
            if (DEBUG) {
            }
        }

        return dataObj;
    }

    /**
     * Retrieves the DataObject associated with name. If the
     * object is not a DataObject return null. Load the object's data
     * and make sure it is not modified.
     *
     * @return a DataObject with a corresponding name or null if it is not
     *         found
     */
    public DataObject getObject(String name) {
        DataObject dObj;
        Enumeration enumeration = _objects.elements();
        while (enumeration.hasMoreElements()) {
            dObj = (DataObject) enumeration.nextElement();
            if (dObj.getName().equals(name)) {
                // Unlike getObject(long), this reloads unless the object is both modified and
                // loaded.
                if (!dObj.isModified() || !dObj.isLoaded()) {
                    dObj.loadData();
                }
                return dObj;
            }
        }
        return null;
    }


    /**
     * Saves object to the server if the objects are not null. Returns
     * whether or not this object was saved successfully.
     *
     * @param obj to be saved on the server
     * @return whether or not this spatial data was saved successfully
     */
    public boolean saveObject(Object obj) {
        //keep the in-memory copy in sync with the object that was passed in
        Object fromArray = getObject(((AbstractDataObject)obj).getId());
        if (fromArray != null && fromArray != obj)
            ((AbstractDataObject)fromArray).copyInto((DataStruct)obj);

        boolean success = false;
        // ClientApp.app() is called without a ClientAppCheck guard, so this assumes a client app
        // exists.
        String user = ClientApp.app().getUser();
        if (_rmiDataList != null) {
            try {
                success = _rmiDataList.saveObject(obj, user);
                if (obj instanceof AbstractDataObject && success) {
                    ((AbstractDataObject)obj).setModified(false);
                }
                // After a failed save, the object's data is loaded again, so it no longer shows
                // the rejected local state.
                if (!success && obj instanceof DataObject) {
                    ((DataObject)obj).loadData();
                }
            } catch (RemoteException re) {
                System.out.println("Failed to save object. Exception: " + re);
                return success;
            }
        }
        // Type 3 is sent to listeners after a successful save, unless the workspace is closing.
        if (success && !_workspaceClosing) {
            if (obj instanceof DataObject)
                notifyListeners(3,
                        ((DataObject) obj).getId());
            else
                notifyListeners(3);
        }
        return success;
    }

    /**
     * Saves the DataList to the server(writes the entire
     * list). If there is something wrong this method won't write anything.
     * The user needs to pass in the name of the account that is making
     * these changes. Returns if the DataList has been saved
     * successfully.
     *
     * @param user account that is saving the files
     * @return if the DataList has been saved successfully
     */
    public boolean saveAll(String user) {
        Enumeration enumeration = _objects.elements();
        DataObject doObj;
        // The list-level save runs if the list itself is modified or if any object saved
        // successfully.
        boolean needToWrite = isModified();
        boolean abortWrite = false;
        // A read-only container is treated as saved and nothing is written.
        if (_dataListContainer.isReadOnly())
            return true;
        while (enumeration.hasMoreElements()) {
            doObj = (DataObject) enumeration.nextElement();
            if (doObj.isModified()) {
                // Every modified object is still tried after a failure. A single failure then
                // skips the list-level save, and the method returns false.
                if (!saveObject(doObj))
                    abortWrite = true;
                else
                    needToWrite = true;
                // When nothing needs writing, the method returns false even though nothing failed.
                continue;
            }
        }
        boolean success = false;
        if (!abortWrite && needToWrite) {
            try {
                success = _rmiDataList.save(user);
                if (success)
                    setModified(false);
            } catch (RemoteException re) {
                System.out.println(this.getClass() + ".saveAll: save failed " + re);
                return false;
            }
        }
        return success;
    }

    /**
     * Creates a new DataObject of the type specified
     * createing a new one requires its name and descripiton
     *
     * @param name        the name of the new data object
     * @param description a description of the new data object
     * @return a DataObject of the type specified
     */
    public DataObject newDataObject(String name, String description) {
        DataObject obj;
        try {
            // The class name in _objClass must name a DataObject with a public no-arg constructor.
            // Any failure gives null.
            obj = (DataObject) Class.forName(this.getObjectClass()).newInstance();
            obj.setDataList(this);
            obj.setName(name);
            obj.setDescription(description);
        } catch (Exception e) {
            System.out.println("newDataObject: failed to create new object " + e);
            return null;
        }
        return obj;
    }

    public DataObject newDataObject(DataStruct dstruct) {
        DataObject obj = null;
        try {
            obj = (DataObject) Class.forName(this.getObjectClass()).newInstance();
            obj.setDataList(this);
            // This fills the new instance from dstruct but does not add it to this list.
            obj.copyInto(dstruct);
        } catch (Exception e) {
            System.out.println("newDataObject: failed to create new object " + e);
            return null;
        }
        return obj;
    }

    /**
     * Adds the DataObject to internal data structures
     * and associates it with this list.
     * This method does NOT add it to the server.
     */
    public boolean addDataObject(DataObject dataObj) {
        if (dataObj == null) {
            return false;
        }
        // The cache is cleared before the duplicate check, so it is also discarded when the add is
        // rejected.
        _objectsArray = null;
        long id = dataObj.getId();
        LongContainer lc = new LongContainer(id);
        dataObj.setDataList(this);
        // A duplicate id is refused and the existing object is kept. The object passed in still
        // has its data list set to this one.
        if (_objects.get(lc) != null) {
            System.out.println(this.getClass()
                    + ".addDataObject(): error duplicate id " + id + " object name="
                    + dataObj.getName());
            return false;
        } else
            _objects.put(lc, dataObj);
        return true;
    }

    /**
     * Adds an object to the datalist if it is not null, then notifies listeners immediately afterwards
     * if the add succeeded.
     */
    public boolean addNewObject(DataObject dObj) {
        if (dObj == null)
            return false;

        long id = Long.MIN_VALUE;

        try {
            // The server assigns the id, and a negative id means it refused the add. Only after
            // success is the object stored locally and type 1 sent.
            id = _rmiDataList.addNewObject(dObj, ClientApp.app().getUser());
            if (id < 0)
                return false;
        } catch (RemoteException re) {
            System.out.println("addNewObject(): error adding " + dObj.getName() + " error " + re);
            return false;
        }

        dObj.setId(id);
        dObj.setDataList(this);
        boolean b = addDataObject(dObj);
        if (b) {
            notifyListeners(1, dObj.getId());
        }
        return b;
    }

    /**
     * Adds an object to the datalist if it is not null, then notifies listeners immediately afterwards
     * if the add succeeded.
     *
     * @param dObj the object to add
     * @return the object returned by the server, or null on failure
     */
    public DataObject addNewObject2(DataObject dObj) {
        if (dObj == null) {
            return null;
        }
        DataObject retObj;
        try {
            retObj = _rmiDataList.addNewObject2(dObj, ClientApp.app().getUser());
        } catch (RemoteException re) {
            System.out.println("addNewObject2(): error adding " + dObj.getName() + " error " + re);
            return null;
        }
        // A null from the server counts as failure, and nothing is added locally.
        if (retObj == null)
            return null;
        retObj.setDataList(this);
        boolean b = addDataObject(retObj);
        if (b) {
            notifyListeners(1, retObj.getId());
        }
        return b ? retObj : null;
    }

    /**
     * Adds newObj to the DataList, creates a
     * DataObjectReference for it, and then associates the reference
     * with the DataObject indicated by \p ownerId. This method should
     * not be called on DataObject#UnattachedDataObject objects
     */
    public boolean addNewObjectReference(long ownerId, String newObjClass, DataObject dObj) {
        DataList dList = null;
        DataObject myObj = getObject(ownerId);
        if (myObj == null) {
            System.out.println(this.getClass() +
                    ".addNewObjectReference: failed to find my object with id " + ownerId);
            return false;
        }

        //this object, its active record, or its inactive record
        //must be in the object's class's datalist
        dList = _dataListContainer.getDataList(newObjClass);
        if (dList == null) {
            System.out.println(this.getClass() +
                    ".addNewObjectReference: failed to find datalist for class " + newObjClass);
            return false;
        }

        //load it through the datalist to guarantee it eventually gets loaded
        if (dList.addNewObject(dObj)) {
            long newObjId = dObj.getId();
            DataObjectReference dor = new DataObjectReference(newObjId, newObjClass);
            myObj.addObjectReference(dor);
            // The result reflects whether the new reference can be resolved from its owner, not
            // only whether the add succeeded.
            return dor.loadObjectRef(myObj);
        } else
            return false;

    }

    /**
     * Creates a new DataObject identified by newObjClass, loads its
     * name and descriptions with the arguments, adds it to the DataList,
     * creates a DataObjectReference for it, and then associates the
     * reference with the DataObject indicated by \p ownerId.
     */
    public boolean addNewObjectReference(long ownerId, String newObjClass,
                                         String name, String description) {
        DataList dList = null;
        DataObject dObj = null;
        DataObject myObj = getObject(ownerId);
        if (myObj == null) {
            System.out.println(this.getClass() +
                    ".addNewObjectReference: failed to find my object with id " + ownerId);
            return false;
        }

        //this object, its active record, or its inactive record
        //must be in the object's class's datalist
        dList = _dataListContainer.getDataList(newObjClass);
        if (dList == null) {
            System.out.println(this.getClass() +
                    ".addNewObjectReference: failed to find datalist for class " + newObjClass);
            return false;
        }

        //load it through the datalist to guarantee it eventually gets loaded
        dObj = dList.newDataObject(name, description);
        if (dObj == null) {
            System.out.println(this.getClass() + ".addNewObjectReference: " +
                    "failed to create a new object for class " + newObjClass);
            return false;
        }
        if (dList.addNewObject(dObj)) {
            long newObjId = dObj.getId();
            DataObjectReference dor = new DataObjectReference(newObjId, newObjClass);
            myObj.addObjectReference(dor);
            return dor.loadObjectRef(myObj);
        } else
            return false;
    }

    /**
     * Tells the datalist to save itself and do whatever it needs to do when the
     * workspace is closing. Saves all the information in the workspace and returns
     * a boolean indicating success or failure.
     */
    public boolean workspaceClosing() {
        // The flag must be set before saveAll, so the saves send no notifications. The listener is
        // removed first, so no events arrive while the workspace shuts down.
        _workspaceClosing = true;
        unregister();
        if (saveAll(ClientApp.app().getUser()))
            return true;
        return false;
    }

    /**
     * Dispatches events generated by other users to the matching handler.
     */
    public void notify(AbstractDataEvent ade) {
        // Events this user generated are ignored, since the local state already reflects them.
        if (ade.getEventGenerator().equals(ClientApp.app().getUser()))
            return;
        if (ade instanceof DataChangeEvent)
            notify((DataChangeEvent)ade);
        else if (ade instanceof LockEvent)
            notify((LockEvent)ade);
    }

    public void notify(DataChangeEvent dce) {
        //if we get reload event, then we need to reconstruct list
        //of objectsArray
        if ((dce.getChangeType() == 2) &&
                (dce.getId() == -99)) {
            System.out.println("notify: got reload event for " + _objClass);
            _objects.clear();
            _objectsArray = null;
            _initd = false;
            notifyListeners(4);
            return;
        }
        long id = dce.getId();
        // A known object is told to reload. An unknown id means the object was made elsewhere, so
        // it is fetched from the server and added to the local table.
        DataObject dObj = getObject(id);
        if (dObj != null) {
            //we have the object locally, so notify it that it may
            //need to reload its data.
            dObj.reload();
        } else { //we don't have a handle on this object, we need to create a copy.
            Object obj;
            try {
                obj = _rmiDataList.getObject(id);
            } catch (RemoteException re) {
                System.out.println("notify(dce): failed to get object for id " +
                        id + " from RmiDataList " + re);
                return;
            }
            if (obj != null) {
                if (obj instanceof DataObject)
                    addDataObject((DataObject) obj);
                else if (obj instanceof DataStruct) {
                    // A DataStruct carries no id of its own here, so the event's id is put on the
                    // new object.
                    dObj = newDataObject((DataStruct) obj);
                    dObj.setId(id);
                    addDataObject(dObj);
                }
            }
        }
    }

    public void notify(LockEvent le) {
        // The same own-user check is made here too, since this overload can be called directly.
        if (le.getEventGenerator().equals(ClientApp.app().getUser())) {
            return;
        }
        long id = le.getId();
        DataObject dObj = getObject(id);
        if (dObj != null) {
            dObj.locked(le.isLocked(), le.getEventGenerator());
        }

    }

    /**
     * Obtains the class of the object being stored in this list
     */
    public String getObjectClass() {
        return _objClass;
    }

    /**
     * Delegates to loadObject(id)
     *
     * @param dObj data object
     * @return the DataStruct version of dObj, loaded
     */
    public Object loadObject(DataObject dObj) {
        if (dObj == null) {
            return null;
        }

        long id = dObj.getId();
        return loadObject(id);
    }

    /**
     * Loads an object associated with the id.
     *
     * @param id the id number to associate with the object being loaded
     * @return an object associated with the id
     */
    public Object loadObject(long id) {
        try {
            // This always returns the server's current copy. A DataObject returned is bound to
            // this list, but it is not stored in the table.
            Object obj = _rmiDataList.getObject(id);
            if (obj instanceof DataObject)
                ((DataObject) obj).setDataList(this);
            return obj;
        } catch (RemoteException re) {
            System.out.println("DefaultDataList.loadObjectData: remote exception loading data for id" + id);
            System.out.println("DefaultDataList.loadObjectData: error " + re);
            return null;
        }
    }

    /**
     * Removes an object in the list. Any object references that
     * exist to this data object will be removed and the attached
     * object will also be removed.<p>
     * This method will also notify any listeners this lists has.
     *
     * @param objId data object ID
     * @return indicating whether the any objects could possibly have
     *         been removed
     */
    public boolean removeObject(long objId) {
        //removes the data object from the internal hashtable
        //and associated object as well.
        if (objId < 0) {
            return false;
        }
        _longContainer._value = objId;
        boolean success = true;
        DataObject dObj;

        //first check/see if it has any attached objects
        DataObject obj = getObject(objId);
        if (obj != null) {
            DataObjectReference refs[] = obj.getObjectReferences();
            if (refs == null || refs.length == 0) {
                return removeMyObj(objId);
            } else //we must delete all the attached objects first
            {
                for (int i = 0; i < refs.length; i++) {
                    // A reference that cannot be loaded stops the whole removal at once, before
                    // this object is touched.
                    if (!refs[i].loadObjectRef(obj)) {
                        System.out.println(this.getClass() + ".removeObject:Failed to load object ref");
                        return false;
                    }
                    dObj = (DataObject) refs[i].getObject();
                    if (dObj != null) {
                        if (!dObj.getDataList().removeObject(dObj.getId())) {
                            success = false;
                        }
                    } else {
                        // A reference that loads but resolves to no object is skipped and does not
                        // count as a failure.
                        System.out.println(this.getClass() +
                                ".removeObject:ObjRef is null");
                    }
                }
                //the attached objects have been removed, so just return
                //the result of removing this object.
                if (success) {
                    return removeMyObj(objId);
                }
            }
        }//else dataobject is null
        // An id that is not in the table returns false, and nothing is sent to the server.
        return false;
    }

    /**
     * Removes the object with the corresponding id.
     * Returns whether the object was removed.
     *
     * @param objId id
     * @return whether the object was removed
     */
    protected boolean removeMyObj(long objId) {
        // The server removal comes first. The local table is changed only after the server
        // confirms it.
        try {
            if (_rmiDataList.removeObject(objId, ClientApp.app().getUser()) == false) {
                System.out.println(this.getClass() + ".removeObject: failed to remove object for id " + objId);
                return false;
            }
        } catch (RemoteException re) {
            System.out.println(this.getClass() + ".removeObject: Error removing object " + re);
            return false;
        }
        // This removes by the shared key, set here to objId since nested lookups may have changed it.
        _longContainer._value = objId;
        DataObject obj = (DataObject) _objects.remove(_longContainer);
        if (obj != null)
            obj.delete();
        _objectsArray = null;
        if (obj != null)
            notifyListeners(2, obj.getId());
        else
            notifyListeners(2);
        // The list is marked modified so that saveAll will write the list-level change.
        setModified(true);
        return true;
    }

    /**
     * Remove all the objects and any attached objects in the workspace.
     *
     * @return the number of datasets that were removed from the
     *         workspace
     */
    public int removeAll() {
        //iterate over a copy of the values, since objects are removed
        //from the table while looping
        Object[] dobjs = _objects.values().toArray();
        DataObject obj;
        DataObject dObj;
        long objId;
        for (int ii = 0; ii < dobjs.length; ii++) {
            objId = ((DataObject) dobjs[ii]).getId();
            obj = getObject(objId);
            if (obj != null) {
                DataObjectReference refs[] = obj.getObjectReferences();
                if (refs != null) {
                    for (int i = 0; i < refs.length; i++) {
                        // Referenced objects whose reference cannot be loaded are skipped instead
                        // of stopping the loop.
                        if (refs[i].loadObjectRef(obj)) {
                            dObj = (DataObject) refs[i].getObject();
                            if (dObj != null)
                                dObj.getDataList().removeObject(dObj.getId());
                        }
                    }
                }
                // Nested removals may have changed the shared key, so it is set to objId again.
                _longContainer._value = objId;
                obj = (DataObject) _objects.remove(_longContainer);
                if (obj != null)
                    obj.delete();
                _objectsArray = null;
            }
        }

        int num;
        try {
            // Local objects are cleared before the server is asked to remove everything. The
            // returned count comes from the server alone.
            num = _rmiDataList.removeAll();
            if (num > 0)
                setModified(true);
            return num;
        } catch (Exception e) {
            System.out.println("Error removing all objects. " + e);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Delegates this call to the RmiDataList with the given object.
     *
     * @param obj the object passed to the remote call
     * @return the result of the remote call, or null on a remote error
     */
    public Object callNativeMethod(Object obj) {
        try {
            obj = _rmiDataList.callRemoteNativeMethod(obj);
        } catch (RemoteException re) {
            System.out.println("DefaultDataList.callNativeMethod: remote exception calling on RmiDataList " +
                    re);
            return null;
        }
        return obj;

    }

    /**
     * Sets the name of the current model represented in this isntance
     *
     * @param model the model name
     */
    public void setModelName(String model) {
        _modelName = model;
    }

    /**
     * Gets the name of the current model represented in this isntance
     *
     * @return a String representing the model name
     */
    public String getModelName() {
        return _modelName;
    }

    /**
     * Gets the number of objects in the DataList.
     */
    public int getObjectCount() {
        return _objects.size();
    }

    /**
     * Gets the object array. This method will delgate the call to
     * getObjects()
     *
     * @return the object array
     */
    public DataStruct[] getObjectArray() {
        return getObjects();
    }
	
	
	

    public Iterator iterator()
	    {
	return new Itr();
    }

    private class Itr implements Iterator
    {
	int cursor;       // index of next element to return
	

/**
 * Building the cached array here fills _objectsArray before next reads it.
 */
public Itr()
	{
	cursor = 0;
			DefaultDataList.this.getObjectArray();
	}
	public boolean hasNext()
	{
	    // The end is checked against the live table size, while elements come from the cached
	    // array. A change to the list during iteration can end the iteration with
	    // NoSuchElementException.
	    return cursor != getObjectCount();
	}
	public Object next()
    {
	// The cache was cleared by a change after the iterator was made.
	if(_objectsArray == null)
		throw new NoSuchElementException();
	try
	{
	    Object next = _objectsArray[cursor];
	    ++cursor;
	    return next;
	}
	catch(IndexOutOfBoundsException e)
		{
		    throw new NoSuchElementException();
		}
    }
	    
	    public void remove()
    {
	    throw new UnsupportedOperationException();
    }
	}
	
 
    /**
     * Returns the DataObject's in the workspace. This method can not
     * be overriden if the RmiDataList is to work.
     * Initialize any corresponding members/fields.
     *
     * @return the DataObject's in the workspace
     */
    public DataObject[] getObjects() {
        // Calling getObjects can start the full init, with the remote fetch and listener
        // registration.
        if (!hasBeenInitd())
            init();
        if (_objectsArray != null)
            return _objectsArray;
        // Loading objects' data can mark things modified, so the list's own flag is saved here and
        // restored below. This makes building the snapshot invisible to saveAll.
        boolean modifiedState = super.isModified();
        _objectsArray = new DataObject[_objects.size()];
        Enumeration enumeration = _objects.elements();
        DataObject dobj;
        int idx = 0;
        while (enumeration.hasMoreElements()) {
            dobj = (DataObject) enumeration.nextElement();
            dobj.setDataList(this);
            if (!dobj.isModified() && (!dobj.isLoaded()))
                dobj.loadData();
            _objectsArray[idx++] = dobj;
        }
        setModified(modifiedState);
        return _objectsArray;
    }

    /**
     * Tests whether an object with the given name exists in this list,
     * ignoring case.
     *
     * @param name name of the object
     * @return whether or not an object with the corresponding name
     *         exists
     */
    public boolean doesExist(String name) {
        if (name == null) {
            return false;
        }
        DataObject[] objects = getObjects();
        for (int i = 0; i < objects.length; i++) {
            // Unlike the name lookups above, this match ignores case.
            if (objects[i].getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a data object of this list's class from the given data structure.
     *
     * @return the data object based on the class and the data
     *         structure, or null on failure
     */
    protected DataObject getDataObject(DataStruct obj) {
        try {
            Class cls = Class.forName(_objClass);
            DataObject dObj = (DataObject)cls.newInstance();
            dObj.setDataList(this);
            // On any failure, such as an unknown class, a wrong type or a failed copy, the error
            // is printed and null is returned. init then passes that null to addDataObject, which
            // refuses it.
            dObj.copyInto(obj);
            return dObj;
        } catch (Exception e) {
            System.out.println("DefaultDataList.getDataObject: " +
                    "error getting data Object for " + _objClass +
                    " DataStruct=" + obj + " Error=" + e);
            return null;
        }
    }

    /**
     * Determines if the object is modified when the data is modified
     * or if this specific object is modified.
     *
     * @return if the object is modified when the data is modified
     *         or if this specific object is modified
     */
    public boolean isModified() {
        // A list counts as modified if its own flag is set or if any of its objects is modified.
        if (super.isModified())
            return true;
        Enumeration enumeration = _objects.elements();
        DataObject dobj;
        while (enumeration.hasMoreElements()) {
            dobj = (DataObject) enumeration.nextElement();
            if (dobj.isModified())
                return true;
        }
        return false;
    }

    /**
     * Syncs the datalist with the paired datalist of the given class and model.
     * Any objects the paired datalist has that I don't I create.
     * Any objects I have that it doesn't I add to it.
     */
    protected void syncDataLists(String objClass, String model) {
        // A null or empty class name means there is no pairing, so nothing is done.
        if (objClass == null || objClass.length() < 1)
            return;

        DataList thierDl = _dataListContainer.getDataList(objClass, model);
        if (thierDl == null)
            return;   //no paired datalist along thier hierarch;

        //first can I short circuit?
        DataObject[] thierObjs = thierDl.getObjects();
        DataObject[] myObjs = getObjects();

        // Equal counts are taken as already in sync, and no pairing is checked.
        if (thierObjs.length == myObjs.length)
            return;

        DataObjectReference[] refs = null;

        //for each of my objects, if it doesn't have thier pair, I'll have to
        //create it.
        Vector objIds = new Vector(myObjs.length);
        for (int i = 0; i < myObjs.length; i++) {
            refs = myObjs[i].getObjectReferences();
            // Only the first reference decides whether the pair exists. When it is missing or
            // cannot be loaded, reference 0 is dropped and a new paired object is made in their
            // list.
            if (refs == null || refs.length < 1 || !refs[0].loadObjectRef(myObjs[i])) {
                //I don't have thier pair, so create it.
                myObjs[i].removeObjectReference(0);//make sure there aren't other bad ones
                System.out.println(this.getClass() + "syncDataLists: missing thier object for mine " +
                        myObjs[i].getName());
                DataObject newObj = thierDl.newDataObject(myObjs[i].getName(),
                        myObjs[i].getDescription());
                newObj = thierDl.addNewObject2(newObj);
                if (newObj != null) {
                    DataObjectReference dor = new DataObjectReference(newObj.getId(), thierDl.getObjectClass());
                    myObjs[i].addObjectReference(dor);
                }

            } else {
                //I have thier pair, store it in the vector
                for (int r = 0; r < refs.length; r++) {
                    // Ids of all resolved references are collected, so objects in their list that
                    // are already paired are not duplicated below.
                    DataObject theRef = (DataObject) refs[r].getObject();
                    if (theRef != null)
                        objIds.addElement(new LongContainer(theRef.getId()));
                }
            }
        }
        // One key is reused for each contains test, since the vector holds LongContainer entries.
        LongContainer lc = new LongContainer();
        for (int i = 0; i < thierObjs.length; i++) {
            lc._value = thierObjs[i].getId();
            if (!objIds.contains(lc)) {
                //this object is missing mine, create it
                System.out.println(this.getClass() + "syncDataLists: missing my object for theirs " +
                        thierObjs[i].getName());
                DataObject myNewObj = this.newDataObject(thierObjs[i].getName(),
                        thierObjs[i].getDescription());
                DataObjectReference dor = new DataObjectReference(thierObjs[i].getId(),
                        thierDl.getObjectClass());
                myNewObj.addObjectReference(dor);
                // This is created on the server, carrying a reference back to their object.
                addNewObject(myNewObj);
            }
        }

    }

    /**
     * Returns a vector that contains the string names of the data.
     * This is used in the GUI, when there can to be a compbobo box
     * with a list of data.
     */
    public Vector getNamesVector() {
        Vector v = new Vector(_objects.size());
        Enumeration e = _objects.elements();
        while (e.hasMoreElements())
            v.addElement(((DataObject) e.nextElement()).getName());
        return v;
    }

    public void addDataListListener(DataListListener listener) {
        // A listener already present is not added again, so each one gets each event once.
        if (_listenerList.contains(listener))
            return;
        _listenerList.addElement(listener);
    }

    /**
     * Removes the DataListListener.
     * This memthod just calls removeElement on the underlying
     * listener list.
     */
    public void removeDataListListener(DataListListener listener) {
        _listenerList.removeElement(listener);
    }

    /**
     * Is called to notify listeners that their data has changed. Creates a
     * DataListEvent with event type notifyType and notifies listeners
     * of the changes.
     *
     * @param notifyType type of data changed
     */
    protected void notifyListeners(int notifyType) {
        DataListEvent event = new DataListEvent(this, notifyType);
        // The loop uses an index over the live Vector, and entries that are not DataListListeners
        // are skipped.
        for (int i = 0; i < _listenerList.size(); i++) {
            Object obj = _listenerList.elementAt(i);
            if (obj instanceof DataListListener) {
                ((DataListListener) obj).dataListChanged(event);
            }
        }
    }

    /**
     * Is called to notify listeners that their data has changed. Creates a
     * DataListEvent with event type notifyType and DataObject ID associated
     * and notifies listeners of the changes.
     *
     * @param notifyType type of data changed
     * @param objId      ID attached to the DataObject
     */
    protected void notifyListeners(int notifyType, long objId) {
        DataListEvent event = new DataListEvent(this, notifyType, objId);
        for (int i = 0; i < _listenerList.size(); i++) {
            Object obj = _listenerList.elementAt(i);
            if (obj instanceof DataListListener) {
                ((DataListListener) obj).dataListChanged(event);
            }
        }
    }

    /**
     * Backs up the data of one object into a directory. Backs up all
     * data when dObj is null.
     *
     * @param backupDir the location to backup the data
     * @param dObj      the object whose data is backed up
     * @return if successful or not
     */
    public boolean backupObjectData(String backupDir, DataObject dObj) {
        // A null object means the whole list is backed up, and then the directory check is left to
        // backupData.
        if (dObj == null)
            return backupData(backupDir);
        // A null or empty directory is refused, and the server is not called.
        if (backupDir == null || backupDir.length() < 1)
            return false;
        try {
            return _rmiDataList.backupObjectData(backupDir, dObj, ClientApp.app().getUser());
        } catch (RemoteException re) {
            System.out.println(this.getClass() + "backupData: failed to back up data for " + dObj.getName());
            return false;
        }
    }

    /**
     * Backs up the data into a directory.
     *
     * @param backupDir the location to backup the data
     * @return if successful or not
     */
    public boolean backupData(String backupDir) {
        if (backupDir == null || backupDir.length() < 1)
            return false;
        try {
            return _rmiDataList.backupData(backupDir, ClientApp.app().getUser());
        } catch (RemoteException re) {
            System.out.println(this.getClass() + "backupData: failed to back up my data");
            return false;
        }
    }

    public boolean reload(String user) {
        try {
            // Local state is discarded only after the server reloads. The next getObjects then
            // re-inits from the server. The listener stays registered, and init will not register
            // it twice.
            if (!_rmiDataList.reload(user))
                return false;
            _objectsArray = null;
            _objects.clear();
            _initd = false;
            return true;
        } catch (RemoteException re) {
            System.out.println(this.getClass() + ".reload: failed to reload data");
            return false;
        }
    }


}
