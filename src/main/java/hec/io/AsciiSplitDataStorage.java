/*
 * Keeps data objects in a workspace as ASCII files: one index file at _fileName holding the
 * _objects table of DataObjectProxy entries keyed by LongContainer id, plus one file per object
 * whose name is built from the index name, the id and the object name. The constructor resolves
 * the index file through the workspace file manager, and init() reads it (or calls save() when it
 * cannot be read) and moves _nextId past every stored id. storeObject and addNewObject change the
 * table in memory and write the object's own file at once, while the index file is written only by
 * save(), and only when _modified is set. loadObject reads one object file into a new instance of
 * _objClass, and the backup methods copy the index and object files through the file manager.
 */
package hec.io;

import hec.csinterface.RmiFileManager;
import hec.lang.LongContainer;
import hec.model.DataObject;
import hec.model.DataObjectProxy;
import hec.model.DataStruct;
import hec.rmi.csinterface.RmiDataList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

import rma.util.RMAIO;

public class AsciiSplitDataStorage extends AbstractDataStorage implements DataStorage {
  /**
   * Next id to hand out; init() sets it to one above the largest stored id, and nextId() raises it
   * to at least 1.
   */
  long _nextId = 0;
  /**
   * Index table: LongContainer of the object id mapped to its DataObjectProxy; save() serializes
   * this whole table to the index file.
   */
  Hashtable _objects = new Hashtable();
  String _objClass = "";
  /**
   * Reused lookup key, set to an id by backupObject before each get.
   */
  LongContainer _lc = new LongContainer();
  String _fileName;
  Identifier _id;
  boolean _hasBeenInitd = false;
  /**
   * Set by storeObject, addNewObject and a successful removeObject; cleared only by a save() that
   * writes without error.
   */
  boolean _modified = false;

  public AsciiSplitDataStorage(RmiDataList parent) {
    super(parent);
  }

  /**
   * If the file name for clsType or the workspace path cannot be found, this returns early with
   * _fileName, _objClass and _id unset, so a later init() returns false.
   */
  public AsciiSplitDataStorage(RmiDataList parent, String clsType) {
    this(parent);
    String fileName = AsciiSplitFileNameFactory.getFileNameforClass(clsType);
    if (fileName == null) {
      System.out.println("AsciiSplitDataStorage.<init>: failed to get filename for " + clsType);
      return;
    }
    try {
      fileName = parent.getWorkspace().getWorkspacePath() + "/" + fileName;
    } catch (Exception e) {
      System.out.println("AsciiSplitDataStorage.<init>:failed to get workspace path " + e);
      return;
    }
    _fileName = fileName;
    _objClass = clsType;
    _id = new Identifier(fileName);
    // The file manager's result replaces the plain identifier and may be null, which init() treats
    // as having no id.
    _id = getFileForId(_id);
  }

  /**
   * Opens the file in "UNLOCKED" mode and creates it when opening returns null; returns null if
   * the manager cannot be reached, is null, or throws RemoteException.
   */
  private Identifier getFileForId(Identifier id) {
    RmiFileManager fm = null;
    try {
      fm = _dataList.getWorkspace().getFileManager();
    } catch (Exception re) {
      System.out.println("AsciiSplitDataStorage.getFileForId: failed to get FileManager " + re);
      return null;
    }
    Identifier newid = null;
    if (fm != null) {
      try {
        newid = fm.openFile("UNLOCKED", id);
        if (newid == null) {
          newid = fm.newFile("UNLOCKED", id);
        }
      } catch (RemoteException re) {
        System.out.println("AsciiSplitDataStorage.getFileForId: error opening file " + re);
        return null;
      }
    } else {
      System.out.println("AsciiSplitDataStorage.getFileForId: null FileManager");
    }
    return newid;
  }

  public void setInitState(boolean b) {
    _hasBeenInitd = b;
  }

