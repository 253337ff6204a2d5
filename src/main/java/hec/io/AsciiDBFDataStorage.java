/*
 * Stores DataObject instances of one class as records of a single .dbf table, each record holding
 * an id, a name, a description and an ASCII-serialized copy of the object. New and removed objects
 * are held in two in-memory buffers keyed by a LongContainer of the id, and are written to the
 * table only when save() runs; lookups check the delete buffer first, then the add buffer, then
 * the table. Each public table operation opens the file through init() when needed and closes it
 * again in a finally block through closeDatabase(), which also packs the file when records were
 * marked deleted. The native database handle and the file monitor are static and shared by every
 * instance, so each table call locks on m_database, while the instance methods lock on this. Ids
 * come from a counter that is raised to one past the highest id found in the table whenever it is
 * opened.
 */
package hec.io;

import codebase.Code4jni;
import codebase.Data4jni;
import codebase.Error4;
import codebase.Error4locked;
import codebase.Error4unexpected;
import codebase.Error4unique;
import codebase.Error4usage;
import codebase.Field4deleteFlag;
import codebase.Field4double;
import codebase.Field4stringBuffer;

import com.google.common.flogger.LazyArgs;

import hec.io.dbf.AsciiDbfDataStorageHeader;
import hec.lang.LongContainer;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.rmi.csinterface.RmiDataList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import rma.util.RMAIO;
import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.DataStorageLoggingMarker;

public class AsciiDBFDataStorage extends AbstractDataStorage implements FileListener
{
	/**
	 * Fine-level logger used to trace opening, closing, storing and removing of records.
	 */
	private static final MarkingClassLogger DATA_STORAGE_LOGGER = MarkingClassLogger.forMarkingClass( DataStorageLoggingMarker.class );
    static final boolean CREATE_THREAD = false;

    /**
     * Native database handle shared by all instances; the first constructor call creates it, and
     * every block that touches a table locks on it. It stays null when the native library cannot
     * be loaded.
     */
    static Code4jni m_database = null;

    /**
     * One monitor shared by all instances; init() registers this storage's file with it, and each
     * write or close updates the modification time it has recorded for that file.
     */
    static FileMonitor m_fileMonitor;

    static
    {
        // Poll interval in milliseconds, read from the Codebase.FileMonitorInterval system
        // property and defaulting to 30000, i.e. 30 seconds.
        Long pollInterval = Long.getLong( "Codebase.FileMonitorInterval", 30000L );
        m_fileMonitor = new FileMonitor( pollInterval );
    }

    /**
     * Supplies the field and tag definitions passed to create() when the table file does not exist
     * yet.
     */
    AsciiDbfDataStorageHeader _header = new AsciiDbfDataStorageHeader();
    /**
     * Table handle and the field bindings below are set by openExistingFile/openNewFile and
     * mapFields; the field objects read and write the record the table is currently positioned on.
     */
    Data4jni m_dataFile = null;
    Field4double m_objIdField = null;
    Field4stringBuffer m_objNameField = null;
    Field4stringBuffer m_objDescField = null;
    Field4stringBuffer m_objSerializeField = null;
    Field4deleteFlag m_deleteFlag = null;
    /**
     * Wraps the .dbf path built in setup(); init() also locks on it, and it stays null when
     * setup() never runs or cannot map the class to a file name.
     */
    Identifier m_id = null;
    File m_file;

    /**
     * True only while the table is open; closeDatabase() resets it, so every public operation
     * reopens the file through init().
     */
    boolean m_hasBeenInitd = false;
    boolean m_createFileInit = false;
    /**
     * Tells closeDatabase() that a table handle exists and must be closed.
     */
    boolean m_dbfFileOpen = false;

    String m_objClass = null;
    /**
     * Next id to hand out; starts at 1, is raised but never lowered by initializeDataVariables(),
     * and advances by one per new object.
     */
    long m_nextId = 1;

    /**
     * Serializer and deserializer are created once and pointed at a fresh reader or writer before
     * each record is read or written.
     */
    HecAsciiDeserializer m_deSerializer;
    HecAsciiSerializer m_Serializer;
    /**
     * Set when a record is marked deleted, so closeDatabase() packs the file before closing it.
     */
    boolean m_recordDeleted = false;

    /**
     * Full path of the .dbf file, or null when setup() could not get a file name for the class.
     */
    String _fileName;
    /**
     * Used to print timings, e.g. "Time To Create file x.dbf = 12".
     */
    MessageFormat mf = new MessageFormat("Time To {0} = {1}");

    /**
     * Pending additions: id container mapped to the DataObject that was given that id but not yet
     * written. Created in setup(), so it is null when setup() never runs.
     */
    private Hashtable m_addbuffer = null;
    /**
     * Pending removals: id container mapped to the loaded DataObject, removed from the table
     * during save().
     */
    private Hashtable m_deleteBuffer = null;

