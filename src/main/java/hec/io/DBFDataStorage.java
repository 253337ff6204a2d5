/*
 * Stores objects that implement DBFSerializable in a dBase table through the CodeBase JNI classes.
 * A constructor checks the class, builds column and index-tag definitions from the object's
 * DBFMappingClass, and maps Java field names to reflected fields. The first lazy init() then opens
 * the file or creates it, can reconcile an existing file's header and .mdx tags with the mapping,
 * and binds one Field4 per mapping entry in _field4List. Reads seek a tag and copy column values
 * into a new instance by reflection; writes fill the Field4 buffers and then update or append the
 * record. Undefined numbers are written as the DBF_UNDEF sentinels and read back as the UNDEF_
 * values, and seeks, saves, deletes and appends synchronize on _database.
 */
package hec.io;

import codebase.Code4jni;
import codebase.Data4jni;
import codebase.Error4;
import codebase.Error4file;
import codebase.Error4locked;
import codebase.Error4message;
import codebase.Error4relateMatch;
import codebase.Error4tagName;
import codebase.Error4unexpected;
import codebase.Error4unique;
import codebase.Error4usage;
import codebase.Field4;
import codebase.Field4boolean;
import codebase.Field4byteArray;
import codebase.Field4date;
import codebase.Field4deleteFlag;
import codebase.Field4double;
import codebase.Field4info;
import codebase.Field4stringBuffer;
import codebase.Relate4jni;
import codebase.Tag4info;

import hec.io.dbf.DBFFieldDescriptor;
import hec.io.dbf.DBaseIVMemoUpdate;
import hec.io.dbf.annotations.Parameter;
import hec.io.dbf.annotations.Type;
import hec.io.dbf.types.UserType;
import hec.lang.Const;
import hec.lang.DeserializeObjectException;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.rmi.csinterface.RmiDataList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * DBFDataStorage:
 *
 * This class allows an object to by persisted to a dbf file. The Object
 * implements hec.io.DBFSerializable and provides a Mapping Object that helps
 * define how the java Object is mapped to the DBF file
 */
public class DBFDataStorage extends AbstractDataStorage implements AsciiSerializableConstants
{

    /**
     * Used only by workspaceClosing: argument 0 is the last CodeBase error code as a string and
     * argument 1 is its text from CodebaseErrorTable, giving output such as "(code) description".
     */
    protected static MessageFormat _errorCodeFormat = new MessageFormat("({0}) {1}");

    //
    // Data Members
    //
    static final Logger LOGGER = Logger.getLogger(DBFDataStorage.class.getName());

    /**
     * This determines if the constructor should check database to make sure
     * it matches the current Object
     */
    protected boolean _checkForDifferences = true;

    /**
     * When true, mapBaseFields and serializeData print a warning for each mapping entry whose
     * column or Java field could not be resolved; otherwise those entries are skipped without
     * output.
     */
    public static boolean DEBUG = false;


    /**
     * Created on the first init() of each instance and kept after workspaceClosing; its monitor
     * guards most table work in this class.
     */
    protected Code4jni _database = null;
    /**
     * Open table handle; it is null until init() succeeds in opening or creating the file, and
     * workspaceClosing sets it back to null.
     */
    protected codebase.Data4jni _dbfFile = null;
    protected Map _dbfSubFileTable = null;
    /**
     * Column definitions taken from the mapping in serializeObject; they are read only when init()
     * has to create a new file.
     */
    protected Field4info _dbfFields = null;
    /**
     * Tags from createTagInfo, or null when the mapping defines none; init() passes them to
     * create() only when _hasTags is set.
     */
    protected Tag4info _dbfTags = null;
    /**
     * Mapping read from the serialized object. Map object i, column i, _field4List entry i and the
     * flag arrays in matchFieldDescriptors all share the same index.
     */
    protected DBFMappingClass _dbfMap = null;
    /**
     * One Field4 per mapping entry, in mapping order, rebuilt by mapBaseFields. An entry is null
     * when its column could not be bound, and entry 0 is read as the ID column when init()
     * computes _nextId.
     */
    protected List _field4List = new ArrayList();
    /**
     * Set at the end of a successful init() and cleared by workspaceClosing; public methods call
     * init() lazily while it is false.
     */
    protected boolean _hasBeenInit = false;
    /**
     * True when createTagInfo returned tags. findObject selects a tag before seeking only when
     * this is set.
     */
    protected boolean _hasTags = false;
    /**
     * Holds the table path. On the OS types handled in init() its '/' characters are replaced with
     * '\\' before the file is opened.
     */
    protected Identifier _id = null;
    /**
     * Tag used for id seeks, for getObjectList ordering and for removeObject. loadObject(long,
     * DBFSerializable) replaces it with the ID tag of the object passed in.
     */
    protected String _TAGID = "";
    /**
     * Tag used by loadObject(String, String); that method replaces it with the name tag of the new
     * instance it creates.
     */
    protected String _TAGNAME = "";
    /**
     * Bound to the open table in mapBaseFields; removeObject sets it to mark the current record
     * deleted.
     */
    protected Field4deleteFlag _deleteFlag = null;
    /**
     * Holds only the mapping names that resolved to a Java field of the serialized class;
     * assignObjectValues skips any entry missing from this map.
     */
    protected Map<String, Field> _jName2FieldMap = new HashMap<String, Field>();
    /**
     * Next id to hand out. init() sets it from the last record, and nextId() increments it under
     * _idLock.
     */
    protected long _nextId = 1;
    /**
     * Fully qualified name of the stored class; mapBaseFields loads it again to look up annotated
     * fields.
     */
    protected String _classType = "";
    /**
     * Prototype instance. Its class is instantiated by loadCurrentObject, and init() passes it to
     * createTagInfo when it rebuilds the index.
     */
    protected DBFSerializable _serializedObj = null;
    protected int _dbfRefCount = 0;
    /**
     * Record number of the current row as returned by recNo(). findObject, top, end, nextRecord
     * and previousRecord keep it in step, and previousRecord treats 1 as the first row.
     */
    protected int _currentRow = 0;
    /**
     * Set by removeObject so that workspaceClosing packs the table and compresses the memo file
     * before closing; it is cleared after that pack succeeds.
     */
    protected boolean _recordDeleted = false;
    private String _testString = new String();
    /**
     * Filled by checkForDbfChanges with index tags from the mapping that are missing from the .mdx
     * file; init() rebuilds the whole index when the list is not empty.
     */
    private List<DBFIndexObject> mIndexesToAdd = new ArrayList<DBFIndexObject>();
    /**
     * Reused signature (Data4, String column name) for looking up each Field4 constructor in
     * mapBaseFields.
     */
    private Class[] _field4ConstParam = new Class[2];
    /**
     * Set after DBaseIVMemoUpdate has rewritten the table; the next init() packs, compresses and
     * reindexes once and then clears it.
     */
    private boolean _serializeUpdate = false;

    // values written to the dbf file for undefined numbers
    public static final Integer DBF_UNDEF_INT = new Integer(-901);
    /**
     * The -901 sentinel repeated in each boxed width, because the isUndefined overloads compare
     * with equals(), which never matches across types such as Integer and Long.
     */
    public static final Long DBF_UNDEF_LONG = new Long(DBFDataStorage.DBF_UNDEF_INT.longValue());
    public static final Double DBF_UNDEF_DOUBLE = new Double(DBFDataStorage.DBF_UNDEF_LONG.doubleValue());
    public static final Float DBF_UNDEF_FLOAT = new Float(DBFDataStorage.DBF_UNDEF_LONG.floatValue());
    /**
     * A second sentinel, -922, that is also recognized as undefined on read; serializeData and
     * writeArray write only the -901 set.
     */
    public static final Integer DBF_UNDEF_INT2 = new Integer(-922);
    public static final Long DBF_UNDEF_LONG2 = new Long(DBFDataStorage.DBF_UNDEF_INT2.longValue());
    public static final Double DBF_UNDEF_DOUBLE2 = new Double(DBFDataStorage.DBF_UNDEF_INT2.doubleValue());
    public static final Float DBF_UNDEF_FLOAT2 = new Float(DBFDataStorage.DBF_UNDEF_INT2.floatValue());

    /**
     * Set first to the name from DBFFileNameFactory, then replaced with the full .dbf path by
     * serializeObject(dbfObj, filePath).
     */
    String _fileName;


    /**
     * DBFDataStorage:  constructor
     *
     * @param workspacePath the path for the workspace
     * the DBF file will be at workspacePath/dbf filename
     * @param clsType the name of class that implements hec.io.DBFSerializable and
     * has mapping information.
     */
    public DBFDataStorage(String workspacePath, String clsType)
    {
        // A null parent list means no RmiDataList is attached to this storage.
        super(null);
        setup(workspacePath, clsType);
    }

    public DBFDataStorage(RmiDataList parent, String clsType)
    {
        // The workspace path comes from the parent's workspace. An exception while resolving it,
        // or one thrown by setup, is caught and discarded, so the object can end up without
        // mapping information.
        super(parent);
        try
        {
            setup(parent.getWorkspace().getWorkspacePath(), clsType);
        } catch (Exception e)
        {
        }

    }

    /**
     * The third argument is ignored; it only selects this overload. filePath is the full table
     * path, so DBFFileNameFactory is not consulted.
     */
    public DBFDataStorage(String filePath, String clsType, String notUsed)
    {//filePath = file to create
        super(null);
        setup2(filePath, clsType);

    }

    /**
     * Set whether the storage should check for changes between the Object
     * and Database Structure. By default this is true.
     *
     * @param runCheck
     */
    public void setCheckForDifferences(boolean runCheck)
    {
        this._checkForDifferences = runCheck;
    }

    /**
     * returns the current row index of the dbf file
     *
     * @return
     */
    public int getCurrentRowIndex()
    {
        return this._currentRow;
    }