  /**
   * Returns true at once after one successful run; each path inside the block calls notifyAll on
   * _id before returning.
   */
  public boolean init() {
    if (_hasBeenInitd) {
      return _hasBeenInitd;
    }
    if (_id == null) {
      System.out.println("AsciiSplitDataStorage.init: Error no id. can't init");
      return false;
    }
    synchronized (_id) {
      boolean success = false;
      HecFile file = _id.getFile();
      System.out.println("opening " + file.getPath());
      // An unreadable index is treated as a new store, so the result is whatever save() returns.
      if (!file.canRead()) {
        success = save();
        _id.notifyAll();
        return success;
      }
      try {
        BufferedReader in = file.getBufferedReader();
        HecAsciiDeserializer deser = new HecAsciiDeserializer(in);
        success = deser.deserializeObject(_objects);
        in.close();
      } catch (FileNotFoundException fne) {
        System.out.println("AsciiSplitDataStorage.init: file not found " + file.getPath() + " creating");
        success = save();
        _id.notifyAll();
        return success;
      } catch (IOException e) {
        System.out.println("AsciiSplitDataStorage.init: Exception deserializing: " + e.getMessage());
        _id.notifyAll();
        return success;
      }

      //make sure nextId is greater than all the current ids
      for (Enumeration e = _objects.elements(); e.hasMoreElements();) {
        DataObjectProxy dop = (DataObjectProxy) e.nextElement();
        if (dop.id > _nextId) {
          _nextId = dop.id;
        }
      }
      _nextId++;
      _hasBeenInitd = success;
      _id.notifyAll();
      return success;
    }
  }

  public Object callNativeMethod(Object obj) {
    return null;
  }

  /**
   * Linear scan that returns the first proxy whose name and class name both match, or null.
   */
  DataObjectProxy findObject(String name, String objClass) {
    DataObjectProxy dop;
    for (Enumeration e = _objects.elements(); e.hasMoreElements();) {
      dop = (DataObjectProxy) e.nextElement();
      if (dop.name.equals(name) && dop.className.equals(objClass)) {
        return dop;
      }
    }
    return null;
  }

  public Object loadObject(String name, String objClass) {

    DataObjectProxy dop = findObject(name, objClass);
    if (dop == null) {
      return null;
    }
    return loadObject(dop);
  }

  /**
   * Returns null when no entry has this id; objClass is not used for the lookup.
   */
  public Object loadObject(long id, String objClass) {
    DataObjectProxy dop = (DataObjectProxy) _objects.get(new LongContainer(id));
    return loadObject(dop);
  }

  /**
   * Resolves the object's own file, makes _objClass with its no-argument constructor and
   * deserializes into it; any failure returns null, and a failed deserialization also returns
   * null.
   */
  private Object loadObject(DataObjectProxy dp) {
    if (dp == null) {
      return null;
    }
    Object obj;
    String fileName = getDataObjectFileName(dp);
    Identifier fid = new Identifier(fileName);
    fid = getFileForId(fid);
    if (fid == null) {
      System.out.println("AsciiSplitDataStorage.loadObject: Error no identifier to load from");
      return null;
    }
    synchronized (fid) {
      boolean success = false;
      HecFile file = fid.getFile();
      System.out.println("opening " + file.getPath());
      if (!file.canRead()) {
        System.out.println("AsciiSplitDataStorage.loadObject: can't read file " + file.getPath());
        return null;
      }
      try {
        BufferedReader in = file.getBufferedReader();
        HecAsciiDeserializer deser = new HecAsciiDeserializer(in);
        obj = Class.forName(_objClass).newInstance();
        success = deser.deserializeObject(obj);
        if (!success) {
          obj = null;
        }
        in.close();
      } catch (FileNotFoundException fne) {
        System.out.println("AsciiSplitDataStorage.loadObject: file not found " + file.getPath() + " creating");
        return null;
      } catch (IOException e) {
        System.out.println("AsciiSplitDataStorage.loadObject: Exception deserializing: " + e.getMessage());
        return null;
      } catch (Exception cnfe) {
        System.out.println("AsciiSplitDataStorage.loadObject: Exception class instantiation: " + cnfe.getMessage());
        return null;
      }
      fid.notifyAll();
      return obj;
    }
  }

  /**
   * Example: _fileName "/ws/items.dat" with id 12 and name "alpha" gives "/ws/" plus
   * "items_12_alpha.dat" after RMAIO.userNameToFileName; returns "" without a file name or proxy.
   */
  public String getDataObjectFileName(DataObjectProxy dp) {
    if (_fileName == null || dp == null) {
      return "";
    }
    int baseid = _fileName.lastIndexOf("/") + 1;
    String basename = _fileName.substring(0, baseid);
    String name = _fileName.substring(baseid, _fileName.lastIndexOf('.'))
        + "_" + Long.toString(dp.id) + "_" + dp.name + _fileName.substring(_fileName.lastIndexOf('.'));
    name = RMAIO.userNameToFileName(name);
    return basename + name;
  }