    /**
     * Only the first instance loads the native handle and sets its access mode; later instances
     * reuse the static handle.
     */
    public AsciiDBFDataStorage( RmiDataList parent )
    {
        super( parent );

        /* if database is null then initialize database */
        if( m_database == null )
        {
            try
            {
                try
                {
                    m_database = new Code4jni();
                }
                catch( UnsatisfiedLinkError ule )
                {
                    // The library search path is added to the log message to show where the native
                    // library was looked for.
                    String property = System.getProperty( "java.library.path" );
                    Logger.getLogger( getClass().getName() ).log( Level.SEVERE, ule.getMessage() + ":" + property, ule );

                    // Returning leaves m_database null, so the next constructor call tries to load
                    // it again.
                    return;
                }
                synchronized( m_database )
                {
                    try
                    {
                        // Setting the system property Codebase.readonly to true selects access
                        // mode 2, otherwise mode 0 is used.
                        if( Boolean.getBoolean( "Codebase.readonly" ) )
                        {
                            // User has asked for readonly access
                            m_database.accessMode( (byte) 2 );
                        }
                        else
                        {
                            m_database.accessMode( (byte) 0 );
                        }
                    }
                    catch( Error4usage e )
                    {
                        System.out.println( "Error4usage " + e );
                        e.printStackTrace();
                    }
                }
            }
            catch( IOException e )
            {
                System.out.println( "Critical Error trying to open the database" );
                System.out.println( e.getMessage() );
            }
        }
    }

    /**
     * Builds a storage with no parent list, so fileChanged() has no list to reload.
     */
    public AsciiDBFDataStorage( String workspacePath, String clsType )
    {
        this( (RmiDataList) null ); // get cast right
        setup( workspacePath, clsType );
    }

    /**
     * Creates a new instance of AsciiDBFDataStorage
     */
    public AsciiDBFDataStorage( RmiDataList parent, String clsType )
    {
        // The workspace path comes from a remote call; on RemoteException setup() is skipped, m_id
        // stays null and every later init() returns false.
        this( parent );
        String wkspPath = null;

        try
        {
            wkspPath = parent.getWorkspace().getWorkspacePath();
            setup( wkspPath, clsType );
        }
        catch( RemoteException re )
        {
            System.out.println( "AsciiSplitDataStorage.<init>:failed to get workspace path " + re );
        }
    }

    /**
     * Derives the table path from the workspace path and the class name, replacing the last
     * extension with .dbf; for example workspace "/ws" and mapped name "data/cp.txt" give
     * "/ws/data/cp.dbf".
     */
    private void setup( String wkspPath, String clsType )
    {
        // Buffers are created before the file name check, so they exist even when the class has no
        // file name.
        m_addbuffer = new Hashtable();
        m_deleteBuffer = new Hashtable();
        _fileName = AsciiSplitFileNameFactory.getFileNameforClass( clsType );

        if( _fileName == null )
        {
            System.out.println( "AsciiSplitDataStorage.<init>: failed to get filename for " + clsType );
            return;
        }

        _fileName = wkspPath + "/" + _fileName;
        m_objClass = clsType;

        // Replace the file extension with .dbf
        int index = -1;
        // lastIndexOf searches the whole joined path, so the text after the last dot anywhere in
        // it is dropped.
        if( (index = _fileName.lastIndexOf( "." )) >= 0 )
            _fileName = _fileName.substring( 0, index );

        _fileName = _fileName + ".dbf";

        m_id = new Identifier( _fileName );
        // Placeholder reader and writer; loadCurrentRecord() and storeObjectLocked() reset these
        // with real ones before each use.
        m_deSerializer = new HecAsciiDeserializer( new java.io.BufferedReader( new java.io.StringReader( "" ) ) );
        m_Serializer = new HecAsciiSerializer( new java.io.BufferedWriter( new java.io.StringWriter() ) );
    }

    /**
     * Opens the table, or creates it if the file is missing, binds the fields and seeds the id
     * counter; returns true at once when already open and false on any failure, which is logged.
     */
    public synchronized boolean init()
    {
        if( m_hasBeenInitd == true )
        {
            return m_hasBeenInitd;
        }

        // Check to make sure ID is not null
        if( m_id == null )
        {
            System.out.println( "AsciiDBFDataStorage.init: Error no id. can't init" );
            return false;
        }

        synchronized( m_id )
        {
            try
            {
                ((MarkingClassLogger.Api)DATA_STORAGE_LOGGER.atFine()).log( "OPENING DBF FILE %s",
                                                                      LazyArgs.lazy( () -> m_id != null ? " - " + m_id.getPath() : "" ) );

                // Use backslash separators on OS types 0 and 1
                if( RMAIO.getOSType() == 1 || RMAIO.getOSType() == 0 )
                    m_id.setPath( m_id.getPath().replace( '/', '\\' ) );

                m_file = new File( m_id.getPath() );

                // File existence alone picks between opening the table and creating a new one with
                // the header's definitions.
                if( m_file.exists() )
                {
                    // Open the existing file
                    m_hasBeenInitd = openExistingFile( m_database, m_id.getPath() );
                }
                else
                {
                    // Create a new file
                    m_hasBeenInitd = openNewFile( m_database, m_id.getPath() );
                }

                // Monitoring happens only when the Codebase.MonitorFile system property is true;
                // removing before adding keeps the listener from being registered again on each of
                // the many reopens.
                if( Boolean.getBoolean( "Codebase.MonitorFile" ) )
                {
                    ((MarkingClassLogger.Api)DATA_STORAGE_LOGGER.atFine()).log( "****Adding monitor for %s", m_file.getPath() );
                    m_fileMonitor.removeListener( m_file, this );
                    m_fileMonitor.addFile( m_file, this );
                }
            }
            catch( Exception e )
            {
                System.out.println( "init(" + m_id.getPath() + "): ERROR:" + e.getMessage() );
                e.printStackTrace( System.out );
                return false;
            }
        }
        return m_hasBeenInitd;
    }