    /**
     * Same class check and instantiation as setup, but the given path is used as the table path as
     * is, and every failure is logged and rethrown as DeserializeObjectException.
     */
    private void setup2(String filePath, String clsType)
    {
        Class ICls = null;
        Class cls = null;
        this._classType = clsType;
        try
        {
            // check to see if the class clsType implements hec.io.DBFSerializable
            ICls = Class.forName("hec.io.DBFSerializable");
            cls = Class.forName(this._classType);
            if (!ICls.isAssignableFrom(cls))
            {
                throw new IllegalArgumentException(_classType + " is not implement hec.io.DBFSerializable");
            }
            // create a new instance of the class
            serializeObject((DBFSerializable) cls.newInstance(), filePath);

        } catch (ClassNotFoundException cnfe)
        {
            LOGGER.log(Level.SEVERE, cnfe.getMessage(), cnfe);
            throw new DeserializeObjectException("Error finding class for object " + this._classType + " Error " + cnfe.toString());
        } catch (InstantiationException ie)
        {
            LOGGER.log(Level.SEVERE, ie.getMessage(), ie);
            throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + ie.toString());
        } catch (IllegalAccessException iae)
        {
            LOGGER.log(Level.SEVERE, iae.getMessage(), iae);
            throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + iae.toString());
        } catch (Exception e)
        {
            // This catch also receives the IllegalArgumentException from the assignability check
            // above, so callers of this constructor see it as a DeserializeObjectException.
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + e.toString());
        }
    }

    /**
     * sets up the storage for the given class type in the workspace
     *
     * @param workspacePath
     * @param clsType
     */
    private void setup(String workspacePath, String clsType)
    {
        Class ICls = null;
        Class cls = null;
        this._classType = clsType;
        try
        {
            // check to see if the class clsType implements hec.io.DBFSerializable
            ICls = Class.forName("hec.io.DBFSerializable");
            cls = Class.forName(this._classType);
            // Unlike setup2, a failed check here throws an IllegalArgumentException that the final
            // catch (Exception) discards, so construction completes without mapping information.
            if (!ICls.isAssignableFrom(cls))
            {
                throw new IllegalArgumentException(_classType + " is not implement hec.io.DBFSerializable");
            }
            // create a new instance of the class
            serializeObject((DBFSerializable) cls.newInstance(), workspacePath, clsType);

        } catch (ClassNotFoundException cnfe)
        {
            System.out.println("Error finding class for object " + this._classType + " Error " + cnfe.toString());
            throw new DeserializeObjectException("Error finding class for object " + this._classType + " Error " + cnfe.toString());
        } catch (InstantiationException ie)
        {
            System.out.println("Error creating object " + cls.getName() + " Error " + ie.toString());
            throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + ie.toString());
        } catch (IllegalAccessException iae)
        {
            System.out.println("Error creating object " + cls.getName() + " Error " + iae.toString());
            throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + iae.toString());
        } catch (Exception e)
        {
        }
    }

    public static void main(String[] args) throws Error4unexpected, Error4relateMatch
    {
    }

    /**
     * serializeObject: builds the dbf file name for the class in the
     * workspace and sets up the mapping information
     *
     * @param dbfObj
     * @param workspacePath
     * @param classType
     */
    private void serializeObject(DBFSerializable dbfObj, String workspacePath, String classType)
    {
        // Builds the table path from the workspace and the class's file name, then hands it to the
        // two-argument overload that does the mapping work.
        this._classType = classType;
        // A null name stops setup here, leaving _id and the mapping unset, so a later init() has
        // no path to open.
        this._fileName = DBFFileNameFactory.getFileNameforClass(_classType);
        if (_fileName == null)
        {
            System.out.println("DBFDataStorage.serializeObject: failed to get filename for " + _classType);
            return;
        }
        String fileName;

        try
        {
            fileName = workspacePath + "/" + this._fileName;
        } catch (Exception e)
        {
            System.out.println("DBFDataStorage.serializeObject:failed to get workspace path " + e);
            return;
        }
        // Appends the extension unless ".dbf" occurs after position 0, and the check is
        // case-sensitive. For example "reach" becomes "ws/reach.dbf", "reach.dbf" is kept, and
        // "REACH.DBF" becomes "ws/REACH.DBF.dbf".
        if (_fileName.indexOf(".dbf") <= 0)
        {
            fileName += ".dbf";
        }
        serializeObject(dbfObj, fileName);
    }

    /**
     * Overrides the flag tested by the lazy init() checks; setting it to true makes those methods
     * skip opening the file.
     */
    public void setInitialized(boolean b)
    {
        this._hasBeenInit = b;
    }

    /**
     * Gathers one tag for each map object that has a cbTagName, then one for each DBFIndexObject
     * from getIndex(), in that order. It returns null rather than an empty Tag4info when there are
     * none, and init() treats that null as "no tags".
     */
    public static Tag4info createTagInfo(DBFSerializable dbfObj) throws Error4usage
    {
        boolean hasTags = false;
        Tag4info dbfTags = new Tag4info();
        DBFMappingClass dbfMap = dbfObj.getMappingInformation();
        for (int i = 0; i < dbfMap.numObjects(); i++)
        {
            DBFMapObject mapObj = dbfMap.getMapObject(i);
            // A map object with a null tag name is a plain column and adds no index.
            if (mapObj.cbTagName != null)
            {

                dbfTags.add(mapObj.cbTagName, mapObj.cbExpression, mapObj.cbFilter, mapObj.cbUnique, mapObj.cbDescending);
                hasTags = true;
            }

        }
        List<DBFIndexObject> indexObjs = dbfMap.getIndex();
        for (int i = 0; i < indexObjs.size(); i++) {
            DBFIndexObject indx = indexObjs.get(i);
            dbfTags.add(indx.cbTagName, indx.cbExpression, indx.cbFilter, indx.cbUnique, indx.cbDescending);
            hasTags = true;
        }
        // Used by serializeObject to set _hasTags, and again by init() to rebuild the full index
        // in a temporary .mdx.
        return hasTags ? dbfTags : null;
    }

    /**
     * serializeObject:
     *
     * get the objects mapping information and build the field and tag
     * information for the dbf file
     *
     * @param dbfObj
     */
    private void serializeObject(DBFSerializable dbfObj, String filePath)
    {
        // Keeps the path, tag names, column definitions and the name-to-field map that init() and
        // the read and write paths use later.
        this._fileName = filePath;
        this._id = new Identifier(_fileName);
        this._TAGID = dbfObj.getIDTag();
        this._TAGNAME = dbfObj.getNameTag();
        Class cls = dbfObj.getClass();
        try
        {
            // get the Field Information
            this._dbfFields = new Field4info();

            // The mapping is read through dbfObj here before the null and empty check below.
            this._dbfTags = createTagInfo(dbfObj);

            this._hasTags = (_dbfTags != null);

            this._dbfMap = dbfObj.getMappingInformation();
            if (_dbfMap == null || _dbfMap.numObjects() == 0)
            {
                // This exception is not an Error4usage, so it is not caught below and reaches
                // setup or setup2.
                throw new IllegalArgumentException("Cannot CREATE a dbf file " + _fileName + " without mapping information");
            }

            // One column per map object, in map order. That order is what mapBaseFields,
            // assignObjectValues and serializeData index by.
            for (int i = 0; i < _dbfMap.numObjects(); i++)
            {
                DBFMapObject mapObj = _dbfMap.getMapObject(i);
                DBFFieldDescriptor fd = mapObj.cbFieldDescriptor;
                _dbfFields.add(fd.getFieldName(), fd.getFieldType(), fd.getFieldSize(), fd.getNumDecimal(), mapObj.allowNull);

            }


        } catch (Error4usage e)  // Usage Errors
        {
            // Usage errors from CodeBase are only printed; the field mapping loop below still
            // runs.
            System.out.println("Fatal Error creating fields and TAGS for DBF file " + _fileName + " in DBFDataStorage constructor");
            System.out.println(e.getMessage());
        }

        // map each jname that exists in the java class
        for (int i = 0; i < _dbfMap.numObjects(); i++)
        {
            // getJField is given the mapping name, which serializeData shows may be a dotted
            // sub-object path; names that do not resolve are left out of _jName2FieldMap.
            DBFMapObject mapObj = _dbfMap.getMapObject(i);
            Field jField = DBFMapObject.getJField(cls, mapObj.jFieldName);
            if (jField != null)
            {
                this._jName2FieldMap.put(mapObj.jFieldName, jField);
            }
        }
        this._serializedObj = dbfObj;
    }


    /**
     * addNewObject
     *
     * @param obj
     */
    @Override
    public long addNewObject(Object obj)
    {

        // The id is assigned before storing, so the doesExist seek inside storeObject normally
        // misses and the record is appended. For example, with _nextId 5 the object gets id 5,
        // _nextId becomes 6 and 5 is returned. The result of storeObject is not checked, and -1
        // means obj was not DBFSerializable.
        if (obj instanceof DBFSerializable)
        {
            DBFSerializable dbfObj = (DBFSerializable) obj;
            long id = this.nextId();
            dbfObj.setId(id);
            storeObject(obj);
            return id;
        }
        return -1;
    }

    /**
     * Returns true without copying anything.
     */
    @Override
    public boolean backupData(String backupDir, DataObject obj)
    {
        return true;
    }

    @Override
    public Object callNativeMethod(Object obj)
    {
        return null;
    }

    /**
     * Only checks that objClass can be loaded; it then returns the loaded objects themselves from
     * getObjectList, not ids.
     */
    @Override
    public Object[] getDataObjectIdList(String objClass)
    {
        // make sure the class can be loaded
        try
        {
            Class.forName(objClass);
        }
        catch (ClassNotFoundException cfe)
        {
            System.out.println("AsciiDataStorage.getDataObjectIdList: can't find class " + objClass + " " + cfe);
            return null;
        }
        return getObjectList(objClass);
    }

    /**
     * Counts records with the cursor scan in numberRecords, so the table position moves.
     */
    @Override
    public int getObjectCount()
    {
        return numberRecords();
    }

    @Override
    public Method[] getMethodsByName(String methodName)
    {
        return null;
    }

    /**
     * Loads every record in _TAGID order. A row that fails to load is left out of the array.
     */
    @Override
    public DataStruct[] getObjectList(String objClass)
    {
        // Opens the table lazily; an empty array, not null, is returned when init() fails.
        if (!_hasBeenInit && !init())
        {
            return new DataStruct[0];
        }

        // The array is sized by a full scan before the tag is selected; it is trimmed at the end
        // if some rows do not load.
        DataStruct[] objs = new DataStruct[this.numberRecords()];
        int i = 0;
        Object dataObj = null;

        // A failed select is only logged, and the loop below still runs in whatever order is
        // currently selected.
        try
        {
            _dbfFile.select(this._TAGID);
        } catch (Error4usage ex)
        {
            LOGGER.log(Level.SEVERE, "Ussage error when loading data for " + objClass, ex);

        } catch (Error4unexpected ex)
        {
            LOGGER.log(Level.SEVERE, "Unexpected error when loading data for " + objClass, ex);
        } catch (Error4tagName ex)
        {
            LOGGER.log(Level.SEVERE, "Bad Tag " + this._TAGID + " used by dataobject " + objClass, ex);
        }

        try
        {
            // load the data starting with the top row in the database

            for (int rc = _dbfFile.top(); rc == 0; rc = _dbfFile.skip(1))
            {
                try
                {
                    // top() and skip(1) return 0 while they are on a record, so the loop stops at
                    // the first non-zero code. Each row becomes a new instance, and a row whose
                    // load throws is skipped without advancing i.
                    dataObj = this.loadCurrentObject();
                    objs[i] = (DataStruct) dataObj;
                    i++;
                } catch (Exception e)
                {
                }
            }
        } catch (Exception e)
        {
            System.out.println("ERROR: Trying to load object list");
            System.out.println(e.getMessage());
            return null;
        }
        // Copies only the i filled slots. For example, with 10 records of which 2 throw on load,
        // an array of length 8 is returned.
        return Arrays.copyOf(objs, i);
    }

    /**
     * Takes the table's append lock and then the session lock; pair it with unlock(). Failures are
     * only logged, so callers cannot tell whether the locks were obtained.
     */
    public void lockAddAll()
    {
        try
        {
            _dbfFile.lockAddAppend();
            _database.lock();
        } catch (Error4usage | Error4unexpected | Error4locked ex)
        {
            Logger.getLogger(DBFDataStorage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Releases the session locks taken through _database, such as those from lockAddAll.
     */
    public void unlock()
    {
        try
        {
            _database.unlock();
        } catch (Error4unexpected ex)
        {
            Logger.getLogger(DBFDataStorage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * numberRecords: return the number of records in the dbf file
     *
     * @return
     */
    public int numberRecords()
    {
        // Counts by walking from top() with skip(1) rather than asking recCount(), so the result
        // follows the current tag and leaves the cursor after the last record. Any exception,
        // including one caused by a table that is not open, yields 0.
        try
        {
            int rc;
            int recCount = 0;

            // start at the top of the dbf file and scan until the bottom
            for (rc = _dbfFile.top(); rc == 0; rc = _dbfFile.skip(1))
            {
                try
                {
                    recCount++;
                } catch (Exception e)
                {
                    continue;
                }
            }
            return recCount;
        } catch (Exception e)
        {
            System.out.println("ERROR: Trying to count records");
            System.out.println(e.getMessage());
            return 0;
        }
    }

    /**
     * Compares the column layout in an existing file's header with the mapping. When they differ
     * it renames the file to a numbered backup and has DBaseIVMemoUpdate rebuild the table. It
     * also lists mapping index tags missing from the .mdx; it returns false only when the header
     * cannot be read.
     */
    private boolean checkForDbfChanges(File dbFile)
    {
        Vector fieldDescriptors = new Vector();
        if (!dbFile.exists())
        {
            System.out.println("File Does Not Exist");
            return false;
        }
        try
        {
            FileInputStream fis = null;
            // Follows the dBase header layout: 4 bytes of version and update date, a 4-byte record
            // count, a 2-byte header length, a 2-byte record length and 20 reserved bytes, 32
            // bytes in all, followed by 32-byte field descriptors and a terminator byte.
            fis = new FileInputStream(dbFile);
            EndianInputStream input = new EndianInputStream(fis);
            // version and date of last update
            byte ibyte = input.readByte();
            ibyte = input.readByte();
            ibyte = input.readByte();
            ibyte = input.readByte();

            // number of records
            input.readInt(200);

            // number of bytes in header
            int nbytesH = input.readShort(200);

            // number of bytes in record
            input.readShort(200);

            // reserved bytes
            input.skipBytes(20);
            // One 32-byte field descriptor is read into this buffer at a time.
            byte[] field;

            // field descriptors
            int fieldLen = nbytesH - 32 - 1;
            field = new byte[fieldLen];
            // The descriptor area is the header length minus the 32-byte fixed header and the
            // 1-byte terminator. For example, a header of 97 bytes leaves 64 bytes, which is 2
            // descriptors.
            int nFieldDescr = fieldLen / 32;
            for (int i = 0; i < nFieldDescr; i++)
            {
                input.read(field, 0 , 32);

                int n;
                // The column name takes up to 10 bytes and ends at the first zero byte, so n is
                // its length.
                for (n = 0; n < 10; n++)
                {
                    ibyte = field[n];
                    if (ibyte == 0)
                    {
                        break;
                    }
                }
                DBFFieldDescriptor dbfDc = new DBFFieldDescriptor();
                dbfDc.fieldName = new String(field, 0, n);
                // The type letter is byte 11, the size is byte 16 and the decimal count is byte
                // 17.
                dbfDc.fieldType = (char) field[11];
                // Masking with 0xff reads the size as unsigned, so a stored byte of 200 stays 200
                // instead of becoming -56.
                dbfDc.fieldSize = 0xff & field[16];
                dbfDc.numDecimal = field[17];
                fieldDescriptors.addElement(dbfDc);
            }

            // Byte 13 marks the end of the descriptors; any other value means the descriptor count
            // was computed wrongly and the file is not changed.
            ibyte = input.readByte();
            if (ibyte != (byte) 13)
            {
                System.out.println("Error reading " + dbFile.getPath());
                System.out.println("Did not find field descriptor terminator");
                return false;
            }
            input.close();// close the dbf file

            // Per-index change flags: dbMapAdd follows the mapping, while fdMapRemove and
            // fdMapResize follow the file's columns.
            boolean[] dbMapAdd = new boolean[_dbfMap.numObjects()]; // object name is used to associate the objects
            boolean[] fdMapRemove = new boolean[fieldDescriptors.size()];
            // fdMapResize is not filled here; Java creates boolean arrays with every element
            // false.
            boolean[] fdMapResize = new boolean[fieldDescriptors.size()];
            // initially there are no changes
            Arrays.fill(dbMapAdd, false);
            Arrays.fill(fdMapRemove, false);
            // matchFieldDescriptors returns true when any column was added, removed or resized.
            if (matchFieldDescriptors(fieldDescriptors, dbMapAdd, fdMapRemove, fdMapResize)) {
                // if there is a difference
                // rebuild the database if there are differences
                File oldDbfile = null;
                // create the new file name
                int index = _id.getPath().toLowerCase().indexOf(".dbf");
                // The backup name is made by inserting a counter before ".dbf", which is found
                // without regard to case. For example "/ws/reach.dbf" tries "/ws/reach1.dbf", then
                // "/ws/reach2.dbf", and so on, until it finds a name that does not exist.
                StringBuffer strBuf = new StringBuffer(_id.getPath());
                int cnt = 1;
                boolean fileExist = true;
                // Each pass inserts cnt, tests the file, increments cnt and removes one character
                // at the insertion point before the next try.
                while (fileExist) {
                    strBuf.insert(index, cnt);
                    oldDbfile = new File(strBuf.toString());
                    fileExist = oldDbfile.exists();
                    cnt++;
                    strBuf.deleteCharAt(index);
                }
                // rename the file to the new file name
                dbFile.renameTo(oldDbfile);

                // After the original file has been renamed to the backup name, both files, the
                // three flag arrays and the mapping's descriptors are handed to DBaseIVMemoUpdate.
                DBaseIVMemoUpdate dbaseUpdate = new DBaseIVMemoUpdate(dbFile, oldDbfile, fdMapRemove, dbMapAdd, fdMapResize, _dbfMap.getFieldDescriptorList());
                dbaseUpdate.runUpdate();
                // Makes init() pack, compress and reindex once the rebuilt file has been opened.
                this._serializeUpdate = true;
            }

            String mdxFilePath = dbFile.getAbsolutePath();
            // The index file sits beside the table with ".mdx" in place of ".dbf"; for example
            // "/ws/reach.dbf" gives "/ws/reach.mdx".
            mdxFilePath = mdxFilePath.substring(0, mdxFilePath.toLowerCase().indexOf(".dbf")) + ".mdx";

            File mdxFile = new File(mdxFilePath);
            if (mdxFile.exists()) {
                int numTags = 0;
                fis = new FileInputStream(mdxFilePath);
                FileChannel channel = fis.getChannel();
                // The single byte at offset 28 is read as a signed value and taken as the number
                // of tags.
                channel.position(28);
                ByteBuffer buff = ByteBuffer.allocate(1);
                channel.read(buff);
                buff.rewind();
                numTags = buff.get();

                //tag info block goes 32 bytes from position 544
                buff = ByteBuffer.allocate(32);
                // Each read below consumes one 32-byte entry and moves the channel position
                // forward, so the entries are read in sequence from 544.
                channel.position(544);
                String tagName;
                List<String> existingTags = new ArrayList<String>();
                for (int i = 0; i < numTags; i++) {
                    channel.read(buff);
                    buff.rewind();

                    // tag name is 10 bytes starting at offset 4
                    byte[] tagNameBytes = new byte[10];
                    // After the rewind, position 4 is set so that get() copies the 10 name bytes;
                    // trim() drops the padding because it strips every character at or below
                    // space, including zero bytes.
                    buff.position(4);
                    buff.get(tagNameBytes, 0, tagNameBytes.length);
                    tagName = new String(tagNameBytes);
                    existingTags.add(tagName.trim());

                    buff.rewind();
                }

                boolean found = false;
                List<DBFIndexObject> dbfMapTags = _dbfMap.getIndex();
                DBFIndexObject dBFIndexObject = null;

                // Only tags from getIndex() are checked, not tags defined on map objects. Names
                // must match exactly and are case-sensitive, and each missing one is queued for
                // the index rebuild in init().
                for (int jj = 0; jj < dbfMapTags.size(); jj++) {
                    dBFIndexObject = dbfMapTags.get(jj);
                    found = false;
                    for (int z = 0; z < existingTags.size(); z++) {
                        if (dBFIndexObject.cbTagName.equals(existingTags.get(z))) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        mIndexesToAdd.add(dBFIndexObject);
                    }
                }

                channel.close();

            }

            // Also returned when differences were found and repaired, so true only means the
            // header was read.
            return true;
        } catch (Exception e)
        {
            System.out.println("Error reading " + dbFile.getPath());
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, e.getMessage(), e);
            return false;
        }
    }

    /**
     * Fills the three flag arrays and returns true if any file column lacks an exact mapping match
     * or any mapping column is absent from the file. A resized column counts as a change but is
     * flagged as resized, not removed. For example, file column NAME C 20 against mapped NAME C 40
     * sets fdMapResize[i] true, keeps fdMapRemove[i] false and returns true.
     */
    private boolean matchFieldDescriptors(Vector fdVec, boolean[] dbMapAdd, boolean[] fdMapRemove, boolean[] fdMapResize)
    {
        /*
         * 1- The field name are the same but the field size has changed 2- The
         * order of the fields descriptors can change 3- if a new field is
         * added, the object with the new field must be in the dbMapAdd field
         * and the correct index set to true to add it to the database 4- if a
         * field is removed the field index must be set to true in the
         * fdMapRemove vector
         */
        boolean error = false;
        // Search for any field removed - or any field resized
        for (int i = 0; i < fdVec.size(); i++)
        {
            // First pass: for each column in the file, look for a mapping column that is identical
            // or that differs only in size.
            DBFFieldDescriptor fd = (DBFFieldDescriptor) fdVec.elementAt(i);
            boolean found = false;
            boolean resize = false;
            for (int j = 0; j < _dbfMap.numObjects(); j++)
            {
                DBFMapObject mapObject = _dbfMap.getMapObject(j);
                DBFFieldDescriptor mapObjFd = mapObject.cbFieldDescriptor;

                // if the names and type are the same, but the size is different - the field was resized
                if (mapObjFd.fieldName.equals(fd.fieldName) && mapObjFd.fieldType == fd.fieldType && mapObjFd.fieldSize != fd.fieldSize
                        && fd.numDecimal == mapObjFd.numDecimal)
                {

                    // A size-only change is tested before equals(), so a resize is never also
                    // counted as found.
                    resize = true;
                    break;
                } else if (mapObject.cbFieldDescriptor.equals(fd))
                {
                    found = true;
                    break;
                }
            }

            if (resize)
            {
                // A resized column is left with found false, which still sets error below.
                fdMapResize[i] = true;
            }

            if (found)
            {
                fdMapRemove[i] = false;
            } else
            {
                fdMapRemove[i] = true;
                error = true;

                // reset the remove flag
                if (resize)
                {
                    // A resized column is kept in place rather than removed, so DBaseIVMemoUpdate
                    // can carry its data over.
                    fdMapRemove[i] = false;
                }
            }
        }

        // check for new field
        // if field name or type are the same and size is diff then the field was re-sized
        // check to see if there is an object that has the field name in the field decription list
        // search through each obj
        for (int i = 0; i < this._dbfMap.numObjects(); i++)
        {
            // Second pass: for each mapping column, check whether the file has it, resized or
            // identical.
            DBFMapObject mapObject = this._dbfMap.getMapObject(i);
            boolean found = false;
            for (int j = 0; j < fdVec.size(); j++)
            {
                DBFFieldDescriptor fd = (DBFFieldDescriptor) fdVec.elementAt(j);
                DBFFieldDescriptor mapObjFd = mapObject.cbFieldDescriptor;
                boolean resize = false;
                // if the names and type are the same, but the size is different - the field was resized
                if (mapObjFd.fieldName.equals(fd.fieldName) && mapObjFd.fieldType == fd.fieldType && mapObjFd.fieldSize != fd.fieldSize
                        && fd.numDecimal == mapObjFd.numDecimal)
                {
                    // A resize match counts as present, so a resized column is not also added as
                    // new.
                    found = true;
                    break;
                } else if (fd.equals(mapObject.cbFieldDescriptor))
                {
                    found = true;
                    break;
                }
            }
            if (found)
            {
                dbMapAdd[i] = false;
            } else
            {
                dbMapAdd[i] = true;
                error = true;
            }
        }

        // Any true flag in dbMapAdd or fdMapRemove, or any resized column, makes this true.
        return error;
    }

    /**
     * isInitialized return if the storage has been initialized returns false if
     * database is not open, true if database is open
     *
     * @return
     */
    public boolean isInitialized()
    {
        // True only after init() has finished every step; workspaceClosing sets it back to false.
        return this._hasBeenInit;
    }
    /**
     * Static monitor shared by all instances, so only one thread at a time creates the Code4jni
     * session in init().
     */
    static final Object syncObject = "1";

    @Override
    public boolean init()
    {
        // Returns at once on later calls; workspaceClosing clears the flag so the next call
        // reopens the file.
        if (_hasBeenInit)
        {
            return _hasBeenInit;
        }

        // Each instance creates its own session, once.
        synchronized (syncObject) {
            if (_database == null){
                try {
                    _database = new Code4jni();
                    // The session access mode starts at 0; the index rebuild below switches it to
                    // 1 for a while and then restores the saved value.
                    _database.accessMode((byte) 0);
                } catch (Error4usage error4usage) {
                } catch (IOException e) {
                    System.out.println("Critical Error trying to open the database");
                    System.out.println(e.getMessage());

                }
            }
            // Reached only if the Code4jni constructor threw; a usage error from accessMode leaves
            // the session in place.
            if (_database == null){
                return false;
            }
        }

        // The rest of setup runs under this instance's session lock, the same lock the read and
        // write methods take.
        synchronized (_database) {

            try {
                // make sure the file path has the correct file separator on Windows
                if (RMAIO.getOSType() == 1 || RMAIO.getOSType() == 0) {
                    // The path stored in _id is rewritten, so later messages and .mdx paths use
                    // the same separators.
                    _id.setPath(_id.getPath().replace('/', '\\'));
                }

                // the file should exist, open the file
                File file = new File(_id.getPath());
                // An existing file is checked and opened; a missing file is created from
                // _dbfFields and _dbfTags.
                if (file.exists()) {
                    // This may rename the file and rebuild it, and it fills mIndexesToAdd; its
                    // return value is not used.
                    if (_checkForDifferences) {
                        checkForDbfChanges(file);
                    }
                    // When index tags are missing, the whole .mdx is rebuilt from the mapping
                    // rather than adding single tags.
                    if (mIndexesToAdd.size() > 0) {

                        // The current mode is saved so it can be restored after the rebuild.
                        byte accessmode = this._database.accessMode();
                        this._database.accessMode((byte) 1);

                        _dbfFile = new codebase.Data4jni(_database, _id.getPath());
                        try {
                            // Pack and memo compress run before the new index is built; their
                            // failures are only logged.
                            _dbfFile.pack();
                            _dbfFile.memoCompress();
                        } catch (Exception ex) {
                            LOGGER.log(Level.SEVERE, null, ex);
                        }



                        String mdxFilePath = _id.getPath();
                        mdxFilePath = mdxFilePath.substring(0, mdxFilePath.toLowerCase().indexOf(".dbf")) + ".mdx";

                        // The new index goes to a temporary file first. For example
                        // "/ws/reach.mdx" uses "/ws/reachtemp.mdx".
                        String mdxFilePathTemp = mdxFilePath.substring(0, mdxFilePath.toLowerCase().indexOf(".mdx")) + "temp.mdx";

                        // All tags are rebuilt, including the ones that already existed.
                        Tag4info createTagInfo = createTagInfo(this._serializedObj);
                        try {
                            // Turned off for the index creation and set to true afterwards,
                            // whatever its earlier value was.
                            _database.safety(false);
                            _dbfFile.createIndex(mdxFilePathTemp, createTagInfo);
                            // The table is closed so that the old .mdx can be deleted and the
                            // temporary one renamed in its place; it is reopened below.
                            _dbfFile.close();

                            File oldMdxFile = new File(mdxFilePath);
                            oldMdxFile.delete();
                            File newMdxFile = new File(mdxFilePathTemp);
                            newMdxFile.renameTo(oldMdxFile);
                            // After the rename, a single byte with value 1 is written at offset
                            // 0x18 of the new .mdx.
                            RandomAccessFile randomAccessFile = new RandomAccessFile(oldMdxFile, "rw");
                            FileChannel fc = randomAccessFile.getChannel();
                            ByteBuffer allocate = ByteBuffer.allocate(1);
                            allocate.put((byte) 1);
                            allocate.rewind();
                            fc.position(0x18).write(allocate);

                            fc.close();



                        } catch (Exception ex) {
                            LOGGER.log(Level.SEVERE, null, ex);
                        }

                        // Reached on success or after a logged failure, so the session mode and
                        // safety are reset either way.
                        _database.accessMode(accessmode);
                        _database.safety(true);
                    }

                    // Opens the table, or reopens it after an index rebuild.
                    _dbfFile = new codebase.Data4jni(_database, _id.getPath());


                } else {
                    // create a new dbf file
                    _dbfFile = new codebase.Data4jni(_database);

                    // Missing parent directories are created first; a failure to create them ends
                    // init() with false.
                    File jfile = new File(_id.getPath());
                    File parent = jfile.getParentFile();
                    if (parent != null) {
                        if (!parent.exists() && !parent.mkdirs()) {
                            System.out.println(" <DBFDataStorage.openNewFile> : Cannot create parent directory structure.");
                            return (false);
                        }
                    }

                    // The new file gets tags only when the mapping defined some.
                    if (_hasTags) {
                        // create the new file and tag(s) that the ID field will go by
                        _dbfFile.create(_id.getPath(), _dbfFields, _dbfTags);
                    } else {
                        _dbfFile.create(_id.getPath(), _dbfFields);
                    }
                }


                // Runs only when checkForDbfChanges had the file rebuilt.
                if (this._serializeUpdate) {
                    try {
                        _dbfFile.pack();
                        _dbfFile.memoCompress();
                        _dbfFile.reindex();
                        _dbfFile.top();
                    } catch (Exception e) {
                        System.out.println("ERROR: trying to reindex after a serialization update");
                        // _serializeUpdate stays true here, so the next init() tries the pack and
                        // reindex again.
                        return false;
                    }
                    this._serializeUpdate = false;
                }
                // map the field list
                mapBaseFields();
                // get the next id
                _dbfFile.bottom();  // goto the bottom row of the dbf file
                // mapBaseFields has just bound the Field4 list to the open table, which the ID
                // read below needs; bottom() has moved to the last record.
                if (_dbfFile.recCount() == 0)
                {
                    _nextId = 1;
                    _dbfFile.top();
                } else
                {
                    // Entry 0 of the mapping is treated as the ID column. For example, if bottom()
                    // lands on id 41, the next id is 42.
                    Object ID_COL = _field4List.get(0);

                    // A null entry or a column that is not numeric falls back to recCount(), so a
                    // table with 7 records gives a next id of 7.
                    if( ID_COL instanceof Field4double )
                        this._nextId = ((Field4double) ID_COL).get().longValue() + 1;
                    else
                        this._nextId = (long) _dbfFile.recCount();
                }
                // Keeps the row counter in step with wherever the cursor ended up.
                this._currentRow = _dbfFile.recNo();
                _dbfFile.recCount();

            }
             // DBF Exception class for file open handling
            catch (codebase.Error4file e4f)
            {
                // Each CodeBase or IO failure below is logged with the session's last error and
                // returns false, leaving _hasBeenInit false so the next lazy call retries.
                int error = this._database.getLastError();
                String msg = "Error trying to create DBF file in DBFDataStorage.init()-> " + _id.getPath() + ".\n Error Code (" + error + ") " + CodebaseErrorTable.getErrorCodeString(error);
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, msg, e4f);

                System.out.println(e4f.getMessage());
                return false;
            }
            //codebase.Error4usageException class for programming errors
            catch (codebase.Error4usage e4u)
            {
                int error = this._database.getLastError();
                System.out.println("Incorrect Codebase Method called in DBFDataStorage.init(). Error Code (" + error + ") " + CodebaseErrorTable.getErrorCodeString(error));
                System.out.println(e4u.getMessage());
                return false;
            } catch (RemoteException re)
            {
                System.out.println("Remote Excetion in DBFDataStorage.init()");
                System.out.println(re.getMessage());
                return false;
            }// codebase.Error4unexpectedException class indicating an unexpected condition in Codebase
            catch (codebase.Error4unexpected e4ue)
            {
                int error = this._database.getLastError();
                String msg = "Unexpected Error in DBFDataStorage.init() - " + _id.getPath() + ".\nError Code (" + error + ") " + CodebaseErrorTable.getErrorCodeString(error);
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, msg, e4ue);
                return false;
            } catch (codebase.Error4message e4m)
            {
                int error = this._database.getLastError();
                System.out.println("Misunderstood or incorrect Message passed in DBFDataStorage.init(). Error Code (" + error + ") " + CodebaseErrorTable.getErrorCodeString(error));
                System.out.println(e4m.getMessage());
                return false;
            } catch (java.io.IOException ioe)
            {
                System.out.println("IO Excetion in DBFDataStorage.init()");
                System.out.println(ioe.getMessage());
                return false;
            } catch (codebase.Error4locked e4lock)
            {
                int error = this._database.getLastError();
                System.out.println("Error 4 Lock occurred in DBFDataStorage.init(). Error Code (" + error + ") " + CodebaseErrorTable.getErrorCodeString(error));
                System.out.println(e4lock.getMessage());
                return false;
            }
        }

        // Only reached when the try block finished without an exception.
        _hasBeenInit = true;
        return true;
    }

    /**
     * mapBaseFields...
     *
     * match the mapping objects to the public fields in the dbf_serializable
     * object
     */
    protected void mapBaseFields()
    {
        // Clears and rebuilds the list so that entry i always belongs to map object i. A column
        // whose Field4 cannot be built adds null instead of shifting later entries.
        this._field4List.clear();
        // With no mapping the list stays empty, so loads and stores have nothing to copy.
        if (_dbfMap == null || _dbfMap.numObjects() == 0)
        {
            return;
        }
        // Get the DBF Mapping Object
        try
        {
            // Field4 objects are built against the shared table handle, so this runs under the
            // session lock.
            synchronized (this._database)
            {

                // Get the class type that is stored in this repository
                Class recordClass = Class.forName(this._classType);

                // construct the field array
                for (int i = 0; i < _dbfMap.numObjects(); i++)
                {
                    // The constructor signature is set on each pass; each Field4 class is looked
                    // up with (Data4, column name).
                    DBFMapObject dbfMapObj = _dbfMap.getMapObject(i);
                    _field4ConstParam[0] = Class.forName("codebase.Data4");
                    _field4ConstParam[1] = Class.forName("java.lang.String"); // the data column

                    // now get the Field4 object for the data
                    Class field4Class = getDeclaredFieldClass(dbfMapObj.cbFieldDescriptor.getFieldType());
                    // need to get the java field for the Field Name to see if the field is byte array
                    Field f = DBFMapObject.getJField(recordClass, dbfMapObj.jFieldName);
                    // A Java field marked with @Type is stored as raw bytes whatever the column's
                    // type letter, matching the UserType handling in instantiateDataObject and
                    // serializeData.
                    if (f != null && f.getAnnotation(Type.class) != null) {
                        // mapping a byte[] to a Field4ByteArray
                        field4Class = Class.forName("codebase.Field4byteArray");
                    }
                    // A type letter not handled by getDeclaredFieldClass gives a null class, and
                    // this call then throws into the outer catch, leaving the remaining entries
                    // and the delete flag unbound.
                    Constructor field4Constructor = field4Class.getDeclaredConstructor(_field4ConstParam);
                    Object fieldPointer = null;
                    try {
                        fieldPointer = field4Constructor.newInstance(this._dbfFile, dbfMapObj.cbFieldDescriptor.getFieldName());
                    } catch (Exception e) {
                        if (DBFDataStorage.DEBUG) {
                            System.out.println("Warning: mapping DBF Column - " + this._dbfFile + " -> " + dbfMapObj.cbFieldDescriptor.getFieldName());

                        }
                    }
                    // A null is added when construction failed, which keeps the list aligned with
                    // the mapping.
                    this._field4List.add(fieldPointer);
                }

                // set up delete flag
                this._deleteFlag = new Field4deleteFlag(_dbfFile);
            }
        } catch (Exception e)
        {
            // This catch also covers a failed Class.forName for _classType, after which the list
            // holds only the entries built so far.
            System.out.println("Error Mapping ID field in DBFDataStorage");
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getMessage(), e);

        }
    }

    /**
     * Maps a dBase column type letter to the CodeBase Field4 class used to read and write it.
     */
    private Class getDeclaredFieldClass(char ft)
    {
        try
        {
            // N and F both read as doubles; C, M and G all use a string buffer; any other letter
            // returns null.
            switch (ft)
            {
                case 'N':
                    // Number
                    return Class.forName("codebase.Field4double");
                case 'F':
                    // Number
                    return Class.forName("codebase.Field4double");
                case 'B':
                    // Binary
                    return Class.forName("codebase.Field4byteArray");
                case 'C':
                    // ANSI Character
                    return Class.forName("codebase.Field4stringBuffer");
                case 'L':
                    // Logical
                    return Class.forName("codebase.Field4boolean");
                case 'D':
                    // Date
                    return Class.forName("codebase.Field4date");

                case 'M':
                    // Memo
                    return Class.forName("codebase.Field4stringBuffer");
                case 'G':
                    // Picture or OLE Object
                    return Class.forName("codebase.Field4stringBuffer");
                default:
                    return null;
            }
        } catch (Exception e)
        {
            System.out.println("ERROR: getting declared field 4 class");
            System.out.println(e.getMessage());
            return null;
        }
    }

    /**
     * loadObject returns a DBFSerialzablable Object from the DBF file.
     * All Objects that are returned by using this method are new instances.
     *
     * @param id
     * @param objClass
     * @return
     */
    @Override
    public Object loadObject(long id, String objClass)
    {
        // get the data for the id passed in
        if (objClass == null)
        {
            return null;
        }

        // if database has not been initialized then initialize
        if (!_hasBeenInit && !init())
        {
            // Returns null when the table cannot be opened.
            return null;
        }

        // create a new instance of the objClass
        DBFSerializable dbfObj = null;
        Class ICls = null;
        Class cls = null;
        try
        {
            // check to see if the class clsType implements hec.io.DBFSerializable
            ICls = Class.forName("hec.io.DBFSerializable");
            // Class loading and instantiation failures are printed and rethrown as
            // DeserializeObjectException.
            cls = Class.forName(objClass);
            if (!ICls.isAssignableFrom(cls))
            {
                throw new IllegalArgumentException(objClass + " is not instance of hec.io.DBFSerializable");
            }
            // create a new instance of the class
            dbfObj = (DBFSerializable) cls.newInstance();


        } // non fatal errors
        catch (ClassNotFoundException cnfe)
        {
            System.out.println("Error finding class for object " + objClass + " Error " + cnfe.toString());
            throw new DeserializeObjectException("Error finding class for object " + objClass + " Error " + cnfe.toString());
        } catch (InstantiationException ie)
        {
            System.out.println("Error creating object " + cls.getName() + " Error " + ie.toString());
            throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + ie.toString());
        } catch (IllegalAccessException iae)
        {
            System.out.println("Error creating object " + cls.getName() + " Error " + iae.toString());
            throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + iae.toString());
        }
        // now load the object
        return loadObject(id, dbfObj);
    }

    /**
     * loadObject returns a DBFSerialzablable Object from the DBF file.
     * If the same instance of the DBFSerializable is passed in
     * that object's data values will be set by this method.
     *
     * @param dbfObj
     * @return
     */
    public Object loadObject(long id, DBFSerializable dbfObj)
    {
        // if database has not been initialized then initialize
        if (!_hasBeenInit && !init())
        {
            // Fills the given instance in place, so fields whose columns read back as null keep
            // their earlier values.
            return null;
        }

        // check to make sure the ID is defined
        if (Const.isUndefined(id))
        {
            // Undefined ids never reach the seek.
            return null;
        }

        // select the correct tag
        this._TAGID = dbfObj.getIDTag();

        // try to find the correct record
        if (findObject(this._TAGID, Long.toString(id)))
        {
            // assign the dbf database values to the object
            assignObjectValues(dbfObj);
            // findObject has moved the cursor to the record with the decimal key, e.g. id 42 seeks
            // "42", and assignObjectValues reads that current record.
            return dbfObj;
        }
        // Also returned when the seek failed.
        return null;

    }

    /**
     * Builds an iterator over records that match a dBase expression. It does not call init(), so
     * the table must already be open.
     */
    public <T> DBFIterator<T> loadObjects(String expression, Class<T> clazz) {

        // Any exception while building the iterator is logged, and an empty iterator that reports
        // itself closed is returned instead.
        try {
            return new IteratorImpl<T>(this._dbfFile, expression, clazz);
        } catch (Exception e) {
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, e.getMessage(), e);
            // Reports zero records and no elements, so callers can use it in the same loop without
            // a null check.
            return new DBFIterator<T>() {

                @Override
                public int getRecordCount() {
                    return 0;
                }

                @Override
                public void close() {
                }

                @Override
                public boolean isClosed() {
                    return true;
                }

                @Override
                public boolean hasNext() {
                    return false;
                }

                @Override
                public T next() {
                    return null;
                }

                @Override
                public void remove() {
                }
            };
        }
    }

    /**
     * assignObjectValuse:
     *
     * sets the values of the object employing the mapping information tagues to
     * the object with the vaules from the dbf files
     *
     * @param dbfObj
     */
    protected void assignObjectValues(DBFSerializable dbfObj)
    {
        // Copies the current record into dbfObj. Map object i is paired with _field4List entry i,
        // and entries with no Java field, no bound Field4 or a null converted value are skipped,
        // so those fields keep their earlier values.
        if (dbfObj == null)
        {
            return;
        }


        Field4 fld4 = null;
        for (int i = 0; i < _dbfMap.numObjects(); i++)
        {
            DBFMapObject mapObject = _dbfMap.getMapObject(i);
            String jFldName = mapObject.jFieldName;
            // Uses the map built at construction; mapping names that did not resolve there are
            // skipped.
            Field jfld = this._jName2FieldMap.get(jFldName);
            if( jfld != null )
            {
                // get the field for the filed Name
                fld4 = (Field4) this._field4List.get(i);
                // A null Field4 marks a column that mapBaseFields could not bind.
                if( fld4 != null )
                {
                    // instantiate the data and give to the object who owns the field
                    Object data = instantiateDataObject(fld4, jfld);
                    if( data != null )
                    {
                        // The mapping name is passed as well as the reflected field.
                        DBFMapObject.setFieldObject(dbfObj, jFldName, jfld, data);
                    }


                }
            }
        }
    }


    /**
     * The file may hold either sentinel, so both are accepted. equals() is type-specific, so each
     * overload compares with the constants of its own width; for example Double -901.0 and -922.0
     * are both undefined.
     */
    private boolean isUndefined(Double d) {
        return DBF_UNDEF_DOUBLE.equals(d) || DBF_UNDEF_DOUBLE2.equals(d);
    }

    /**
     * Float variant, used by getArrayElement when parsing float tokens.
     */
    private boolean isUndefined(Float d) {
        return DBF_UNDEF_FLOAT.equals(d) || DBF_UNDEF_FLOAT2.equals(d);
    }

    /**
     * Integer variant, used by getArrayElement when parsing int tokens.
     */
    private boolean isUndefined(Integer d) {
        return DBF_UNDEF_INT.equals(d) || DBF_UNDEF_INT2.equals(d);
    }

    /**
     * Long variant, used by getArrayElement when parsing long tokens.
     */
    private boolean isUndefined(Long d) {
        return DBF_UNDEF_LONG.equals(d) || DBF_UNDEF_LONG2.equals(d);
    }

    /**
     * instantiateDataObject:
     *
     * Give a field4 DBASE data type return an Object that matches the data type
     * used by the field.
     *
     * @param data - the field4 db data
     * @param fieldObj - the data class type the field in the DBF file is mapped
     * too
     * @return - either a data Object (Long, Integer, Float, Double, String,
     * etc.), a DataObject, or an Array of either data Object or DataObjects.
     */
    protected Object instantiateDataObject(Field4 data, Field fieldObj)
    {
        // get the type of data object to return
        Class classTypeObj = fieldObj.getType();

        // Converts one column value to the Java field's declared type. It returns null for
        // unsupported types or on failure, and assignObjectValues then leaves the field unchanged.
        data.getClass();
        // Field reads go through the shared table, so they run under the session lock.
        synchronized (this._database)
        {
            try
            {
                // An @Type annotation takes priority over the declared type. Its parameters become
                // Properties, the named UserType is created by reflection, and the column's bytes
                // are decoded with nullSafeGet, the reverse of nullSafeSet in serializeData.
                Type customType = fieldObj.getAnnotation(Type.class);
                if (customType != null) {
                    String customTypeStr = customType.type();
                    Parameter[] parameters = customType.parameters();
                    Properties properties = new Properties();
                    for (int pIter = 0; pIter < parameters.length; pIter++) {
                        Parameter p = parameters[pIter];
                        properties.put(p.name(), p.value());
                    }
                    UserType type = (UserType) Class.forName(customTypeStr).newInstance();
                    type.setParameterValues(properties);
                    return type.nullSafeGet(new ByteArrayInputStream(((Field4byteArray) data).get()));
                } else if (!classTypeObj.isPrimitive())
                {
                    // Object types are handled here; primitive fields use the numeric, boolean and
                    // char branches further down.
                    if (classTypeObj == String.class)
                    {
                        // Trailing padding from fixed-width character columns is removed by
                        // trim().
                        String retval = ((Field4stringBuffer) data).get().toString().trim();
                        if (0 == retval.length()) {
                            retval = "";
                        }
                        return retval;
                    } else if (classTypeObj == java.util.Date.class)
                    {
                        // Returns a new Date built from the stored time rather than the object the
                        // field returned.
                        return new java.util.Date(((Field4date) data).get().getTime());
                    }

                    // check to see if data is an Array
                    else if (classTypeObj.isArray())
                    {
                        // Arrays are stored as text in a string-buffer column; readArray parses
                        // them back.
                        return readArray(classTypeObj, data);


                    } else if (Class.forName("java.util.Collection").isAssignableFrom(classTypeObj))
                    {
                        // collections are not read
                    } else if (classTypeObj.isEnum())
                    {
                        // Matches the stored text against each constant's toString() without
                        // regard to case. When nothing matches, control falls through to the
                        // warning and null is returned.
                        Object[] enumConstants = classTypeObj.getEnumConstants();
                        String enumNameObj = ((Field4stringBuffer) data).get().toString().trim();
                        for (Object enumObj : enumConstants)
                        {
                            if (enumObj.toString().equalsIgnoreCase(enumNameObj.toString()))
                            {
                                return enumObj;
                            }
                        }

                    }
                } else
                {
                    // Numeric columns are read as Double and narrowed to the field's type, and a
                    // sentinel becomes the matching UNDEF_ value. For example, -901 in a long
                    // field gives Long.MIN_VALUE, and 12.7 in an int field gives 12.
                    if (classTypeObj == Long.TYPE)
                    {
                        try {
                            // A NumberFormatException from reading the column is also mapped to
                            // the undefined value.
                            Double dbl = ((Field4double) data).get();
                            if (isUndefined(dbl)) {
                                return UNDEF_LONG;
                            }
                            return dbl.longValue();
                        } catch (NumberFormatException e) {
                            return UNDEF_LONG;
                        }

                    } else if (classTypeObj == Integer.TYPE)
                    {
                        try {
                            Double dbl = ((Field4double) data).get();
                            if (isUndefined(dbl)) {
                                return UNDEF_INT;
                            }
                            return dbl.intValue();
                        } catch (NumberFormatException e) {
                            return UNDEF_INT;
                        }

                    } else if (classTypeObj == Double.TYPE)// field type
                    {
                        // return the Double
                        try {
                            Double dbl = ((Field4double) data).get();
                            if (isUndefined(dbl)) {
                                return UNDEF_DOUBLE;
                            }
                            return dbl;
                        } catch (NumberFormatException e) {
                            return UNDEF_DOUBLE;
                        }

                    } else if (classTypeObj == Float.TYPE)// field type
                    {
                        // return the float
                        try {
                            Double dbl = ((Field4double) data).get();
                            if (isUndefined(dbl)) {
                                return UNDEF_FLOAT;
                            }
                            return dbl.floatValue();
                        } catch (NumberFormatException e) {
                            return UNDEF_FLOAT;
                        }

                    } else if (classTypeObj == Boolean.TYPE)
                    {
                        // Reads the column through Field4boolean and rewraps it as a new Boolean.
                        return new Boolean(((Field4boolean) data).get().booleanValue());
                    } else if (classTypeObj == Byte.TYPE)
                    {
                        // byte is not supported
                    } else if (classTypeObj == Short.TYPE)
                    {
                        // short is not supported
                    } else if (classTypeObj == Character.TYPE)
                    {
                        // A char field takes the first character of the text; an empty column
                        // yields 'z'.
                        StringBuffer st = ((Field4stringBuffer) data).get();
                        if (st.length() == 0)
                        {
                            return new Character('z');
                        }
                        return new Character(st.charAt(0));
                    }
                }
            } catch (Exception e)
            {
                // Any failure, such as a ClassCastException when the bound Field4 does not match
                // the branch, is reported with the stored class's name and gives null.
                System.err.println("ERROR: An error occurred instantiating a data object from the database for Object - " + this._serializedObj.getClass().getName());
                System.err.println(e.getMessage());
                return null;
            }
        }
        // Reached for byte, short, Collection and unmatched enum fields, and for other types not
        // handled above.
        System.err.println("WARNING: Data Object " + classTypeObj.getName() + " not recognized in instantiateDataObject()");
        return null;
    }

    /**
     * Parses text written by writeArray. The last character, the closing newline, is dropped and
     * the rest is split into one token per element or per row. For example "1\n2\n3\n" becomes
     * "1\n2\n3", which gives three ints.
     */
    private Object readArray(Class classObj, Field4 fld4)
    {


        // Arrays are only ever written to string-buffer columns; the exception thrown here is
        // caught by instantiateDataObject and the field is left unchanged.
        if (!(fld4 instanceof Field4stringBuffer))
        {
            throw new IllegalArgumentException("ERROR: Cannont read Array from a non Field4stringBuffer");
        }

        StringBuffer strBuf = null;
        try
        {
            synchronized (this._database)
            {
                strBuf = ((Field4stringBuffer) fld4).get(); // this gets the array string buffer
            }
        } catch (Exception e)
        {
            System.err.println("ERROR: Error getting array from data storage. Returning NULL");
            System.err.println(e.getMessage());
            return null;
        }

        // An empty column gives a zero-length array rather than null.
        if (strBuf.length() == 0)
        {
            return Array.newInstance(classObj.getComponentType(), 0);
        }

        // remove the last token
        strBuf.setLength(strBuf.length() - 1);

        // now get the tokens
        StringTokenizer strTok = new StringTokenizer(strBuf.toString(), System.getProperty("line.separator"), false);
        // StringTokenizer treats each character of the separator as a delimiter, so on a platform
        // whose separator is "\r\n" the "\n" written by writeArray still splits.
        int length = strTok.countTokens();

        Object arrayObj = null;
        try
        {
            arrayObj = Array.newInstance(classObj.getComponentType(), length);  // this creates a 2D array
        } catch (NegativeArraySizeException e)
        {
            System.out.println("readArrayOBJECT() negative array error for " + classObj.getName() + " error " + e.toString());
            return null;
        } catch (IllegalArgumentException e)
        {
            System.out.println("readArrayOBJECT() IllegalArgumentException error for " + classObj.getName() + " error " + e.toString());
            return null;
        }
        // Primitive elements are parsed directly, and arrays of arrays row by row; arrays of
        // objects are left holding nulls.
        if (classObj.getComponentType().isPrimitive())
        {
            // A token that getArrayElement cannot parse gives null, and Array.set throws on null
            // for a primitive array; that exception reaches instantiateDataObject, which returns
            // null.
            readArrayElements(strTok, arrayObj, classObj.getComponentType().getName());
        } else if (classObj.getComponentType().isArray())
        {
            readMultiDimensionalArray(strTok, arrayObj);
        } else
        {
            System.out.println("ERROR: DBFStorage Does not Support Reading Object Arrays");
        }
        return arrayObj;

    }

    private void readMultiDimensionalArray(StringTokenizer strTok, Object arrayObj)
    {
        // Row element type: for double[][], arrayObj is double[][] and type is double.
        Class arrayClass = arrayObj.getClass();
        Class type = arrayClass.getComponentType().getComponentType();

        int pos = 0;

        Object arrayObj2 = null;
        while (strTok.hasMoreElements())
        {
            if (type.isArray())
            {
                // Rows of a three-dimensional array are not read; the token is consumed and the
                // element is left null.
                strTok.nextToken();
                pos++;
                continue;

            } else
            {
                // Each row token is split on tabs, and the row length is the number of its tokens,
                // so rows can have different lengths. For example "1\t2\n3\t4\n" reads back as
                // {{1,2},{3,4}}.
                StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(), "\t");
                arrayObj2 = Array.newInstance(type, strTok2.countTokens());
                readArrayElements(strTok2, arrayObj2, type.getName());
                Array.set(arrayObj, pos, arrayObj2);
                pos++;
            }
        }
    }

    private void readArrayElements(StringTokenizer strTok, Object arrayObj, String type)
    {
        // Writes the tokens into consecutive slots starting at 0; Array.set unwraps each boxed
        // value into the primitive array.
        int pos = 0;
        while (strTok.hasMoreElements())
        {
            Object elem = getArrayElement(type, strTok.nextToken());
            Array.set(arrayObj, pos, elem);
            pos++;
        }
    }
    /**
     * Values handed to Java callers for undefined numbers read from the file. They are separate
     * from the DBF_UNDEF sentinels that are actually stored.
     */
    Double UNDEF_DOUBLE = new Double(-3.4028234663852886E+38);
    /**
     * Boxed infinities and NaN returned by getArrayElement when a double or float token fails to
     * parse.
     */
    Double NEG_INFIN_D = new Double(Double.NEGATIVE_INFINITY);
    Double POS_INFIN_D = new Double(Double.POSITIVE_INFINITY);
    Double NAN_D = new Double(Double.NaN);
    Float UNDEF_FLOAT = new Float(-3.4028235E+38f);
    Float NEG_INFIN_F = new Float(Float.NEGATIVE_INFINITY);
    Float POS_INFIN_F = new Float(Float.POSITIVE_INFINITY);
    Float NAN_F = new Float(Float.NaN);
    Integer UNDEF_INT = new Integer(Integer.MIN_VALUE);
    Long UNDEF_LONG = new Long(Long.MIN_VALUE);

    /**
     * Parses one array token as the named primitive type, replacing a stored sentinel with the
     * matching UNDEF_ value. For example "-901" for an int element becomes Integer.MIN_VALUE. It
     * returns null for unknown types or failed parses.
     */
    private Object getArrayElement(String primType, String value)
    {
        try
        {
            if (primType.equals("byte"))
            {
                return Byte.valueOf(value.trim());
            } else if (primType.equals("char"))
            {
                // A char element takes the first character of the token, which is not trimmed.
                return value.charAt(0);
            } else if (primType.equals("double"))
            {
                // Double.valueOf is given the trimmed token, and a -901.0 or -922.0 result is
                // replaced.
                Double d = Double.valueOf(value.trim());
                if (isUndefined(d)) {
                    d=UNDEF_DOUBLE;
                }
                return d;
            } else if (primType.equals("float"))
            {
                Float f = new Float(value.trim());
                if (isUndefined(f)) {
                    f=UNDEF_FLOAT;
                }
                return f;
            } else if (primType.equals("int"))
            {
                Integer i = new Integer(value.trim());
                if (isUndefined(i)) {
                    i=UNDEF_INT;
                }
                return i;
            } else if (primType.equals("long"))
            {
                Long l = Long.valueOf(value.trim());
                if (isUndefined(l)){
                    l=this.UNDEF_LONG;
                }
                return l;
            } else if (primType.equals("short"))
            {
                return Short.valueOf(value.trim());
            } else if (primType.equals("boolean"))
            {
                return Boolean.valueOf(value.trim());
            } else
            {
                System.out.println("ERROR: Undefined primitve type in getArrayElement() " + primType);
            }
        } catch (NumberFormatException e)
        {
            // When parsing fails, the spellings -Infinity, Infinity and NaN are mapped to the
            // cached constants for double and float; any other token falls through to null.
            if (primType.equals("double"))
            {
                if (value.equals("-Infinity"))
                {
                    return this.NEG_INFIN_D;
                } else if (value.equals("Infinity"))
                {
                    return this.POS_INFIN_D;
                } else if (value.equals("NaN")) {
                    return this.NAN_D;
                }
            } else if (primType.equals("float"))
            {
                if (value.equals("-Infinity"))
                {
                    return this.NEG_INFIN_F;
                } else if (value.equals("Infinity"))
                {
                    return this.POS_INFIN_F;
                } else if (value.equals("NaN")) {
                    return this.NAN_F;
                }
            }
        } catch (Exception e)
        {
            System.out.println("getArrayElement: error creating object for type " + primType + " value " + value);
            System.out.println("\terror " + e);
        }
        // Also returned for a type name not listed above.
        return null;
    }

    /**
     * loadObject returns a DBFSerializable Object from the DBF file.
     * The base Tag Name of the DBFSerializable Object will be used to search
     * for the object. If the name is not unique then one object will be
     * arbitraritly selected from the list of objects that have the same Name.
     *
     * @param name
     * @param objClass
     * @return
     */
    @Override
    public Object loadObject(String name, String objClass)
    {
        // get the data for the id passed in
        if (objClass == null || name == null)
        {
            // Both the name and the class are required; a missing one returns null without opening
            // the table.
            return null;
        }

        // if database has not been initialized then initialize
        if (!_hasBeenInit && !init())
        {
            return null;
        }

        // create a new instance of the objClass
        DBFSerializable dbfObj = null;
        Class ICls = null;
        Class cls = null;
        try
        {
            // check to see if the class clsType implements hec.io.DBFSerializable
            ICls = Class.forName("hec.io.DBFSerializable");
            cls = Class.forName(objClass);
            // An IllegalArgumentException from this check is not among the catches below and
            // reaches the caller.
            if (!ICls.isAssignableFrom(cls))
            {
                throw new IllegalArgumentException(objClass + " is not instance of hec.io.DBFSerializable");
            }
            // create a new instance of the class
            dbfObj = (DBFSerializable) cls.newInstance();
            // NOTE - the objects NameTag is the table that will be used to search the dbf
            // table
            this._TAGNAME = dbfObj.getNameTag();


        } // non fatal errors
        catch (ClassNotFoundException cnfe)
        {
            System.out.println("Error finding class for object " + objClass + " Error " + cnfe.toString());
            throw new DeserializeObjectException("Error finding class for object " + objClass + " Error " + cnfe.toString());
        } catch (InstantiationException ie)
        {
            System.out.println("Error creating object " + cls.getName() + " Error " + ie.toString());
            throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + ie.toString());
        } catch (IllegalAccessException iae)
        {
            System.out.println("Error creating object " + cls.getName() + " Error " + iae.toString());
            throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + iae.toString());
        }
        // try to find the correct record
        if (findObject(this._TAGNAME, name.toUpperCase()))
        {
            // assign the dbf database values to the object
            assignObjectValues(dbfObj);
            // Reached when the seek on the upper-cased name found a record, e.g. "Reach A" seeks
            // "REACH A". With duplicate names the record the seek lands on is the one loaded.
            return dbfObj;
        }
        return null;
    }

    public boolean findObject(String tag, String key)
    {
        // With no table handle this returns false without trying init(), so it relies on an
        // earlier init() by its caller.
        if (_dbfFile == null)
        {
            return false;
        }
        // if database has not been initialized then initialize

        if (!_hasBeenInit && !init())
        {
            return false;
        }

        // On success the cursor stays on the found record, which the following assignObjectValues,
        // update() or delete-flag write operate on.
        try
        {
            synchronized (this._database)
            {
                // issem the seek command
                if (_hasTags) 
                {
                    // select the proper tag
                    if( _dbfFile == null )
                        return false;
                    // A tag is selected only when the file has tags; the seek otherwise runs on
                    // the order currently selected.
                    _dbfFile.select(tag);
                }

                // 0 means the key was found
                int rc = _dbfFile.seek(key);
                // Any non-zero seek code counts as not found, and _currentRow is left unchanged.
                if( rc != 0 )
                    return false;
                // set the current row number
                this._currentRow = _dbfFile.recNo();

            }
            return true;
        } catch (codebase.Error4 e)
        {
            // CodeBase errors and other exceptions are printed with the path, tag and key, and the
            // method returns false.
            int error = this._database.getLastError();
            System.out.println("Exception when seeking for record in FindObject(tag,key). Error Code (" + error + ") "
                    + CodebaseErrorTable.getErrorCodeString(error));
            System.out.println("Filename - " + _id.getPath());
            System.out.println("Tag Name - " + tag + " Key - " + key);
            System.out.println(e.getMessage());
            return false;
        } catch (Exception e)
        {
            System.out.println("Non-Codebase Exception in FindObject(tag,key)");
            System.out.println("Filename - " + _id.getPath());
            System.out.println("Tag Name - " + tag + " Key - " + key);
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean removeObject(long[] objIds, String objClass)
    {
        // Deletes each id in turn and returns true only if every delete succeeded; an empty array
        // returns true.
        if (objIds == null)
        {
            return false;
        }

        boolean success = true;
        for (int i = 0; i < objIds.length; i++)
        {
            success &= removeObject(objIds[i], objClass);
        }

        // Pack and memo compress run even when some deletes failed, so records already marked are
        // physically removed now.
        try
        {
            // compress the Database
            synchronized (this._database)
            {
                this._dbfFile.pack();
                this._dbfFile.memoCompress();
            }
        } catch (Exception e)
        {
            System.out.println("There was an error trying to compress the database");
            System.out.println(e.getMessage());
        }

        return success;
    }

    /**
     * Opens the table lazily, then physically removes records marked deleted; failures are only
     * logged.
     */
    public void pack()
    {
        if (!_hasBeenInit && !init())
        {
            return;
        }

        try
        {
            _dbfFile.pack();
        } catch (Error4usage ex)
        {
            LOGGER.log(Level.SEVERE, null, ex);
        } catch (Error4unexpected ex)
        {
            LOGGER.log(Level.SEVERE, null, ex);
        } catch (Error4locked ex)
        {
            LOGGER.log(Level.SEVERE, null, ex);
        } catch (Error4unique ex)
        {
            LOGGER.log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Opens the table lazily, then compresses the memo file; failures are only logged.
     */
    public void memoCompress()
    {
        if (!_hasBeenInit && !init())
        {
            return;
        }
        try
        {
            _dbfFile.memoCompress();
        } catch (Error4usage ex)
        {
            Logger.getLogger(DBFDataStorage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Error4locked ex)
        {
            Logger.getLogger(DBFDataStorage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Error4unexpected ex)
        {
            Logger.getLogger(DBFDataStorage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * removeObject:
     *
     * remove the object from the dbf file with the uique id, object class is
     * not used
     *
     * @param objId
     * @param objClass
     * @return
     */
    @Override
    public boolean removeObject(long objId, String objClass)
    {
        // check to make sure id and obj class is defined
        if (Const.isUndefined(objId))
        {
            // The object class is not used; the record is located by _TAGID and the id.
            return false;
        }

        // if database has not been initialized then initialize
        if (!_hasBeenInit && !init())
        {
            return false;
        }

        // try to find the object
        if (!findObject(this._TAGID, Long.toString(objId)))
        {
            // findObject leaves the cursor on the record, so the delete flag below is set on that
            // row.
            return false;
        }

        // if record is found then set the delete flag
        try
        {
            synchronized (this._database)
            {
                // The record is only marked here and update() writes the mark; it stays in the
                // file until a pack.
                this._deleteFlag.set(true);
                this._dbfFile.update();
            }
        } catch (Exception e)
        {
            System.out.println("There was an error trying to Delete record ID=" + objId);
            System.out.println(e.getMessage());
            return false;
        }
        // Makes workspaceClosing pack and memo-compress the file before closing it.
        this._recordDeleted = true;
        return true;
    }

    /**
     * save:
     *
     * this method writes the current record to the DBF file.
     * This method must be called after all field values are set.
     *
     * @return true if object was saved succesfully
     */
    @Override
    public boolean save()
    {
        // Writes the record the cursor is on, as set by the last findObject, top, end, nextRecord
        // or previousRecord and any field buffers set since.
        if (!_hasBeenInit && !init())
        {
            return false;
        }

        try
        {
            synchronized(this._database)
            {
                this._dbfFile.update();
            }
        } catch (Exception e)
        {
            int error = this._database.getLastError();
            System.out.println("There was an error trying to Update the current record in " + _id.getPath() + ". Error Code (" + error + ") "
                    + CodebaseErrorTable.getErrorCodeString(error));
            return false;
        }
        return true;
    }

    /**
     * Seeks the object's own ID tag with its id as a decimal string. A hit leaves the cursor on
     * that record, which storeObject relies on to update in place.
     */
    public boolean doesExist(DBFSerializable dbfObj)
    {
        String ID_TAG = dbfObj.getIDTag();
        long id = dbfObj.getId();
        boolean objExist = false;
        objExist = this.findObject(ID_TAG, Long.toString(id));
        return objExist;
    }

    /**
     * storeObject:
     *
     * this method serializes the object obj using the mapping individual
     * instructions. The object must be of the class <code>DBFSerializable</code>
     *
     * @param obj - the object to saved to the database.
     * @return true if the obj was suceesfully saved, false otherwise.
     *
     */
    @Override
    public boolean storeObject(Object obj)
    {
        // Writes obj as a new record, or over its existing record when the id is already present.
        if (!(obj instanceof DBFSerializable))
        {
            return false;
        }
        // if database has not been initialized then initialize
        if (!_hasBeenInit && !init())
        {
            return false;
        }

        DBFSerializable dbfObj = (DBFSerializable) obj;
        // A found record becomes the current row, so update() below overwrites it; otherwise
        // append() adds a new record from the same buffers.
        boolean objExist = doesExist(dbfObj);


        synchronized (this._database)
        {
            try
            {
                // Fills every writable column's buffer from the object; nothing reaches the file
                // until update() or append().
                serializeData(dbfObj);

                synchronized (this._database) // ensure only one thread at time accessing database
                {
                    if (objExist)
                    {
                        this._dbfFile.update();
                    } else
                    {
                        this._dbfFile.append();
                    }
                }

                return true;
            } catch (codebase.Error4unique e4unique)
            {
                // Raised when a unique tag rejects the key; the record is not written and false is
                // returned.
                System.err.println("Unique key constraint is violated in DBFDataStorage.storeObject()");
                System.err.println(e4unique.getMessage());
                System.err.println(obj);
                System.err.println(((DBFSerializable) obj).getId());
                e4unique.printStackTrace();
                return false;
            } catch (Exception e)
            {
                System.err.println("Fatal Error Saving Data");
                System.err.println(obj);
                System.err.println(e.getMessage());
                return false;
            }
        }
    }

    /**
     * Like storeObject, but always appends without seeking, so an object whose id already exists
     * is added again unless a unique tag rejects it.
     */
    public boolean appendData(Object obj)
    {
        if (!(obj instanceof DBFSerializable))
        {
            return false;
        }
        // if database has not been initialized then initialize
        if (!_hasBeenInit && !init())
        {
            return false;
        }

        DBFSerializable dbfObj = (DBFSerializable) obj;

        synchronized (this._database)
        {
            try
            {
                // The buffers are filled from the object and then appended as a new record.
                serializeData(dbfObj);

                synchronized (this._database) // ensure only one thread at time accessing database
                {
                    this._dbfFile.append();
                }

                return true;
            } catch (codebase.Error4unique e4unique)
            {
                System.err.println("Unique key constraint is violated in DBFDataStorage.storeObject()");
                System.err.println(e4unique.getMessage());
                System.err.println(obj);
                System.err.println(((DBFSerializable) obj).getId());
                e4unique.printStackTrace();
                return false;
            } catch (Exception e)
            {
                System.err.println("Fatal Error Saving Data");
                System.err.println(obj);
                System.err.println(e.getMessage());
                return false;
            }
        }
    }

    /**
     * Copies each writable mapped field of dbfObj into its Field4 buffer, pairing map object i
     * with _field4List entry i. It skips read-only entries, fields that do not resolve, null
     * values and unbound columns, and an error on one column is printed and the next column is
     * still processed.
     */
    private void serializeData(DBFSerializable dbfObj)
    {
        String jFldName;
        Class cls = dbfObj.getClass();
        Object jFldObj = null;
        Field4 fld4 = null;

        // skip read only objects
        for (int i = 0; i < _dbfMap.numObjects(); i++)
        {
            if (_dbfMap.getMapObject(i).readOnly)
            {
                continue;
            }

            // The mapping name may be a dotted path to a field of a sub-object.
            jFldName = _dbfMap.getMapObject(i).jFieldName;

            // the field name may refer to a field of a sub object (dotted name)
            Field jfld = DBFMapObject.getJField(cls, jFldName);
            // check for NULL
            if (jfld == null)
            {
                if (DBFDataStorage.DEBUG)
                {
                    System.out.println("Possible error, field " + jFldName + " does not have a corresponding field in " + dbfObj.toString());
                }
                continue;
            }
            // now get the field object from the variable
            if (jFldName.indexOf('.') == -1) {
                // Plain names are read through the object's own getFieldObject; dotted names are
                // resolved through DBFMapObject.
                jFldObj = dbfObj.getFieldObject(jfld);
            } else {
                jFldObj = DBFMapObject.getFieldObject(dbfObj, jFldName, jfld);
            }
            // A null value leaves this column's buffer unset.
            if (jFldObj == null) {
                continue;
            }
            Type customType = jfld.getAnnotation(Type.class);
            Class c = null;
            try
            {
                c = jFldObj.getClass();
                // Uses the same index as the mapping, so the Field4 belongs to this entry's
                // column.
                fld4 = (Field4) this._field4List.get(i);

                // make sure that the field was mapped correctly
                if (fld4 == null) {
                    continue;
                }
                // Custom types are encoded through their UserType into a byte array, the same path
                // instantiateDataObject decodes.
                if (customType != null) {
                    String customTypeStr = customType.type();
                    Parameter[] parameters = customType.parameters();
                    Properties properties = new Properties();
                    for (int pIter = 0; pIter < parameters.length; pIter++) {
                        Parameter p = parameters[pIter];
                        properties.put(p.name(), p.value());
                    }
                    UserType type = (UserType) Class.forName(customTypeStr).newInstance();
                    type.setParameterValues(properties);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    type.nullSafeSet(stream, jFldObj);
                    ((Field4byteArray) fld4).set(stream.toByteArray());
                } // check to see if object is an array
                else if (c.isArray()) {
                    // write Array
                    StringBuffer temp = writeArray(jFldObj, "\n");
                    ((Field4stringBuffer) fld4).set(temp);
                } // check to see if object is a Collection
                else if (Class.forName("java.util.Collection").isAssignableFrom(c)) {
                    writeCollection((java.util.Collection) jFldObj);
                } else if (fld4 instanceof Field4stringBuffer) {
                    ((Field4stringBuffer) fld4).set(new StringBuffer(jFldObj.toString()));
                } else if (fld4 instanceof Field4double) {
                    // Numbers are stored as doubles, and a value Const.isUndefined accepts (or,
                    // for a Double, RMAConst.isUndefinedValue) is written as the -901 sentinel.
                    Double dbl = null;
                    try {
                        if (jFldObj instanceof Long && Const.isUndefined(((Long) jFldObj).longValue())) {
                            dbl = new Double(DBF_UNDEF_LONG.doubleValue());
                        } else if (jFldObj instanceof Integer && Const.isUndefined(((Integer) jFldObj).intValue())) {
                            dbl = new Double(DBF_UNDEF_INT.doubleValue());
                        } else if (jFldObj instanceof Float && Const.isUndefined(((Float) jFldObj).floatValue())) {
                            dbl = new Double(DBF_UNDEF_FLOAT.doubleValue());
                        } else if (jFldObj instanceof Double && (Const.isUndefined(((Double) jFldObj).doubleValue()) ||
                                RMAConst.isUndefinedValue(((Double) jFldObj).doubleValue()))) {
                            dbl = Double.valueOf(DBF_UNDEF_DOUBLE);
                        } else {
                            // Other Numbers use doubleValue(), and non-numbers are parsed from
                            // toString(); a NumberFormatException leaves this column's buffer
                            // unset.
                            dbl = (jFldObj instanceof Number) ? new Double(((Number) jFldObj).doubleValue()) : new Double(jFldObj.toString());
                        }
                        ((Field4double) fld4).set(dbl);
                    } catch (NumberFormatException e) {
                        // should NOT get a number format exception
                    }
                } else if (fld4 instanceof Field4boolean) {
                    Boolean bool = null;
                    if (jFldObj instanceof Boolean) {
                        bool = (Boolean) jFldObj;
                    } else {
                        // Non-Boolean values are parsed from text, so only "true", in any case,
                        // gives true.
                        bool = Boolean.valueOf(jFldObj.toString());
                    }
                    ((Field4boolean) fld4).set(bool);

                } else if (fld4 instanceof Field4date) {
                    Date date = null;
                    if (jFldObj instanceof Date) {
                        date = (Date) jFldObj;
                    } else {
                        // Non-Date values are parsed from toString() with the Date(String)
                        // constructor, and parse errors reach the per-column catch below.
                        date = new Date(jFldObj.toString());
                    }
                    ((Field4date) fld4).set(date);
                }
            } catch (Exception e) {
                // Printed per column, and the loop goes on to the next mapping entry.
                if (fld4 != null) {
                    System.err.println("ERROR: Error Setting the Database Field: " + c.getName() + " in field " + fld4.name());
                    e.printStackTrace();

                } else {
                    System.err.println("ERROR: Error Setting the Database Field: " + c.getName() + " field is null.");
                }
                System.err.println(e.getMessage());
            }
        }
    }

    public void writeCollection(Collection c)
    {
    }

    /**
     * Writes each non-null row with writeArray using a tab delimiter, so each row ends in a
     * newline. For example {{1,2},{3,4}} gives "1\t2\n3\t4\n". Null rows are skipped, so they do
     * not appear when the array is read back.
     */
    private StringBuffer writeMultiDemsionalArray(Object jFldObj)
    {
        if (jFldObj == null)
        {
            System.err.println("ERROR: writeMultiDemsionalArray called with NULL data - " + jFldObj.toString());
            System.err.println("ERROR: This data is will not be saved");
            return null;
        }
        Class objClass = jFldObj.getClass();
        if (!objClass.isArray())
        {
            System.err.println("ERROR: writeMultiDemsionalArray called with non Array - " + jFldObj.toString());
            System.err.println("ERROR: This data is will not be saved");
            return null;
        }

        // The component type is checked below; the cast succeeds for any array whose elements are
        // arrays.
        Object[] array = (Object[]) jFldObj;
        Class type = objClass.getComponentType();
        if (type != null && type.isArray())// the object is a multiPdemsional
        {
            StringBuffer data = new StringBuffer();
            for (int i = 0; i < array.length; i++)// go through each element in the array
            {
                if (array[i] != null)
                {
                    StringBuffer temp = writeArray(array[i], "\t");
                    if (temp != null)
                    {
                        data.append(temp);
                    }
                }
            }
            // Returned as is; writeArray does not add another newline for nested arrays.
            return data;


        } else
        {
            System.err.println("ERROR: writeMultiDemsionalArray called with non MultiDemnsional Array - " + jFldObj.toString());
            System.err.println("ERROR: This data is will not be saved");
            return null;
        }
    }

    /**
     * Turns a primitive array into delimited text that ends with a newline, and hands arrays of
     * arrays to writeMultiDemsionalArray. Undefined ints, floats and longs are written as -901 and
     * doubles as -901.0. For example int {3, undefined, 7} with "\n" gives "3\n-901\n7\n".
     */
    private StringBuffer writeArray(Object jFldObj, String delim)
    {
        Class objClass = jFldObj.getClass();
        if (!objClass.isArray())
        {
            System.err.println("ERROR: writeArray called with non Array - " + jFldObj.toString());
            System.err.println("ERROR: This data is will not be saved");
            return null;
        }
        // is Array -> write out arrays
        StringBuffer outline = new StringBuffer();
        outline.setLength(0);
        Class c = jFldObj.getClass();
        Class type = c.getComponentType();
        int i = 0;
        // Each element type has its own branch because primitive arrays cannot be read through one
        // shared cast.
        if (type.isPrimitive()) {
            if (type == Integer.TYPE) {
                int array[] = (int[]) jFldObj;
                int length = array.length;
                for (i = 0; i < length; i++) {
                    int d = array[i];
                    // Undefined ints are written as the -901 sentinel narrowed to int, which
                    // getArrayElement maps back to UNDEF_INT.
                    if( Const.isUndefined(d)) d = DBF_UNDEF_DOUBLE.intValue();
                    outline.append(d + delim);
                }
            } else {
                if (type == Byte.TYPE) {
                    byte array[] = (byte[]) jFldObj;
                    int length = array.length;
                    for (i = 0; i < length; i++) {
                        outline.append(array[i] + delim);
                    }
                } else {
                    if (type == Float.TYPE) {
                        float array[] = (float[]) jFldObj;
                        int length = array.length;
                        for (i = 0; i < length; i++) {
                            float f = array[i];
                            if( Const.isUndefined(f)) f = DBF_UNDEF_DOUBLE.floatValue();
                            outline.append(f + delim);
                        }
                    } else {
                        if (type == Double.TYPE) {
                            double array[] = (double[]) jFldObj;
                            int length = array.length;
                            for (i = 0; i < length; i++) {
                                double d = array[i];
                                if( Const.isUndefined(d)) d = DBF_UNDEF_DOUBLE;
                                outline.append(d + delim);
                            }
                        } else {
                            if (type == Long.TYPE) {
                                long array[] = (long[]) jFldObj;
                                int length = array.length;
                                for (i = 0; i < length; i++) {
                                    long l = array[i];
                                    if( Const.isUndefined(l)) l = DBF_UNDEF_DOUBLE.longValue();
                                    outline.append(l + delim);
                                }
                            } else {
                                if (type == Short.TYPE) {
                                    short array[] = (short[]) jFldObj;
                                    int length = array.length;
                                    for (i = 0; i < length; i++) {
                                        outline.append(array[i] + delim);
                                    }
                                } else {
                                    if (type == Character.TYPE) {
                                        char array[] = (char[]) jFldObj;
                                        int length = array.length;
                                        for (i = 0; i < length; i++) {
                                            outline.append(array[i] + delim);
                                        }
                                    } else {
                                        if (type == Boolean.TYPE) {
                                            boolean[] array = (boolean[]) jFldObj;
                                            int length = array.length;
                                            for (i = 0; i < length; i++) {
                                                outline.append(array[i] + delim);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }


            // Removing one character assumes a one-character delimiter, which both callers pass.
            // For example "1\t2\t" becomes "1\t2" before the newline is added.
            if (outline.length() != 0) {
                // remove the last delim
                outline.setLength(outline.length() - 1);
            }
            // readArray strips this final newline before tokenizing.
            outline.append(NEW_LINE);
            return outline;
        } // check for multidemensional Array
        else if (type.isArray()) {
            // Rows are written with tab delimiters, one line each.
            return writeMultiDemsionalArray(jFldObj);
        } // object arrays are not supported
        else {
            // Arrays of objects return null here.
            System.err.println("WARNING: Object Arrays not supported");
            return null;
        }
    }
    /**
     * Ends every primitive array's text; readArray removes it again.
     */
    private static final String NEW_LINE = "\n";
    private static final String TAB_CHAR = "\t";

    @Override
    public void workspaceClosing()
    {
        // Nothing to do if init() never created a session.
        if( this._database == null )
            return;
        synchronized (this._database) // ensure only one thread at time accessing database
        {
            if (_dbfFile == null) {
                return;
            }
            try {
                // pack the Database
                if (this._recordDeleted) {
                    // Deleted records are removed and the memo file compressed only when
                    // removeObject marked at least one record since the last pack.
                    System.out.println("PACKING AND CLOSING DBF FILE" + (this._id != null ? " - " + this._id.getPath() : ""));
                    this._dbfFile.pack();   // remove any deleted records
                    this._dbfFile.memoCompress();  // compress the memo file
                    this._recordDeleted = false;
                } else {
                    System.out.println("CLOSING DBF FILE" + (this._id != null ? " - " + this._id.getPath() : ""));
                }
               // close the DBF File
                try
                {
                    this._dbfFile.close();
                } catch (SecurityException e)
                {
                    e.printStackTrace();
                }
                // Clearing both the handle and the flag makes the next lazy init() reopen the file
                // and repeat the structure check.
                this._dbfFile = null;
                this._hasBeenInit = false;

            } // Pack Unexpected Error Exception
            catch (codebase.Error4unexpected e4unex) {
                // A failure in pack, memo compress or close leaves the handle open and
                // _hasBeenInit unchanged; each catch prints the session's last error code and
                // text.
                System.err.println("Unexcpected Error encountered when closing the database:" + e4unex.getMessage());
                Object[] params = new Object[]{Short.toString(this._database.getLastError()), CodebaseErrorTable.getErrorCodeString(this._database.getLastError())};
                String error = _errorCodeFormat.format(params);
                System.err.println(error);
                System.err.println("DBF File: " + (this._id != null ? this._id.getPath() : "DBF FILE UNDEFINED"));
                e4unex.printStackTrace(System.err);
            } // Pack Usage Exception
            catch (codebase.Error4usage e4usage) {
                System.err.println("Usage error occurred when closing the database file:" + e4usage.getMessage());
                Object[] params = new Object[]{Short.toString(this._database.getLastError()), CodebaseErrorTable.getErrorCodeString(this._database.getLastError())};
                String error = _errorCodeFormat.format(params);
                System.err.println(error);
                System.err.println("DBF File: " + (this._id != null ? this._id.getPath() : "DBF FILE UNDEFINED"));
                e4usage.printStackTrace(System.err);
            } // Pack File Locked Exception
            catch (codebase.Error4locked e4lock) {
                System.err.println("WARNING: DBF File was locked and could do a pack when workspace closed" + e4lock.getMessage());
                Object[] params = new Object[]{Short.toString(this._database.getLastError()), CodebaseErrorTable.getErrorCodeString(this._database.getLastError())};
                String error = _errorCodeFormat.format(params);
                System.err.println(error);
                System.err.println("DBF File: " + (this._id != null ? this._id.getPath() : "DBF FILE UNDEFINED"));
                e4lock.printStackTrace(System.err);
            } // Pack File Unique Exception
            catch (codebase.Error4unique e4unique) {
                System.err.println("ERROR: Unique Error occured when packing the DBF File on workspace close" + e4unique.getMessage());
                Object[] params = new Object[]{Short.toString(this._database.getLastError()), CodebaseErrorTable.getErrorCodeString(this._database.getLastError())};
                String error = _errorCodeFormat.format(params);
                System.err.println(error);
                System.err.println("DBF File: " + (this._id != null ? this._id.getPath() : "DBF FILE UNDEFINED"));
                e4unique.printStackTrace(System.err);
            }
        }
    }

    /**
     * Returns the current counter and then increments it under _idLock. For example, with _nextId
     * 42 this returns 42 and leaves 43.
     */
    private long nextId()
    {
        long currentId;
        synchronized (_idLock)
        {
            currentId = this._nextId;
            this._nextId++;
            _idLock.notifyAll();
        }
        return currentId;
    }
    // thread safe long
    Object _idLock = new Object();

    /**
     * Steps by physical record number with go(), not by tag order, and returns false at the last
     * record. For example, on row 5 of 5 it does not move.
     */
    public boolean nextRecord()
    {
        synchronized (this._database)
        {
            try
            {
                if (this._currentRow + 1 > this._dbfFile.recCount())
                {
                    return false;
                }
                // The row counter is incremented before go() moves the cursor there.
                this._dbfFile.go(++this._currentRow);
                return true;
            } catch (Exception e)
            {
                System.err.println("Error trying to go to the next row in the database");
                return false;
            }
        }
    }

    /**
     * Steps back one physical record; row 1 is treated as the first, so on row 1 this returns
     * false.
     */
    public boolean previousRecord()
    {
        synchronized (this._database)
        {
            try
            {
                if (this._currentRow - 1 < 1)
                {
                    return false;
                }
                this._dbfFile.go(--this._currentRow);
                return true;
            } catch (Exception e)
            {
                System.err.println("Error trying to go to the previous row in the database");
                return false;
            }
        }
    }

    /**
     * Builds a new instance of the stored class from the record under the cursor; the class must
     * have a public no-argument constructor.
     */
    public Object loadCurrentObject()
    {
        synchronized (this._database)
        {
            try
            {
                // if database has not been initialized then initialize
                if (!_hasBeenInit && !init())
                {
                    return false;
                }

                // create a new instance of the current object
                Class cls = this._serializedObj.getClass();
                Object obj = cls.newInstance();
                // Copies the current record's columns through the mapping into the new instance.
                assignObjectValues((DBFSerializable) obj);
                return obj;

            } catch (Exception e)
            {
                System.err.println("ERROR: Error instantiating new Serialized Object to load");
                System.err.println(e.getMessage());
                return null;
            }
        }
    }

    /**
     * Moves to the first record in the current order and syncs _currentRow; any error returns
     * false.
     */
    public boolean top()
    {
        synchronized (this._database)
        {
            try
            {
                this._dbfFile.top();
                this._currentRow = this._dbfFile.recNo();
                return true;
            } catch (Exception e)
            {
                return false;
            }
        }
    }

    /**
     * Moves to the last record in the current order and syncs _currentRow; any error returns
     * false.
     */
    public boolean end()
    {
        synchronized (this._database)
        {
            try
            {
                this._dbfFile.bottom();
                this._currentRow = this._dbfFile.recNo();
                return true;
            } catch (Exception e)
            {
                return false;
            }
        }
    }

    @Override
    public String getFilename()
    {
        // The full table path set during construction, or the factory name when no workspace path
        // was applied.
        return this._fileName;
    }

    @Override
    public void compress()
    {
        // Same pack and memo compress as pack() and memoCompress(), but without the lazy init()
        // check, so the table must already be open.
        try {
            this._dbfFile.pack();
            this._dbfFile.memoCompress();
        } catch (Error4usage ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        } catch (Error4unexpected ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        } catch (Error4locked ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        } catch (Error4unique ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Rebuilds the table's indexes, with any failure logged and rethrown as an IOException that
     * wraps the cause.
     */
    public void reindex() throws IOException {
        try {
            this._dbfFile.reindex();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, null, ex);
            throw new IOException(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Walks the records of a relate over the table that match an optional query, filling a new
     * instance of mClazz for each record through the outer storage's mapping.
     */
    private class IteratorImpl<T> implements DBFIterator<T> {

        /**
         * The outer storage's table handle, shared with it rather than opened again.
         */
        codebase.Data4jni mDb = null;
        /**
         * -1 until the first hasNext(); after that, the record number under the relate's cursor.
         */
        int mCurrentPos = -1;
        /**
         * Last code from top() or skip(1); 0 means a record was reached.
         */
        int mCurrentStatus = 0;
        Class mClazz = null;
        /**
         * Must be released with close(), which frees it.
         */
        Relate4jni mRelate4;
        boolean mIteratorOpen = false;
        /**
         * Computed once at construction by a full scan of matching records.
         */
        int mRecordCount = 0;

        public IteratorImpl(codebase.Data4jni db, String expression, Class<T> clazz) throws codebase.Error4usage, Error4usage, Error4unexpected, Error4tagName {
            mDb = db;

            // Clears the selected tag before the relate is built.
            db.select(null);
            mClazz = clazz;
            mRelate4 = new Relate4jni(mDb);
            // Deleted records are excluded whenever a query is given. For example "RIVER = 'A'"
            // becomes "(RIVER = 'A') .AND. .NOT. DELETED()". A null or empty expression sets no
            // query.
            if (expression != null && !expression.isEmpty()) {
                // ensure a deleted() check.
                expression = "(" + expression + ") .AND. .NOT. DELETED()";
                mRelate4.querySet(expression);
            }
            mIteratorOpen = true;
            try {
                // goto top and get the number of records in the relate.
                mRelate4.top();
                // The count needs its own pass over the relate; the cursor is returned to the top
                // afterwards.
                mRecordCount = 0;
                // counting requires a scan of all matching records
                for (int rc = mRelate4.top(); rc == 0; rc = mRelate4.skip(1)) {
                    try {
                        mRecordCount++;
                    } catch (Exception e) {
                    }
                }
                mRelate4.top();
            } catch (Error4relateMatch ex) {
                Logger.getLogger(DBFDataStorage.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

        @Override
        public void close() {
            // Repeated calls do nothing, and the relate is freed only once.
            if (!mIteratorOpen) {
                return;
            }
            mRelate4.free();
            mIteratorOpen = false;
        }

        @Override
        public boolean isClosed() {
            return !mIteratorOpen;
        }

        @Override
        public int getRecordCount() {
            return mRecordCount;
        }

        @Override
        public boolean hasNext() {
            // Each call moves the cursor: the first goes to the top, and later ones skip one
            // record. Calling it twice between next() calls therefore skips a record, so callers
            // must alternate hasNext() and next().
            try {
                if (!mIteratorOpen) {
                    return false;
                }

                if (mCurrentPos == -1) {
                    mCurrentStatus = mRelate4.top();
                } else {
                    mCurrentStatus =  mRelate4.skip(1);
                }
                // Remembers which record the cursor is on after the move.
                mCurrentPos = mDb.recNo();
            } catch (Error4relateMatch ex) {
                LOGGER.log(Level.SEVERE, null, ex);
                return false;
            } catch (Error4usage ex) {
                LOGGER.log(Level.SEVERE, null, ex);
                return false;
            }
            // 0 means a record was reached
            return mCurrentStatus == 0;
        }

        @Override
        public T next() {
            // Throws only before the first hasNext(); next() itself does not move the cursor.
            if (mCurrentPos == -1) {
                throw new NoSuchElementException();
            }
            T t;
            try {
                // mClazz needs a public no-argument constructor and must implement DBFSerializable
                // for the cast below; a failed instantiation is logged and gives null.
                t = (T) mClazz.newInstance();
            } catch (java.lang.InstantiationException ex) {
                LOGGER.log(Level.SEVERE, null, ex);
                return null;
            } catch (IllegalAccessException ex) {
                LOGGER.log(Level.SEVERE, null, ex);
                return null;
            }
            // Fills the instance from the current record with the outer storage's mapping, so
            // mClazz must match the mapped class.
            assignObjectValues((DBFSerializable) t);
            return t;
        }

        @Override
        public void remove() {
            // Records cannot be removed through the iterator; removeObject works by id instead.
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }

    /**
     * Raw Iterator over stored objects with the extra calls loadObjects needs; callers should
     * close() it when done to release the relate.
     */
    public interface DBFIterator<T> extends Iterator {

        /**
         * Number of matching records counted when the iterator was built.
         */
        public int getRecordCount();

        /**
         * Releases the iterator's relate; later hasNext() calls return false.
         */
        public void close();

        /**
         * True after close(), and always true for the empty iterator returned on errors.
         */
        public boolean isClosed();
    }
}