  /**
   * Accepts only DataObject and returns false for anything else; an unknown id gets a new proxy,
   * and the proxy name is updated before the file name is derived from it.
   */
  public boolean storeObject(Object obj) {
    if (!(obj instanceof DataObject)) {
      return false;
    }
    DataObject dObj = (DataObject) obj;
    LongContainer lc = new LongContainer(dObj.getId());
    DataObjectProxy dop = (DataObjectProxy) _objects.get(lc);
    if (dop == null) {
      dop = new DataObjectProxy();
      dop.id = dObj.getId();
      _objects.put(lc, dop);
    }
    dop.name = dObj.getName();
    setModified(true);
    String fileName = getDataObjectFileName(dop);
    // Only the object file is written here; the index change waits for save().
    return writeDataObject(dObj, fileName);
  }

  /**
   * A file manager lookup happens only when the given identifier carries no file.
   */
  public void setIdentifier(Identifier id) {
    _id = id;
    if (_id.getFile() == null) {
      _id = getFileForId(_id);
    }
  }

  public Identifier getIdentifier() {
    return _id;
  }

  public boolean isModified() {
    return _modified;
  }

  public void setModified(boolean b) {
    _modified = b;
  }

  /**
   * Ids below 1 are replaced by nextId(); any proxy already under the same id is replaced. Returns
   * the id, or -1 for non-DataObject input.
   */
  public long addNewObject(Object obj) {
    if (obj instanceof DataObject) {
      DataObject dObj = (DataObject) obj;
      if (dObj.getId() < 1) {
        dObj.setId(nextId());
      }
      LongContainer lc = new LongContainer(dObj.getId());
      DataObjectProxy dop = new DataObjectProxy(dObj);
      _objects.put(lc, dop);
      String fileName = getDataObjectFileName(dop);
      writeDataObject(dObj, fileName);
      setModified(true);
      return dObj.getId();
    } else {
      System.out.println("AsciiSplitDataStorage.addNewObject: Error don't know how to deal with " + obj.getClass());
    }
    return -1;
  }

  /**
   * Returns null when objClass cannot be loaded as a class, else the list from getObjectList.
   */
  public Object[] getDataObjectIdList(String objClass) {
    try {
      Class.forName(objClass);
    } catch (ClassNotFoundException cfe) {
      System.out.println("AsciiSplitDataStorage.getDataObjectIdList: can't find class " + objClass + " " + cfe);
      return null;
    }
    return getObjectList(objClass);
  }

  /**
   * The array has one slot per table entry but only matching entries fill it from the front.
   * Example: 5 entries with 2 matches give slots 0 and 1 filled and 2 to 4 null; a null objClass
   * gives all nulls. Each slot holds the proxy's loaded data when present, else the proxy itself.
   */
  public DataStruct[] getObjectList(String objClass) {
    DataStruct[] objs = new DataStruct[_objects.size()];
    if (objClass == null) {
      return objs;
    }
    Enumeration e = _objects.elements();
    int i = 0;
    while (e.hasMoreElements()) {
      DataObjectProxy nextObj = (DataObjectProxy) e.nextElement();
      if (!objClass.equals(nextObj.className)) {
        continue;
      }
      DataStruct obj = nextObj.getData();
      if (obj != null) {
        objs[i++] = obj;
      } else {
        objs[i++] = nextObj;
      }
    }
    return objs;
  }

  /**
   * Returns true without writing when nothing is modified; on success the index file is saved and
   * the modified flag cleared.
   */
  public boolean save() {
    if (_id == null) {
      System.out.println("AsciiSplitDataStorage.save: Error no identifier to save to");
      return false;
    }
    if (!this.isModified()) {
      return true;
    }
    synchronized (_id) {
      String outputString = new String();
      HecFile file = _id.getFile();
      System.out.println("writing " + file.getPath());
      try {
        BufferedWriter out = file.getBufferedWriter();
        HecAsciiSerializer ser = new HecAsciiSerializer(out);
        ser.serializeObject(_objects);
        out.flush();
        out.close();
        file.save();
      } catch (IOException e) {
        System.out.println("AsciiSplitDataStorage.save:Error failed to open file " + _id.getPath() + " " + e);
        _id.notifyAll();
        return false;
      }
      setModified(false);
      _id.notifyAll();
      return true;
    }
  }