    /*
     * opens an existing dbf file
     */
    private boolean openExistingFile( Code4jni database, String path )
    {
        try
        {
            synchronized( m_database )
            {
                m_dataFile = new Data4jni( database, m_id.getPath() );
            }
        }
        catch( Exception e )
        {
            System.out.println( "AsciiDBFDataStorage.openExistingFile(" + path + "): ERROR:" + e.getMessage() + " Error Code = (" + m_database.getLastError() + ") - " + CodebaseErrorTable.getErrorCodeString( m_database.getLastError() ) );
            e.printStackTrace( System.out );
            return false;
        }
        // Marked open before the fields are mapped, so closeDatabase() sees a handle even if
        // mapping or id seeding fails.
        m_dbfFileOpen = true;
        return initializeDataVariables();
    }

    /**
     * Call this to create a new dbf data file and initialize all the required fields
     */
    private boolean openNewFile( Code4jni database, String path )
    {
        try
        {
            // make sure the parent directory structure exists
            File file = new File( path );
            File parent = file.getParentFile();
            if( !parent.exists() )
            {
                // Create the directory structure
                if( !parent.mkdirs() )
                {
                    System.out.println( "AsciiDBFDataStorage.openNewFile(" + m_id.getPath() + "): Cannot create parent directory structure." );
                    return false;
                }
            }


            synchronized( m_database )
            {
                m_dataFile = new Data4jni( m_database );
                m_dataFile.create( m_id.getPath(), _header.getField4infoContainer().getField4info(), _header.getTag4infoContainer().getTag4info() );
            }

        }
        catch( Exception e )
        {
            System.out.println( "AsciiDBFDataStorage.openNewFile(" + path + "): ERROR:" + e.getMessage() + " Error Code = (" + m_database.getLastError() + ") - " + CodebaseErrorTable.getErrorCodeString( m_database.getLastError() ) );
            e.printStackTrace( System.out );
            return false;
        }
        m_dbfFileOpen = true;
        return initializeDataVariables();
    }

    /**
     * This method is called to initialize the data variables. This descently
     * has to occur after <code>openExistingFile</code> and <code>openNewFile></code>.
     */
    private boolean initializeDataVariables()
    {
        if( mapFields() == false )
            return false;

        try
        {
            /* get appropriate initialization information */
            synchronized( m_database )
            {
                m_dataFile.select( "TAG_ID" );
                m_dataFile.bottom();
                if( m_dataFile.recCount() != 0 )
                {
                    long nextId = m_objIdField.get().longValue() + 1;
                    // Only raising the counter keeps ids already handed to buffered objects,
                    // before a reopen, from being handed out again.
                    if( m_nextId < nextId )
                    {
                        m_nextId = nextId;
                    }
                }
                // Returns the record pointer to the first record so later reads start from a known
                // position.
                m_dataFile.top();
            }
        }
        catch( Exception e )
        {
            System.out.println( "AsciiDBFDataStorage.init(" + m_id.getPath() + ") : ERROR computing the next ID value." );
            System.out.println( e.getMessage() );
            e.printStackTrace( System.out );
            return false;
        }
        return true;
    }

    private boolean createDataFileInit()
    {
        try
        {
            long t1 = System.currentTimeMillis();

            synchronized( m_database )
            {
                m_dataFile = new Data4jni( m_database );
                m_dataFile.create( m_id.getPath(), _header.getField4infoContainer().getField4info(), _header.getTag4infoContainer().getTag4info() );
            }

            long t2 = System.currentTimeMillis();
            System.out.println( mf.format( new Object[]{"Create file " + m_id.getPath(), new Long( t2 - t1 )} ) );
        }
        catch( Exception e )
        {
            System.out.println( "createDataFileInit(" + m_id.getPath() + ") ERROR:" + e.getMessage() );
            e.printStackTrace( System.out );
            return false;
        }

        if( mapFields() == false )
            return false;

        m_createFileInit = false;
        m_hasBeenInitd = true;
        return true;
    }

    /**
     * Binds the field objects by the names F_ID, F_NAME, F_DESC and F_OBJ, which must match the
     * fields defined by the header; returns false, after logging, if any is missing.
     */
    private boolean mapFields()
    {
        try
        {
            synchronized( m_database )
            {
                m_objIdField = new Field4double( m_dataFile, "F_ID" );
                m_objNameField = new Field4stringBuffer( m_dataFile, "F_NAME" );
                m_objDescField = new Field4stringBuffer( m_dataFile, "F_DESC" );
                m_objSerializeField = new Field4stringBuffer( m_dataFile, "F_OBJ" );

                m_deleteFlag = new Field4deleteFlag( m_dataFile );
            }
            return true;
        }
        catch( Exception e )
        {
            System.out.println( "AsciiDBFDataStorage.mapFields(" + m_id.getPath() + ") ERROR: " + e.getMessage() );
            e.printStackTrace( System.out );
        }
        return false;
    }


    /**
     * Separate lock for the id counter, so the unsynchronized addNewObject methods can take ids
     * without holding this object's monitor.
     */
    Object _idLock = new Object();

    /**
     * Returns the current counter and advances it; with m_nextId at 10 it returns 10 and leaves
     * 11.
     */
    private long nextId()
    {
        long currentId = 0;
        synchronized( _idLock )
        {
            currentId = m_nextId;
            m_nextId++;
            _idLock.notifyAll();
        }
        return currentId;
    }

    /**
     * Counts records by moving to the bottom first and returning to the top afterwards; returns 0
     * when the table is not open or on error.
     */
    private int numberRecords()
    {
        if( m_hasBeenInitd == false )
            return 0;

        try
        {
            synchronized( m_database )
            {
                m_dataFile.bottom();
                int recCount = m_dataFile.recCount();
                m_dataFile.top();
                return recCount;
            }
        }
        catch( Exception e )
        {
            System.out.println( "numberRecords(" + m_id.getPath() + ") ERROR: Trying to count records" );
            System.out.println( e.getMessage() );
        }
        return 0;
    }

    /**
     * Confirms the class can be loaded before listing, returning null rather than an empty array
     * when it cannot.
     */
    public Object[] getDataObjectIdList( String objClass )
    {
        try
        {
            Class.forName( objClass );
        }
        catch( ClassNotFoundException cfe )
        {
            System.out.println( "AsciiDataStorage.getDataObjectIdList(" + m_id.getPath() + "): can't find class " + objClass + " " + cfe );
            return null;
        }

        return getObjectList( objClass );
    }


    /**
     * Opens the table if needed, lists it and closes it again; an empty array is returned when the
     * table cannot be opened.
     */
    synchronized public DataStruct[] getObjectList( String objClass )
    {
        if( !m_hasBeenInitd )
        {
            if( !init() )
                return new DataStruct[0];
        }
        try
        {
            return getObjectListLocked( objClass );
        }
        finally
        {
            closeDatabase();
        }
    }


    /**
     * Sizes the array to the record count, fills it with records whose ids are not pending
     * deletion and trims it; with 5 records of which 2 are in the delete buffer, an array of 3 is
     * returned. Objects still in the add buffer are not included, and null is returned if the loop
     * itself fails.
     */
    private DataStruct[] getObjectListLocked( String objClass )
    {
        if( m_hasBeenInitd == false )
            return new DataStruct[0];

        // get objects from database
        DataStruct[] objs = new DataStruct[numberRecords()];

        try
        {
            synchronized( m_database )
            {
                // A failure to select the id tag is only logged; the loop then runs in whatever
                // order the table already has.
                m_dataFile.select( "TAG_ID" );
            }
        }
        catch( Exception e4 )
        {
            System.out.println( "ERROR AsciiDBFDataStorage.getObjectList(" + m_id.getPath() + ") : Error selecting ID tag - " + e4.getMessage() );
            e4.printStackTrace( System.out );
        }

        int i = 0;
        try
        {
            // Iterate over all records in the database and load the appropriate objects
            synchronized( m_database )
            {
                // One container is reused as the lookup key for every record; this and the other
                // buffer lookups, which build new LongContainer keys, find entries only if
                // LongContainer compares by its value.
                LongContainer longCont = new LongContainer();

                // top() and skip() return 0 while positioned on a record, so the loop ends at the
                // first nonzero code.
                for( int rc = m_dataFile.top(); rc == 0; rc = m_dataFile.skip( 1 ) )
                {
                    try
                    {
                        // A record that fails to load yields null, and the resulting exception
                        // from getId() is caught below, so that record is left out.
                        DataStruct dataObj = (DataStruct) loadCurrentRecord( objClass );
                        // Get the objects id and see if its on the to be deleted list.
                        longCont._value = dataObj.getId();
                        if( m_deleteBuffer.get( longCont ) == null )
                        {
                            // Not on the delete list so get it and increment
                            // i, the current array position.
                            objs[i] = dataObj;
                            i++;
                        }
                    }
                    catch( Exception e )
                    {
                        // Bad record
                    }
                }
            }
            // Trims the unused slots left by skipped or pending-delete records.
            return Arrays.copyOf( objs, i );
        }
        catch( Exception e )
        {
            System.out.println( "getObjectList(" + m_id.getPath() + ") ERROR: Trying to load object list" );
            System.out.println( e.getMessage() );
        }
        return null;
    }