  /**
   * Serializes one object to its own file under that file's lock and saves it; returns false if no
   * identifier resolves or an IOException occurs.
   */
  public boolean writeDataObject(DataObject dobj, String fileName) {
    Identifier fid = new Identifier(fileName);
    fid = getFileForId(fid);
    if (fid == null) {
      System.out.println("AsciiSplitDataStorage.writeDataObject: Error no identifier to save to");
      return false;
    }
    synchronized (fid) {
      String outputString = new String();
      HecFile file = fid.getFile();
      System.out.println("writing " + file.getPath());
      try {
        BufferedWriter out = file.getBufferedWriter();
        HecAsciiSerializer ser = new HecAsciiSerializer(out);
        ser.serializeObject(dobj);
        out.flush();
        out.close();
        file.save();
      } catch (IOException e) {
        System.out.println("AsciiSplitDataStorage.writeDataObject:Error failed to open file " + fid.getPath() + " " + e);
        fid.notifyAll();
        return false;
      }
      fid.notifyAll();
      return true;
    }
  }

  /**
   * Removes only the index entry; the object's own file is left in place and objClass is not used.
   */
  public boolean removeObject(long objId, String objClass) {
    Object obj;
    obj = _objects.remove(new LongContainer(objId));
    if (obj != null) {
      setModified(true);
    }
    return obj != null;
  }

  Object _idLock = new Object();

  /**
   * Guarded by _idLock so two callers never receive the same id; ids start at 1.
   */
  private long nextId() {
    long currentId;
    synchronized (_idLock) {
      if (_nextId < 1) {
        _nextId = 1;
      }
      currentId = _nextId;
      _nextId++;
      _idLock.notifyAll();
    }
    return currentId;
  }

  /**
   * Copies the index file first and stops with false if that fails. With a null dObj every object
   * file is copied, stopping at the first failure; otherwise only that object's file is copied.
   */
  public boolean backupData(String backupDir, DataObject dObj) {
    if (backupDir == null || backupDir.length() < 1) {
      return false;
    }
    RmiFileManager fm = null;
    try {
      fm = _dataList.getWorkspace().getFileManager();
    } catch (Exception re) {
      System.out.println("AsciiSplitDataStorage.backupData: failed to get FileManager " + re);
      return false;
    }
    Identifier destId = new Identifier(backupDir + "/" + RMAIO.getFileFromPath(_id.getPath()));
    if (!backupFile(_id, destId, fm)) {
      return false;
    }
    if (dObj == null) {
      Enumeration e = _objects.elements();
      int i = 0;
      while (e.hasMoreElements()) {
        DataObjectProxy nextObj = (DataObjectProxy) e.nextElement();
        if (nextObj == null) {
          continue;
        }
        String fileName = getDataObjectFileName(nextObj);
        Identifier fid = new Identifier(fileName);
        destId = new Identifier(backupDir + "/" + RMAIO.getFileFromPath(fid.getPath()));
        if (!backupFile(fid, destId, fm)) {
          return false;
        }
      }
      return true;
    }
    return backupObject(backupDir, dObj, fm);
  }

  /**
   * Returns 0 when the table is null.
   */
  public int getObjectCount() {
    return (_objects != null) ? _objects.size() : 0;
  }

  /**
   * Null proxies are skipped, which leaves null slots at the end of the array.
   */
  public String[] getObjectFileNames() {
    String[] fileNames = new String[_objects.size()];
    Enumeration enumeration = _objects.elements();
    int i = 0;
    while (enumeration.hasMoreElements()) {
      DataObjectProxy dop = (DataObjectProxy) enumeration.nextElement();
      if (dop == null) {
        continue;
      }
      fileNames[i++] = getDataObjectFileName(dop);
    }
    return fileNames;
  }

  /**
   * Fails, with a message, when the object's id has no entry in the table.
   */
  private boolean backupObject(String backupDir, DataObject dObj, RmiFileManager fm) {
    _lc._value = dObj.getId();
    DataObjectProxy dop = (DataObjectProxy) _objects.get(_lc);
    if (dop != null) {
      String fileName = getDataObjectFileName(dop);
      Identifier fid = new Identifier(fileName);
      Identifier destId = new Identifier(backupDir + "/" + RMAIO.getFileFromPath(fid.getPath()));
      if (!backupFile(fid, destId, fm)) {
        return false;
      }
      return true;
    }
    System.out.println("AsciiSplitDataStorage.backupObject: failed to backup object " + dObj.getName());
    return false;
  }

  /**
   * Returns false both when the copy reports failure and when it throws RemoteException.
   */
  private boolean backupFile(Identifier src, Identifier dest, RmiFileManager fm) {
    try {
      if (fm.copyFile(src, dest)) {
        return true;
      }
      System.out.println("AsciiSplitDataStorage.backupData: backup from " + src.getPath() + " to " + dest.getPath() +
                         " failed");
    } catch (RemoteException re) {
      System.out.println("AsciiSplitDataStorage.backupData:Error backing up " + src.getPath() + " Error " + re);
    }
    return false;
  }
}