    /**
     * Looks an object up by name: a match in the delete buffer gives null, a match in the add
     * buffer returns the buffered object, and otherwise the TAG_NAME index is searched. The
     * buffers compare the exact name, while the table search uses the upper-cased name.
     */
    synchronized public Object loadObject( String name, String objClass )
    {
        if( name == null )
            return null;

        DataObject dObj = null;
        Enumeration enumeration = m_deleteBuffer.elements();
        while( enumeration != null && enumeration.hasMoreElements() )
        {
            dObj = (DataObject) enumeration.nextElement();
            if( dObj != null && dObj.getName().equals( name ) )
                return null;
        }
        enumeration = m_addbuffer.elements();
        while( enumeration != null && enumeration.hasMoreElements() )
        {
            dObj = (DataObject) enumeration.nextElement();
            if( dObj != null && dObj.getName().equals( name ) )
                return dObj;
        }

        /*
         * Now check the actual DBF
         */
        if( !m_hasBeenInitd )
        {
            if( !init() )
                return null;
        }

        try
        {
            // The seek leaves the record pointer on the match, which loadCurrentRecord() then
            // reads.
            if( !findObjectLocked( "TAG_NAME", name.toUpperCase() ) )
                return null;

            return loadCurrentRecord( objClass );
        }
        finally
        {
            closeDatabase();
        }
    }

    /**
     * Looks an object up by id in the same order: pending deletion gives null, a pending addition
     * returns the buffered object, otherwise the TAG_ID index is searched and the table is closed
     * again.
     */
    synchronized public Object loadObject( long id, String objClass )
    {
        if( m_deleteBuffer.get( new LongContainer( id ) ) != null )
            return null;

        LongContainer lc = new LongContainer( id );
        if( m_addbuffer.get( lc ) != null )
            return m_addbuffer.get( lc );

        if( !m_hasBeenInitd )
        {
            if( !init() )
                return null;
        }
        try
        {
            // The id is searched as its decimal text, e.g. 42 becomes "42".
            if( !findObjectLocked( "TAG_ID", Long.toString( id ) ) )
                return null;

            return loadCurrentRecord( objClass );
        }
        finally
        {
            closeDatabase();
        }
    }

    private Object loadPartialCurrentRecord( String objClass )
    {
        if( m_hasBeenInitd == false )
            return null;

        DataObject dObj = null;
        try
        {
            synchronized( m_database )
            {
                dObj = (DataObject) Class.forName( objClass ).newInstance();
                dObj.setId( m_objIdField.get().longValue() );
                dObj.setName( m_objNameField.get().toString() );
                dObj.setDescription( m_objDescField.get().toString() );
                return dObj;
            }
        }
        catch( Error4 e )
        {
            System.out.println( "ERROR AsciiDBFDataStorage.loadPartialCurrentRecord(" + m_id.getPath() + ") : Database Error " + e.getMessage() );
            return null;
        }
        catch( Exception cnfe )
        {
            System.out.println( "ERROR <AsciiDBFDataStorage.loadPartialCurrentRecord(" + m_id.getPath() + ")> : class " + objClass + " does not exist. Returning NULL!" );
            return null;
        }
    }

    /*
     *  Should only be called in from a synchronized block
     */
    private Object loadCurrentRecord( String objClass )
    {
        if( m_hasBeenInitd == false )
            return null;

        try
        {
            StringReader strReader = new StringReader( m_objSerializeField.get().toString() );
            BufferedReader bufReader = new BufferedReader( strReader );

            m_deSerializer.reset( bufReader );
        }
        catch( Exception e )
        {
            System.out.println( "ERROR <AsciiDataStorage.loadObject(" + m_id.getPath() + ")> : Unable to get serialize object from data base -  " + e.getMessage() );
            return null;
        }

        try
        {
            // Create an object from the string buffer
            Object obj = null;

            obj = Class.forName( objClass ).newInstance();
            m_deSerializer.deserializeObject( obj );

            // Clearing after each object means the next record starts with an empty deserializer.
            m_deSerializer.clear();
            return obj;
        }
        catch( ClassNotFoundException e )
        {
            System.out.println( "ERROR <AsciiDataStorage.loadObject(" + m_id.getPath() + ")> : Class not Found error for class " + objClass );
            return null;
        }
        catch( Exception e )
        {
            System.out.println( "ERROR <AsciiDataStorage.loadObject(" + m_id.getPath() + ")> : " + e.getMessage() );
            return null;
        }
    }


    /**
     * Gives the object a fresh id, replacing any it had, and queues it in the add buffer; nothing
     * reaches the file until save(). Non-DataObject arguments are rejected with
     * IllegalArgumentException.
     */
    @Override
    public DataObject addNewObject2( Object obj )
    {
        if( !(obj instanceof DataObject) )
        {
            throw new IllegalArgumentException( "CANNONT Store a non DataObject in AsciiDBFDataStorage" );
        }

        DataObject dataObj = (DataObject) obj;

        // Set the id for this DataObject
        long id = nextId();
        dataObj.setId( id );

        ((MarkingClassLogger.Api)DATA_STORAGE_LOGGER.atFine()).log( "got new object %s id=%s", dataObj, id );

        m_addbuffer.put( new LongContainer( id ), dataObj );

        return dataObj;
    }

    /**
     * Same as addNewObject2() but returns the new id instead of the object.
     */
    public long addNewObject( Object obj )
    {
        if( !(obj instanceof DataObject) )
        {
            throw new IllegalArgumentException( "CANNONT Store a non DataObject in AsciiDBFDataStorage" );
        }

        DataObject dataObj = (DataObject) obj;

        // Set the id for this DataObject
        long id = nextId();
        dataObj.setId( id );

        ((MarkingClassLogger.Api)DATA_STORAGE_LOGGER.atFine()).log( "got new object %s id=%s", dataObj, id );

        m_addbuffer.put( new LongContainer( id ), dataObj );

        return id;
    }

    /**
     * Writes every pending addition, then marks every pending removal deleted, and closes the
     * table. An entry leaves its buffer only when its write succeeds, so failed ones are tried
     * again on the next save(); the result is false if any write failed or the table could not be
     * opened.
     */
    synchronized public boolean save()
    {
        // Keys are copied up front so entries can be removed inside the loop without disturbing
        // the iteration.
        Object[] keys = m_addbuffer.keySet().toArray();
        boolean success = true;
        boolean tf = true;

        if( !m_hasBeenInitd )
        {
            if( !init() )
                return false;
        }
        try
        {

            /* first add all objects to database */
            for( int ii = 0; ii < keys.length; ii++ )
            {
                Object dObj = m_addbuffer.get( keys[ii] );
                if( dObj != null )
                {
                    ((MarkingClassLogger.Api)DATA_STORAGE_LOGGER.atFine()).log( "saving new object %s", dObj );
                    tf = storeObjectLocked( dObj );
                    if( tf )
                        m_addbuffer.remove( keys[ii] );
                    success &= tf;
                }
            }

            /* then delete all objects from database */
            keys = m_deleteBuffer.keySet().toArray();
            for( int ii = 0; ii < keys.length; ii++ )
            {
                DataObject dobj = (DataObject) m_deleteBuffer.get( keys[ii] );
                if( dobj != null )
                {
                    ((MarkingClassLogger.Api)DATA_STORAGE_LOGGER.atFine()).log( "removing object %s id=%s", dobj, LazyArgs.lazy( () -> dobj.getId() ) );
                    tf = removeRecordLocked( dobj.getId(), m_objClass );
                    if( tf )
                        m_deleteBuffer.remove( keys[ii] );
                    success &= tf;
                }
            }

            return success;
        }
        finally
        {
            closeDatabase();
        }
    }


    /**
     * Writes one object straight to the table, bypassing the buffers, and closes the table again;
     * returns false when the table cannot be opened.
     */
    synchronized public boolean storeObject( Object obj )
    {
        if( !m_hasBeenInitd )
        {
            // When init fails this returns false, as nothing was stored.
            if( !init() )
                return false;
        }
        try
        {
            return storeObjectLocked( obj );
        }
        finally
        {
            closeDatabase();
        }
    }


    /**
     * Seeks the object's id to decide between updating the found record and appending a new one;
     * the field values are set on the current record before either call. Returns true on success
     * and false, after logging, on a failed write.
     */
    private boolean storeObjectLocked( Object obj )
    {
        if( !(obj instanceof DataObject) )
        {
            throw new IllegalArgumentException( "CANNONT Store a non DataObject in AsciiDBFDataStorage" );
        }

        DataObject dObj = (DataObject) obj;

        String idStr = Long.toString( dObj.getId() );
        boolean objExists = findObjectLocked( "TAG_ID", idStr );

        ((MarkingClassLogger.Api)DATA_STORAGE_LOGGER.atFine()).log( "storing %s id=%s objExists=%s", dObj, idStr, objExists );

        try
        {
            synchronized( m_database )
            {
                // The id is stored in a numeric field built from its decimal text, so 42 is
                // written as 42.0.
                m_objIdField.set( new Double( idStr ) );
                m_objNameField.set( new StringBuffer( dObj.getName() ) );
                // A missing description is stored as an empty value
                String desc = dObj.getDescription();
                if( desc != null )
                    m_objDescField.set( new StringBuffer( desc ) );
                else
                    m_objDescField.set( new StringBuffer() );

                // The object is serialized into memory; flush() is needed so the buffered text
                // reaches the StringWriter before its buffer is copied into F_OBJ.
                StringWriter strWriter = new StringWriter();
                BufferedWriter buffWriter = new BufferedWriter( strWriter );

                m_Serializer.reset( buffWriter );

                m_Serializer.serializeObject( dObj );
                buffWriter.flush();
                m_objSerializeField.set( strWriter.getBuffer() );

                // If the obj exists, update it, otherwise append it
                if( objExists )
                    m_dataFile.update();
                else
                {
                    // The entry leaves the add buffer once append() succeeds, so a later lookup
                    // by id goes to the file instead of the buffer.
                    m_dataFile.append();
                    m_addbuffer.remove( new LongContainer( dObj.getId() ) );
                }
            }
            // Records the write time with the monitor after each successful store.
            m_fileMonitor.updateLastModified( m_file, System.currentTimeMillis() );

            return true;
        }
        catch( Error4unique e4unique )
        {
            System.out.println( "ERROR <AsciiDBFDataStorage.storeObject(" + m_id.getPath() + ")> : Unique key constraint is violated in DBFDataStorage.storeObject()" );
            System.out.println( "ERROR Occured for object (" + dObj.getId() + ") - " + dObj.getName() );
            System.out.println( e4unique.getMessage() );
            return false;
        }
        catch( Exception e )
        {
            System.out.println( "ERROR <AsciiDBFDataStorage.storeObject(" + m_id.getPath() + ")> : Fatal Error Saving Data" );
            System.out.println( "ERROR Occured for object (" + dObj.getId() + ") - " + dObj.getName() );
            System.out.println( e.getMessage() );
            e.printStackTrace( System.out );
        }
        return false;
    }


    //-----------------------------------------------
    // Search the dbf file for the given key
    //-----------------------------------------------
    public synchronized boolean findObject( String tag, String key )
    {
        if( !m_hasBeenInitd )
        {
            if( !init() )
            {
                return true;
            }
        }
        try
        {
            return findObjectLocked( tag, key );
        }
        finally
        {
            closeDatabase();
        }
    }



    /**
     * This method selects the given tag and seeks the given key.  If found the method returns true and the record
     * pointer is set to the found record.  If the record does not exists the method return false.
     */
    private boolean findObjectLocked( String tag, String key )
    {
        // Gives false when the table is not open; otherwise a nonzero seek result, or any
        // exception, also gives false.
        if( !m_hasBeenInitd )
        {
            return false;
        }

        try
        {
            synchronized( m_database )
            {
                m_dataFile.select( tag );
                // Moves to the top of the newly selected order before seeking the key.
                m_dataFile.top();
                if( m_dataFile.seek( key ) != 0 )
                {
                    return false;
                }
            }

            return true;
        }
        catch( Exception e )
        {
            System.out.println( "findObject(" + m_id.getPath() + ") Exception when seeking for record. tag=" + tag + " key=" + key );
            System.out.println( CodebaseErrorTable.getErrorCodeString( m_database.getLastError() ) );
            e.printStackTrace( System.out );
            return false;
        }
    }

    /**
     * Does nothing unless the table is open. When records were marked deleted it packs the table
     * and compresses its memo data before closing, then clears both open flags so the next
     * operation reopens the file.
     */
    private void closeDatabase()
    {
        if( m_hasBeenInitd == false )
            return;

        if( m_dbfFileOpen == false )
            return;

        ((MarkingClassLogger.Api)DATA_STORAGE_LOGGER.atFine()).log( "CLOSING DBF FILE %s",
                                                              LazyArgs.lazy( () -> m_id != null ? " - " + m_id.getPath() : "" ) );

        try
        {
            synchronized( m_database )
            {
                //
                //  If a record has been deleted, then the record may be marked as deleted,
                //  but the record remains in the file.
                //  The following two calls will compress the file and remove the deleted records
                //
                if( m_recordDeleted )
                {
                    m_dataFile.pack();
                    m_dataFile.memoCompress();
                    m_recordDeleted = false;
                }
                m_dataFile.close();
            }
            // Flags are reset only after a successful close; if close() throws, both stay true.
            m_dbfFileOpen = false;
            m_hasBeenInitd = false;
            m_fileMonitor.updateLastModified( m_file, System.currentTimeMillis() );
        }
        catch( Error4unexpected e4unex )
        {
            System.out.println( "AsciiDBFDataStorage.workspaceClosing(" + m_id.getPath() + "): ERROR:" + e4unex.getMessage() + " Error Code = (" + m_database.getLastError() + ") - " + CodebaseErrorTable.getErrorCodeString( m_database.getLastError() ) );
            e4unex.printStackTrace( System.out );
        }
        catch( Error4usage e4usage )
        {
            e4usage.printStackTrace( System.out );
        }
        catch( Exception e )
        {
        }
    }


    /**
     * Closes the table, packing it first if deletions are pending.
     */
    synchronized public void workspaceClosing()
    {
        // If a database is open, now would be an appropriate time to close it.
        closeDatabase();
    }

    /**
     * Queues a removal by loading the object and putting it in the delete buffer; the record is
     * marked deleted only during save(). The load always uses this storage's class, and the result
     * is true even when no object with that id exists and nothing is queued.
     */
    public boolean removeObject( long objId, String objClass )
    {
        // Move the object to the deleteBuffer; the record is removed
        // from the database when saving.
        LongContainer lc = new LongContainer( objId );

        // An object still in the add buffer is found there, so it ends up in both buffers.
        Object obj = loadObject( objId, m_objClass );
        if( obj != null )
            m_deleteBuffer.put( lc, obj );

        return true;
    }


    synchronized private boolean removeRecord( long objId, String objClass )
    {
        if( !m_hasBeenInitd )
        {
            if( !init() )
            {
                return false;
            }
        }
        try
        {
            return removeRecordLocked( objId, objClass );
        }
        finally
        {
            closeDatabase();
        }
    }


    /**
     * Positions on the record with the given id and sets its delete flag; the record stays in the
     * file until closeDatabase() packs it. A missing id gives false, which leaves the entry in the
     * delete buffer for the next save().
     */
    private boolean removeRecordLocked( long objId, String objClass )
    {
        if( m_hasBeenInitd == false )
            return true;

        // Find the record with the given ID; after the findObjectLocked() call the record pointer
        // is on the record to be marked for deletion.
        if( !findObjectLocked( "TAG_ID", Long.toString( objId ) ) )
        {
            System.out.println( "removeRecord(" + m_id.getPath() + ") Data Object " + objClass + " with id=" + objId + " was not found!" );
            return false;
        }

        try
        {
            synchronized( m_database )
            {
                //
                //  Instead of actually deleting the record here,
                //  the recrod is just marked for deletion.
                //  The clean up code in the closeDatabase method
                //  uses the Data4jni.pack() method to actually remove the record
                //
                m_deleteFlag.set( true );
                m_dataFile.update();
            }
            // Ensures the next close packs the file and drops the marked records.
            m_recordDeleted = true;
            return true;
        }
        catch( Exception eMsg )
        {
            System.out.println( "ERROR <AsciiDBFDataStorage.removeObject(" + m_id.getPath() + ")> : An error occurred when removeing object " + objClass + " width id=" + objId );
            System.out.println( eMsg.getMessage() );
            eMsg.printStackTrace( System.out );
            return false;
        }
    }

    /**
     * Discards all pending additions and removals; the file itself is not touched.
     */
    public boolean reload()
    {
        // clean out the buffers
        m_addbuffer.clear();
        m_deleteBuffer.clear();

        return true;
    }

    /**
     * Set to true only by main().
     */
    public static boolean DEBUG = false;

    /**
     * Runs init() on the Swing event thread for a sample class with a null workspace path, so the
     * path starts with "null/", and then exits.
     */
    public static void main( String[] args )
    {
        Runnable run = new Runnable()
        {
            public void run()
            {
                DEBUG = true;
                AsciiDBFDataStorage dbfDataStorage = new AsciiDBFDataStorage( (String) null, "hec.watershed.model.ComputationPoint" );
                dbfDataStorage.init();
                System.exit( 0 );
            }
        };
        SwingUtilities.invokeLater( run );
    }

    /**
     * Returns the .dbf path, or null when setup() could not map the class to a file name.
     */
    @Override
    public String getFilename()
    {
        return _fileName;
    }

    /**
     * Returns the file object built by init(), or null before the first init().
     */
    public File getFile()
    {
        return m_file;
    }

    /**
     * Called by the shared monitor when the file changes; asks the parent list to reload, with an
     * empty argument, or logs that no reload happened when there is no parent list.
     */
    public void fileChanged( File file )
    {
        System.out.println( "AsciiDBFDataStorage.fileChanged(" + m_objClass + "):" + file );
        if( _dataList != null )
        {
            try
            {
                _dataList.reload( "" );
            }
            catch( RemoteException e )
            {
                System.out.println( "RemoteException " + e );
                e.printStackTrace();
            }
        }
        else
            System.out.println( "fileChanged:no reload occurred" );
    }

    /**
     * Packs the table and compresses its memo data in place; m_dataFile must already be set by an
     * open, and database errors are only logged.
     */
    public void compress()
    {
        try
        {
            m_dataFile.pack();
            m_dataFile.memoCompress();
        }
        catch( Error4usage ex )
        {
            Logger.getLogger( AsciiDBFDataStorage.class.getName() ).log( Level.SEVERE, null, ex );
        }
        catch( Error4unexpected ex )
        {
            Logger.getLogger( AsciiDBFDataStorage.class.getName() ).log( Level.SEVERE, null, ex );
        }
        catch( Error4locked ex )
        {
            Logger.getLogger( AsciiDBFDataStorage.class.getName() ).log( Level.SEVERE, null, ex );
        }
        catch( Error4unique ex )
        {
            Logger.getLogger( AsciiDBFDataStorage.class.getName() ).log( Level.SEVERE, null, ex );
        }
    }

    /**
     * Returns the current counter and advances it; with m_nextId at 10 it returns 10 and leaves
     * 11.
     */
    public long getnextId()
    {
        return m_nextId++;
    }
}
// end AsciiDBFDataStorage
