/*
 * Presents one file, either on local disk or behind a remote RMI file object, through the
 * java.io.File API plus stream and byte-array methods that behave the same in both cases. Each
 * method checks _local: local calls go to the File superclass or to java.io streams, while remote
 * calls go through the RmiFile inside _rmiFile, which the constructors set. Remote operations take
 * a lock through getLock, which records it in _fileLock and releases the one held before. Metadata
 * queries and positioned writes release their lock themselves, while the stream getters leave it
 * held until close or the next getLock. Remote transfers are deflated and inflated by zip and
 * unzip when _usingCompression is set. Text reads can come from a copy kept by the client
 * application's cache, and static settings read from system properties when the class loads fix
 * the buffer size, lock retries and the caching default.
 */
package hec.io;

import com.google.common.flogger.LazyArgs;

import hec.callback.services.generic.ClientFactory;
import hec.callback.services.generic.ClientService;
import hec.callback.util.CallbackLookupUtil;
import hec.client.ClientApp;
import hec.client.ClientCache;
import hec.csinterface.RmiFile;
import hec.csinterface.RmiFileCallBack;
import hec.csinterface.RmiFileManager;
import hec.lang.ClientAppCheck;
import hec.lang.UserId;
import hec.rmi.Naming;
import hec.server.RemoteWrapper;
import hec.server.RmiFileImpl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.RemoteException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import rma.util.RMAIO;
import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.FileCachingLoggingMarker;

public class HecFileImpl extends File implements HecFile, Serializable {
    /**
     * Logger tied to the file-caching marker; cache decisions and the source of buffered-reader
     * reads are reported through it at fine level.
     */
    private static final MarkingClassLogger FILE_CACHING_LOGGER =
            MarkingClassLogger.forMarkingClass(FileCachingLoggingMarker.class);
    /** for serialization **/
    static final long serialVersionUID = -1762215052777274314L;
    /**
     * Number of addLock attempts lockFile makes before giving up; replaced when the class loads by
     * the hecfile.retryMax property.
     */
    protected static int _retryMax = 3;
    /**
     * Size of the first remote block read by getBufferedReaderFromServer, of the BufferedReader
     * wrapped around it, and of the scratch buffer used by zip and unzip; set when the class loads
     * from hecfile.bufsize.
     */
    protected static int _readBufferSize = 32768; // 32K

    /**
     * When true (property hec.io.FileLock.debug), lock requests, failures and releases are printed
     * to standard output.
     */
    protected static boolean _lockDebug = false;
    /**
     * Enables the socket read path in getByteArray(long, int); while false, that method reads
     * through RMI.
     */
    protected static boolean _useSockets = false;
    /**
     * Milliseconds lockFile sleeps after each refused lock attempt; set from
     * hecfile.retrySleepAmount.
     */
    protected static long _retrySleepAmt = 500; // 1/2 sec
	/**
	 * Default copied into _cacheLocalFile by the RemoteWrapper constructor and by readObject; read
	 * from hec.io.HecFile.useFileCaching and changed through setCachingEnabled.
	 */
	protected static boolean _useFileCaching = false;
    static {
        // These settings are read once when the class loads, so changing the system properties
        // later has no effect on this class.
        String bufSize = System.getProperty("hecfile.bufsize", "32768");
        _readBufferSize = RMAIO.parseInt(bufSize, 32768);

        String retrys = System.getProperty("hecfile.retryMax", "3");
        _retryMax = RMAIO.parseInt(retrys, _retryMax);

        // Boolean.getBoolean is true only when the named system property equals "true", ignoring
        // case; an absent property means false.
        _lockDebug = Boolean.getBoolean("hec.io.FileLock.debug");
        String sleepTime =
                System.getProperty("hecfile.retrySleepAmount", "" + _retrySleepAmt);
        _retrySleepAmt = RMAIO.parseLong(sleepTime, _retrySleepAmt);
		
		_useFileCaching = Boolean.getBoolean("hec.io.HecFile.useFileCaching");
		if (_useFileCaching) {
            FILE_CACHING_LOGGER.atFine().log("****File Caching is on");
		}
    }

    /**
     * Set only by the FilePath constructor; it supplies the local flag, the RMI URL and the
     * identifier used to open the remote file.
     */
    protected FilePath _filePath;
    /**
     * Handle to the remote RmiFile that the remote branches cast and call; null for local files
     * made from a FilePath.
     */
    protected RemoteWrapper _rmiFile;
    /**
     * Chooses between the two behaviours of nearly every method: true routes to java.io and the
     * File superclass, false routes to _rmiFile.
     */
    protected boolean _local;
    /**
     * User name sent to the file manager when opening or creating; init sets a default, and the
     * RemoteWrapper constructor replaces it with the remote file's user.
     */
    protected String _user;
    /**
     * _path, once set from the remote relative path, replaces File's path in getPath and is the
     * key for cache lookups; _lnSeparator holds the remote file's line separator after the first
     * getLineSeparator call.
     */
    protected String _path = null, _lnSeparator = null;
    /**
     * Socket kept open between socket reads and closed in close; transient, so a deserialized
     * instance starts without one.
     */
    protected transient Socket _socket = null;
    /**
     * The one lock this instance currently holds on the remote file, or null; getLock replaces it,
     * and the unlock paths clear it only when the server confirms the release.
     */
    protected FileLock _fileLock;
    /**
     * When true, remote transfers are deflated before sending and inflated after receiving; chosen
     * in the RemoteWrapper constructor and changed by setUseCompression or
     * getByteArrayOutputStream.
     */
    private boolean _usingCompression;
    /**
     * Scratch buffer of _readBufferSize bytes shared by zip and unzip, created on first use and
     * dropped in close.
     */
    private transient byte[] _unzippedByteArray;
// used to cache local files, client server environment
	private boolean _cacheLocalFile;
	/**
	 * Handle issued by the remote file when a callback is registered through an exported wrapper;
	 * while it is set, removeCallBack shuts the client service down instead of calling the remote
	 * removeCallBack.
	 */
	private Serializable _callbackHandle;

    /**
     * Wraps an existing remote file object, so the instance is always remote; File's path comes
     * from the wrapper's name until the remote relative path is read into _path.
     */
    public HecFileImpl(RemoteWrapper rmiFile) {
        super(rmiFile.getName());
        init();
        _local = false;
        _rmiFile = rmiFile;
        // Compression is on unless the wrapped remote object is itself an RmiFileImpl; the
        // NoFileCompression system property below can still turn it off.
        _usingCompression = _rmiFile.getRemote() instanceof RmiFileImpl ? false : true;
		_cacheLocalFile = _useFileCaching;
// system property can turn compression off
        if (Boolean.getBoolean("HecFile.NoFileCompression")) _usingCompression = false;

        try {
            // A RemoteException here only prints a message, leaving _user at the init default and
            // _path null, so getPath falls back to the wrapper's name.
            _user = ((RmiFile) rmiFile.getRemote()).getUser();
            _path = ((RmiFile) rmiFile.getRemote()).getRelativePath();
            FILE_CACHING_LOGGER.atFine().log("file = %s", _path);
        }
        catch (RemoteException re) {
            System.out.println("Error getting user name from RmiFileImpl in HecFile  " + re);
        }
    }

    /**
     * Builds a local or remote file from a FilePath; for a remote path the server file is opened
     * or created right away, so construction needs the server to be reachable.
     */
    public HecFileImpl(FilePath filePath) {
        super(filePath.getPath());
        _filePath = filePath;
        _local = _filePath.getLocal();
        FILE_CACHING_LOGGER.atFine().log("file = %s", LazyArgs.lazy(() -> _filePath.getPath()));

        init();
		
        if (!_local) {
            String url = _filePath.getRMIUrl();
            Identifier fileId = new Identifier(_filePath.getPathAndFileAndExtension());

            // Opens the file on the server, or creates it if opening returns null. A failure ends
            // the constructor, so no file is made without its remote one.
            try {
                // The manager is found by the FilePath's RMI URL; lookup, open and create failures
                // all end up in the catch below.
                RmiFileManager fmiObj = (RmiFileManager) Naming.lookup(url);

                // _user still holds the default from init at this point, so the open and create
                // requests are made as that user.
                Identifier id = fmiObj.openFile(_user, fileId);
                if (id != null) {
                    // The returned Identifier carries a HecFileImpl whose wrapper is adopted, so
                    // this instance talks to the same remote object as that one.
                    _rmiFile = ((HecFileImpl) id.getFile()).getFileWrapper();
                }
                else {
                    id = fmiObj.newFile(_user, fileId);
                    if (id == null)
                        throw new InstantiationException("Can't create file "+fileId.getPath());
                    _rmiFile = ((HecFileImpl) id.getFile()).getFileWrapper();
                }
            }
            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
                throw new IllegalStateException("Can't open or create " + fileId.getPath() + " at " + url, e);
            }
        }
    }

    /**
     * Called by both constructors before the user is needed; being protected, it can be overridden
     * to set a different default user.
     */
    protected void init() {
        _user = "noone";
    }

    /**
     * Does nothing for local files; for remote files the callback reaches the server in one of two
     * ways, chosen by whether the file wrapper is exported.
     */
    public void setCallBack(RemoteWrapper callBackWrap) {
        if (_local) return;

        try {
			RmiFile file = (RmiFile) _rmiFile.getRemote();
            RmiFileCallBack callBack = (RmiFileCallBack) callBackWrap.getRemote();
            // For an exported wrapper the remote file issues a handle, a ClientFactory found by
            // lookup binds the callback to that handle, and only the handle goes to the server;
            // otherwise the callback object itself is passed.
            if (_rmiFile.getExported()) {
				ClientService<RmiFileCallBack> clientService = null;
				_callbackHandle = file.createFileHandle();
				ClientFactory<RmiFileCallBack> clientFactory = CallbackLookupUtil.findInstance("hec/rmifilecallback", ClientFactory.class);
                clientService = clientFactory.getInstance(_callbackHandle, callBack, RmiFileCallBack.class);
				file.setCallBack(_callbackHandle);
			} else {
                file.setCallBack(callBack);
            }
        }
        catch (Exception e) {
            // Failures are printed and swallowed, so callers get no sign that registration failed.
            System.out.println(e);
            e.printStackTrace();
        }
    }

	/**
	 * Mirrors setCallBack: when a handle was created, the client service bound to it is found and
	 * shut down and the remote file is not called; otherwise the callback is removed from the
	 * remote file directly, skipping a null callback or a null remote.
	 */
	public void removeCallBack(RmiFileCallBack callBack) {
		if (_local) return;

		if (_callbackHandle != null) {
			ClientFactory<RmiFileCallBack> clientFactory = CallbackLookupUtil.findInstance("hec/rmifilecallback", ClientFactory.class);
			ClientService<RmiFileCallBack> clientService = clientFactory.getInstance(_callbackHandle, callBack, RmiFileCallBack.class);
			if (clientService != null) {
				clientService.shutdown();
			}
			return;
		}
        try {
            RmiFile file = (RmiFile) _rmiFile.getRemote();
            if (callBack != null && file != null) {
                file.removeCallBack(callBack);
            }
        } catch (Exception e) {System.out.println("Failed to remove callback for " + getName());}
	}

/**
 * Null wrappers are ignored; otherwise the wrapped callback is removed through
 * removeCallBack(RmiFileCallBack).
 */
public void removeCallBack(RemoteWrapper callBackWrap) {

		if (callBackWrap == null) return;
		RmiFileCallBack callBack = (RmiFileCallBack) callBackWrap.getRemote();
        removeCallBack(callBack);
	}

    /**
     * The remote case returns false when the call fails, so a directory on an unreachable server
     * reads as not a directory.
     */
    public boolean isDirectory() {
        if (_local)
            return super.isDirectory();

        try {
            RmiFile file = (RmiFile) _rmiFile.getRemote();
            return file.getIsDirectory();
        }
        catch (RemoteException re) {
            System.out.println(re);
            re.printStackTrace();
            return false;
        }
    }

    /**
     * On a system whose separator is '/', a File named dir\sub\c.txt has that whole string as its
     * name; replacing backslashes gives dir/sub/c.txt and the part after the last slash is c.txt.
     * Remote names come from the server, and any failure returns null.
     */
    public String getName() {
        if (_local) {
            // Ensure that forward slashes are always used in file names.
            String name = super.getName().replace('\\', '/');

            int index = name.lastIndexOf("/");
            return index < 0 ? name : name.substring(index + 1);
        }

        try {
            RmiFile file = (RmiFile) _rmiFile.getRemote();
            return file.getFileName();
        }
        catch (Exception e) {
            System.out.println("getName():Error trying to get filename. " + e);
            if (e instanceof RemoteException) {
                RemoteException re = (RemoteException)e;
                System.out.println("Cause=" + re.getCause());
            }
            return null;
        }
    }

    public RemoteWrapper getFileWrapper() {
        return _rmiFile;
    }

    /**
     * The remote relative path, when the RemoteWrapper constructor got one, takes precedence over
     * the path File was built with.
     */
    public String getPath() {
        if (_path == null) {
            return super.getPath();
        }
        return _path;
    }

    /**
     * Return the byte array representing this Hecfile.
     *
     * @return byte array
     */
    public byte[] getByteArray() {
        // Reads the local file in one read sized by available(); a FileNotFoundException or
        // IOException prints details and returns null.
        if (_local) {
            try {
                FileInputStream fis = new FileInputStream(this);
                int available = fis.available();
                byte[] byteArray = new byte[available];
                fis.read(byteArray);
                fis.close();
                return byteArray;
            }
            catch (java.io.FileNotFoundException fnfe) {
                System.out.println("File Not Found: " + getPath());
                System.out.println(fnfe.getMessage());
                fnfe.printStackTrace();
            }
            catch (java.io.IOException ioe) {
                System.out.println("File IO Exception: " + getPath());
                System.out.println(ioe.getMessage());
                ioe.printStackTrace();
            }
            return null;
        }

        RmiFile file = (RmiFile) _rmiFile.remote;
        try {
            // Remote whole-file reads request the bytes uncompressed whatever _usingCompression
            // says, and return null on a RemoteException.
            return file.getByteArray(false);
        }
        catch (RemoteException re) {
            System.out.println("Error getting RmiFileImpl byte array from HecFile  " + re);
            return null;
        }
    }

    /**
     * Return the byte array representing this Hecfile starting at byte "off" and
     * ending at "len" bytes later.
     *
     * @param off - starting index into byte array
     * @parm len - length of byte array to return, or remainder of byte array
     *     if len is greater than remainder.
     * @return byte array
     */
    public byte[] getByteArray(long off, int len) {
        if (_local) {
            try {
                FileInputStream fis = new FileInputStream(this);
// don't allow going past end of file
                long available = length();
                // Local reads clip the range at the file's end: with a 100-byte file, off 90 and
                // len 20, wants is 110, so len becomes 10 and a 10-byte array is returned.
                long wants = off+len;
                if (available < wants)
                    len = (int) (available-off);
                byte[] byteArray = new byte[len];
                fis.skip(off);
                fis.read(byteArray);
                fis.close();
                return byteArray;
            }
            catch (java.io.FileNotFoundException fnfe) {
                System.out.println("File Not Found: " + getPath());
                System.out.println(fnfe.getMessage());
                fnfe.printStackTrace();
            }
            catch (java.io.IOException ioe) {
                System.out.println("File IO Exception: " + getPath());
                System.out.println(ioe.getMessage());
                ioe.printStackTrace();
            }
            return null;
        }
        // Remote reads go through getRmiByteArray unless sockets are enabled and the remote is not
        // an RmiFileImpl; the socket path also falls back to RMI when the server gives no host and
        // port, the header cannot be sent, or anything else throws.
        RmiFile file = (RmiFile) _rmiFile.remote;
// sockets are only used when enabled and the file isn't an RmiFileImpl
        if (!_useSockets || file instanceof RmiFileImpl)
            return getRmiByteArray(off, len);
        try {
            byte[] buffer = new byte[len];
            if (_socket == null) {
                String hostAndPort = file.getHostAndPort();
                String host = null;
                int port = 0;
                if (hostAndPort == null) {
                    return getRmiByteArray((int)off, len);
                }
                // The host and port string is split at the colon; the socket opened here is kept
                // in _socket for later reads until close.
                host = RMAIO.getType(hostAndPort, ":");
                port = RMAIO.parseInt(RMAIO.getParam(hostAndPort, ":"), -1);
                _socket = new Socket(host, port);
            }
            try {
                DataOutputStream dos =
                    new DataOutputStream(_socket.getOutputStream());
                // Request header: the character R, then the offset cast to int and the length,
                // written in DataOutputStream's big-endian encoding.
                dos.writeChar('R');
                dos.writeInt((int)off);
                dos.writeInt(len);
            }
            catch (IOException ioe) {
                System.out.println("getByteArray: error sending header info to socket " + ioe);
                return getRmiByteArray((int)off, len);
            }
            BufferedInputStream fromHostStream =
                new BufferedInputStream(_socket.getInputStream());
            // One read fills at most len bytes; when fewer arrive the result is trimmed to the
            // count read, so 4000 of 32768 bytes gives a 4000-byte array.
            int numread = fromHostStream.read(buffer);

            if (numread == len)
                return buffer;
            else {
                byte[] tmpbuf = new byte[numread];
                System.arraycopy(buffer, 0, tmpbuf, 0, numread);
                return tmpbuf;
            }
        }
        catch (Exception e) {
            System.out.println("Error getting RmiFileImpl Socket from HecFile  " + e);
            return getRmiByteArray(off, len);
        }
    }

    /**
     * Fetches the range through RMI, asking for compressed bytes when _usingCompression is set and
     * inflating the reply; a RemoteException yields null, as does corrupt compressed data through
     * unzip.
     */
    protected byte[] getRmiByteArray(long off, int len) {
        RmiFile file = (RmiFile) _rmiFile.remote;
        try {
            byte[] b = file.getByteArray(off, len, _usingCompression);
            if (_usingCompression)
                b = unzip(b);
            return b;
        }
        catch (RemoteException re) {
            System.out.println("Error getting RmiFileImpl byte array from HecFile  " + re);
            return null;
        }
    }

    /**
     * Set the byte array representing this Hecfile.
     *
     * @param byteArray - byte[] to set
     */
    public boolean setByteArray(byte[] byteArray) {
        // Local writes replace the whole file; on failure, isFile and canWrite only pick the
        // message printed, and false is returned in every case.
        if (_local) {
            try {
                FileOutputStream fos = new FileOutputStream(this);
                fos.write(byteArray);
                fos.close();
                return true;
            }
            catch (Exception e) {
                System.out.println(e);
                if (!isFile()) {
                    System.out.println("********** RMI File : \"" + getPath() + "\". Is not a File **********");
                    return false;
                }
                else if (!canWrite()) {
                    System.out.println("********** RMI File : \"" + getPath() + "\" is *READ-ONLY*. **********");
                    return false;
                }
                e.printStackTrace();
                return false;
            }
        }

        RmiFile file = (RmiFile) _rmiFile.remote;
        try {
            // Remote writes deflate the bytes first when compression is on and pass that flag with
            // them; the server's boolean is returned.
            if (_usingCompression)
                byteArray = zip(byteArray);
            return file.setByteArray(byteArray, _usingCompression);
        }
        catch (RemoteException re) {
            System.out.println("Error getting RmiFileImpl byte array from HecFile  " + re);
            return false;
        }
    }

    /**
     * Append to this Hecfile with the specified byte array.
     *
     * @param byteArray - byte array to set
     */
    public boolean appendByteArray(byte[] byteArray) {
        if (_local) {
            try {
                // Opening in rw mode creates the file if missing, and seeking to the current
                // length makes the write an append.
                RandomAccessFile raFile = new RandomAccessFile(this, "rw");
                long length = raFile.length();
                raFile.seek(length);
                raFile.write(byteArray);
                raFile.close();
                return true;
            }
            catch (Exception e) {
                System.out.println(e);
                if (!isFile()) {
                    System.out.println("********** RMI File : \"" + getPath() + "\". Is not a File **********");
                    return false;
                }
                else if (!canWrite()) {
                    System.out.println("********** RMI File : \"" + getPath() + "\" is *READ-ONLY*. **********");
                    return false;
                }
                e.printStackTrace();
                return false;
            }
        }

        RmiFile file = (RmiFile) _rmiFile.remote;
        try {
            // Same compression step as setByteArray before the remote append.
            if (_usingCompression)
                byteArray = zip(byteArray);
            return file.appendByteArray(byteArray, _usingCompression);
        }
        catch (RemoteException re) {
            System.out.println("Error getting RmiFileImpl byte array from HecFile  " +
                               re);
            return false;
        }
    }

    /**
     * Local writers write through a FileWriter; remote ones need lock type 4 and write into a
     * HecByteArrayOutputStream bound to this file, and null is returned when the lock is refused.
     */
    public synchronized BufferedWriter getBufferedWriter() {
        BufferedWriter bufferedWriter = null;

        if (_local) {
            try {
                // The anonymous subclass flushes before closing so buffered characters reach the
                // file first.
                FileWriter fw = new FileWriter(this) {
                    public void close() throws IOException {
                        flush();
                        super.close();
                    }
                };

                bufferedWriter = new BufferedWriter(fw);
            }
            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
        }
        else {
            // The lock taken here stays in _fileLock after this method returns; close releases it,
            // or the next getLock replaces it.
            if (!getLock(4))
                return null;

            RmiFile file = (RmiFile) _rmiFile.remote;

            HecByteArrayOutputStream hecByteArrayOutputStream =
                new HecByteArrayOutputStream(this);
            OutputStreamWriter osw =
                new OutputStreamWriter(hecByteArrayOutputStream) {
                public void close() throws IOException {
                    flush();
                    super.close();
                }
            };

// call once to ensure _lnSeparator is inited
            getLineSeparator();
            // newLine is overridden to write the remote file's separator from _lnSeparator instead
            // of the local one.
            bufferedWriter = new BufferedWriter(osw) {
                public void newLine() throws IOException {
                    write(_lnSeparator);
                }
            };
        }

        return bufferedWriter;
    }

    /**
     * Local files use this JVM's separator; remote files ask the server once and reuse the answer,
     * falling back to the local separator when the call fails.
     */
    public String getLineSeparator() {
        if (_local)
            return System.getProperty("line.separator");
        if (_lnSeparator == null) {
            RmiFile file = (RmiFile) _rmiFile.remote;
            try {
                _lnSeparator = file.lnSeparator();
            }
            catch (Exception re) {
// default to local default
                _lnSeparator = System.getProperty("line.separator");
            }
        }
        return _lnSeparator;
    }

    /**
     * Locally the FileWriter opens with append set; remotely the server file is switched to append
     * after the lock is taken, then bytes go to a HecByteArrayOutputStream built with the append
     * flag.
     */
    public synchronized BufferedWriter getAppendedBufferedWriter() {
        BufferedWriter bufferedWriter = null;
        if (_local) {
            try {
                FileWriter fw = new FileWriter(getPath(), true) {
                    public void close() throws IOException {
                        flush();
                        super.close();
                    }
                };
                bufferedWriter = new BufferedWriter(fw);
            }
            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
        }
        else {
            if (!getLock(4))
                return null;

            RmiFile file = (RmiFile) _rmiFile.remote;
            try {
                file.append();
            }
            catch (RemoteException re) {
                System.out.println("Error setting RmiFileImpl to append. " + re);
                return null;
            }

            HecByteArrayOutputStream hecByteArrayOutputStream =
                new HecByteArrayOutputStream(this, true);
            OutputStreamWriter osw =
                new OutputStreamWriter(hecByteArrayOutputStream) {
                public void close() throws IOException {
                    flush();
                    super.close();
                }
            };
            // This writer keeps BufferedWriter's own newLine, which writes the local line
            // separator.
            bufferedWriter = new BufferedWriter(osw);
        }

        return bufferedWriter;
    }

    /**
     * Raw-data version of getBufferedWriter: FileOutputStream locally, lock type 4 plus
     * HecByteArrayOutputStream remotely, and null when the lock is refused or a local open throws.
     */
    public synchronized DataOutputStream getDataOutputStream() {
        DataOutputStream dataOutputStream = null;
        if (_local) {
            try {
                FileOutputStream fos = new FileOutputStream(this);
                dataOutputStream = new DataOutputStream(fos);
            }
            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
        }
        else {
            if (!getLock(4))
                return null;

            HecByteArrayOutputStream hecByteArrayOutputStream =
                new HecByteArrayOutputStream(this);
            dataOutputStream = new DataOutputStream(hecByteArrayOutputStream);
        }

        return dataOutputStream;
    }

    /**
     * Here the remote file is switched to append before the lock is requested; a failed append or
     * a refused lock both return null.
     */
    public synchronized DataOutputStream getAppendedDataOutputStream() {
        DataOutputStream dataOutputStream = null;
        if (_local) {
            try {
                FileOutputStream fos = new FileOutputStream(getPath(), true);
                dataOutputStream = new DataOutputStream(fos);
            }
            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
        }
        else {
            RmiFile file = (RmiFile) _rmiFile.remote;
            try {
                file.append();
            }
            catch (RemoteException re) {
                System.out.println("Error setting RmiFileImpl to append. " + re);
                return null;
            }
            if (!getLock(4))
                return null;

            HecByteArrayOutputStream hecByteArrayOutputStream =
                new HecByteArrayOutputStream(this, true);
            dataOutputStream = new DataOutputStream(hecByteArrayOutputStream);
        }

        return dataOutputStream;
    }

    public synchronized DataInputStream getDataInputStream() {
        DataInputStream dataInputStream = null;
        if (_local) {
            try {
                int len= 32*1024;  //32K buffer
                // Even for a local file only the first 32768 bytes are read up front: for a
                // 1000-byte file getByteArray clips len to 1000, and that array goes to a
                // HecByteArrayInputStream bound to this file.
                byte[] byteArray = getByteArray(0, len);
                HecByteArrayInputStream in = new HecByteArrayInputStream(byteArray, this);
                BufferedInputStream bis = new BufferedInputStream(in);
                dataInputStream = new DataInputStream(bis);
            }
            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
        } else {
            // Remote reads take lock type 3, fetch the first 32K block compressed or not by
            // _usingCompression, and inflate it before wrapping; errors are printed and leave the
            // result null.
            if (!getLock(3))
                return null;
            try {
                RmiFile file = (RmiFile) _rmiFile.remote;
                int len= 32*1024;  //32K buffer
                byte[] byteArray = file.getByteArray(0, len, _usingCompression);
                if (_usingCompression)
                    byteArray = unzip(byteArray);
                HecByteArrayInputStream in = new HecByteArrayInputStream(byteArray, this);
                dataInputStream = new DataInputStream(in);
            }
            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
        }

        return dataInputStream;
    }

    /**
     * Returns an ObjectOutputStream associated with this HecFile.
     * @return ObjectOutputStream
     */
    public synchronized ObjectOutputStream getObjectOutputStream() throws
        IOException {

        // Same split as the other writers; in the remote case the ObjectOutputStream constructor
        // writes its stream header into the HecByteArrayOutputStream at once.
        ObjectOutputStream objectOutputStream = null;
        if (_local) {
            try {
                FileOutputStream fos = new FileOutputStream(this);
                objectOutputStream = new ObjectOutputStream(fos);
            }
            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
        }
        else {
            if (!getLock(4))
                return null;
            HecByteArrayOutputStream hecByteArrayOutputStream =
                new HecByteArrayOutputStream(this);
            objectOutputStream = new ObjectOutputStream(hecByteArrayOutputStream);
        }

        return objectOutputStream;
    }

    /**
     * Returns an ObjectInputStream associated with the RmiFileImpl.
     * @return ObjectInputStream
     */
    public synchronized ObjectInputStream getObjectInputStream()  {
        // Local files are read through FileInputStream directly, remote ones start from the first
        // 32K block; either way the ObjectInputStream constructor reads the stream header at once,
        // so an empty file fails here and null is returned.
        ObjectInputStream objectInputStream = null;
        if (_local) {
            try {
                FileInputStream fis = new FileInputStream(this);
                objectInputStream = new ObjectInputStream(fis);
            }
            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
        } else {
            if (!getLock(3))
                return null;
            try {
                RmiFile file = (RmiFile) _rmiFile.remote;
                int len= 32*1024;  //32K buffer
                byte[] byteArray = file.getByteArray(0, len, _usingCompression);
                if (_usingCompression)
                    byteArray = unzip(byteArray);
                HecByteArrayInputStream in = new HecByteArrayInputStream(byteArray, this);
                objectInputStream = new ObjectInputStream(in);
            }
            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
        }

        return objectInputStream;
    }

    /**
     * Returns simply a HecByteArrayOutputStream.  Compression is turned off
     * in this case as the stream works with a byte array.
     * @return HecByteArrayOutputStream
     */
    public synchronized ByteArrayOutputStream getByteArrayOutputStream() {
        // Remote only: local files get null.
        if (_local) return null;
        if (!getLock(4))
                return null;
        ByteArrayOutputStream out =
          new HecByteArrayOutputStream(this);
          // Compression is switched off for this instance after the stream is made, and stays off
          // for all later transfers until setUseCompression turns it back on.
          _usingCompression = false;
        return out;
    }

    /**
     * Remote only; returns null when the file is local, the lock is refused, the file does not
     * exist or the server returns no bytes, and always requests the first block uncompressed.
     */
    public synchronized ByteArrayInputStream getByteArrayInputStream()  {
         if (_local) return null;

          HecByteArrayInputStream in = null;
          try {
              if (!getLock(3))
                  return null;
              RmiFile file = (RmiFile) _rmiFile.remote;
  						if (!file.fileExists())
  						    return null;
  						int len= 32*1024;  //32K buffer
              byte[] byteArray = file.getByteArray(0, len, false);
  						if (byteArray == null)
  						    return null;
              in = new HecByteArrayInputStream(byteArray, this);
          }
          catch (Exception e) {
              System.out.println(e);
              e.printStackTrace();
  			}
          return in;
    }
    /**
     * Follows the data-stream pattern, except that local reads go straight to a buffered
     * FileInputStream instead of a preloaded first block.
     */
    public synchronized EndianInputStream getEndianInputStream()  {
            EndianInputStream dataInputStream = null;
            if (_local) {
                try {
                    FileInputStream fis = new FileInputStream(this);
                    dataInputStream = new EndianInputStream(new BufferedInputStream(fis));
                }
                catch (Exception e) {
                    System.out.println(e);
                    e.printStackTrace();
                }
            } else {
                if (!getLock(3))
                    return null;
                try {
                    RmiFile file = (RmiFile) _rmiFile.remote;
                    int len= 32*1024;  //32K buffer
                    byte[] byteArray = file.getByteArray(0, len, _usingCompression);
                    if (_usingCompression)
                        byteArray = unzip(byteArray);
                    HecByteArrayInputStream in = new HecByteArrayInputStream(byteArray, this);
                    dataInputStream = new EndianInputStream(in);
                }
                catch (Exception e) {
                    System.out.println(e);
                    e.printStackTrace();
                }
            }

            return dataInputStream;
    }
    /**
     * A FileOutputStream for local files; lock type 4 and a HecByteArrayOutputStream for remote
     * ones.
     */
    public synchronized EndianOutputStream getEndianOutputStream() {
        EndianOutputStream dataOutputStream = null;
        if (_local) {
            try {
                FileOutputStream fos = new FileOutputStream(this);
                dataOutputStream = new EndianOutputStream(fos);
            }
            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
        }
        else {
            if (!getLock(4))
                return null;

            HecByteArrayOutputStream hecByteArrayOutputStream =
                new HecByteArrayOutputStream(this);
            dataOutputStream = new EndianOutputStream(hecByteArrayOutputStream);
        }


        return dataOutputStream;
    }
    /**
     * Reports success without doing any work.
     */
    public boolean save() {return true;}

    /**
     * Local files use a FileReader. Remote files read from a cached local copy when caching
     * applies and the cache holds the file, asking the client cache to open it first if it is not
     * yet cached; otherwise, or if the cached copy cannot be opened, the text comes from the
     * server.
     */
    public synchronized BufferedReader getBufferedReader() {
        BufferedReader bufferedReader = null;
        if (_local) {
            try {
                FileReader fr = new FileReader(this);
                bufferedReader = new BufferedReader(fr);
                FILE_CACHING_LOGGER.atFine().log("Read local file %s", LazyArgs.lazy(() -> getPath()));
            }
            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
        }
        else {
            RmiFile file = (RmiFile) _rmiFile.remote;
			if (shouldCacheLocalFile()) {
// check for manual file add to cache, if none, check with server
				if (ClientApp.app() != null && !isFileCached()) {
					// The cache is asked to open the file under _path; the outcome is up to the
					// cache, so isFileCached is checked again below.
					Identifier id = new Identifier(_path, this);
					ClientApp.app().getCache().openCachedFile(id);
				}
				if (!isFileCached()) 
				{
					// The remote true path is looked up only when fine logging is on, since it
					// costs a remote call; a failure is logged and does not affect the read.
					if (FILE_CACHING_LOGGER.atFine().isEnabled()) {
						try {
							String truePath = file.getTruePath();
							FILE_CACHING_LOGGER.atFine().log("Read remote file %s", truePath);
						} catch (Exception e) {
							FILE_CACHING_LOGGER.atFine().withCause(e).log();
						}
					}
					bufferedReader = getBufferedReaderFromServer();
				} else {
// using a locally cached file
					String cachedFile = getCachedFilename();
					FILE_CACHING_LOGGER.atFine().log("reading cached file %s", cachedFile);
					try {FileReader fr = new FileReader(cachedFile);
						bufferedReader = new BufferedReader(fr);
					} catch (FileNotFoundException e) {
						System.out.println("getBufferedReader:FileNotFoundException " + e);
						// fall back to reading from the server
						bufferedReader = getBufferedReaderFromServer();
					}
				}
			} else {
				bufferedReader = getBufferedReaderFromServer();
				if (FILE_CACHING_LOGGER.atFine().isEnabled()) {
					try {
						String truePath = file.getTruePath();
						FILE_CACHING_LOGGER.atFine().log("Read file %s", truePath);
					} catch (Exception e) {
						FILE_CACHING_LOGGER.atFine().withCause(e).log();
					}
				}
			}
		}
        
		return bufferedReader;
    }

    /**
     * Takes lock type 3 and loads only the first _readBufferSize bytes before wrapping them; the
     * lock stays held. A refused lock or a null reply returns null, and other exceptions are
     * printed and also yield null.
     */
    private BufferedReader getBufferedReaderFromServer() {
        BufferedReader bufferedReader = null;

        if (!getLock(3))
            return bufferedReader;
        try {
            RmiFile file = (RmiFile) _rmiFile.remote;
            long zero = 0;
            // The first block is _readBufferSize bytes.
            byte[] byteArray = file.getByteArray(zero, _readBufferSize,
                _usingCompression);
            if (byteArray == null) {
                return null;
            }
            if (_usingCompression)
                byteArray = unzip(byteArray);
            HecByteArrayInputStream in = new HecByteArrayInputStream(byteArray,
                this);
            InputStreamReader isr = new InputStreamReader(in);
            bufferedReader = new BufferedReader(isr, _readBufferSize);
        }
        catch (Exception e) {
            System.out.println(e);
        }
        return bufferedReader;
    }
// should this HecFile save a local copy for faster reads
    public boolean shouldCacheLocalFile() {
       // Caching applies only when this instance's flag is on, the client cache mode is
       // NORMAL_CACHED or RELOAD_CACHE, and a cached file name can be obtained, which needs a
       // client app.
       if (!_cacheLocalFile) return false;
	   ClientApp.app();
		int mode = ClientApp.getCacheMode();
		if ((mode != ClientCache.NORMAL_CACHED) && (mode != ClientCache.RELOAD_CACHE))
				return false;

        if (getCachedFilename() == null) return false;
return _cacheLocalFile;
    }

    /**
     * Overrides, for this instance only, the default taken from the static setting.
     */
    public void setCacheLocalFile(boolean cacheIt) {
        _cacheLocalFile = cacheIt;
    }

    /**
     * Always returns null.
     *
     * @return String - null
     */
    public String readln() {
        return null;
    }

    /**
     * Local only: copies this file beside itself under a new base name, keeping the extension and
     * the original file. For /data/run.dss and run2 the target is /data/run2.dss; a name without a
     * dot keeps the whole name as extension, so README becomes run2.README. Remote files return
     * false.
     */
    protected boolean renameAndCopy(String newBasename) {
        if (_local) {
            String oldpath = getPath();
            FilePath fp = new FilePath(oldpath);
            // A fresh local HecFileImpl for the same path is used for the readability check and
            // the name parts.
            HecFileImpl oldfile = new HecFileImpl(fp);
            if (!oldfile.canRead())
                return false;
            String dir = oldfile.getParent() + "/";
            String fname = oldfile.getName();
            String ext = fname.substring(fname.lastIndexOf(".") + 1);
            String newpath = dir + newBasename + "." + ext;

            BufferedInputStream in;
            try {
                in = new BufferedInputStream(new FileInputStream(oldpath));
            }
            catch (FileNotFoundException e) {
                return false;
            }
            try {
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(
                    newpath));
                // Copies in 4 KB chunks until read returns -1; any IOException returns false.
                int len = 1024 * 4;
                byte[] b = new byte[len];
                int ibytes = 0;
                for (ibytes = in.read(b, 0, len);
                     ibytes > -1;
                     ibytes = in.read(b, 0, len)) {
                    out.write(b, 0, ibytes);
                }
                out.flush();
                in.close();
                out.close();
                return true;
            }
            catch (IOException eio) {
                return false;
            }
        }
        return false;
    }

    /**
     * Passes the specified message on to the remote file.
     *
     * @param message - message to pass on
     */
    public void notify(String message) {
        RmiFile file = (RmiFile) _rmiFile.getRemote();
        // A RemoteException is printed and swallowed.
        try {
            file.notify(message);
        }
        catch (RemoteException re) {
            System.out.println("Exception: " + re);
            re.printStackTrace();
        }
    }

    //------------
    // delegated methods
    //------------

    public boolean canRead() {
        // Delegated queries share one rule: local files defer to File, and a remote file reports
        // false when its remote object is null or the call throws.
        if (_local)
            return super.canRead();
        RmiFile file = (RmiFile) _rmiFile.getRemote();
        if (file == null)
            return false;

        try {
            return file.canReadFile();
        }
        catch (RemoteException re) {
            return false;
        }
    }

    public boolean isFile() {
        if (_local)
            return super.isFile();
        RmiFile file = (RmiFile) _rmiFile.getRemote();
        if (file == null)
            return false;

        try {
            return file.getIsFile();
        }
        catch (RemoteException re) {
            return false;
        }
    }

    /**
     * Falls back to getPath when the remote object is missing or the call fails.
     */
    public String getAbsolutePath() {
        if (_local)
            return super.getAbsolutePath();
        RmiFile file = (RmiFile) _rmiFile.getRemote();
        if (file == null)
            return getPath();

        try {
            return file.getAbsolutePath();
        }
        catch (RemoteException re) {
            return getPath();
        }
    }

    public boolean exists() {
        if (_local)
            return super.exists();
        RmiFile file = (RmiFile) _rmiFile.getRemote();
        if (file == null)
            return false;

        try {
            return file.fileExists();
        }
        catch (RemoteException re) {
            return false;
        }
    }

    public boolean canWrite() {
        if (_local)
            return super.canWrite();
        RmiFile file = (RmiFile) _rmiFile.getRemote();
        if (file == null)
            return false;

        try {
            return file.canWriteFile();
        }
        catch (RemoteException re) {
            return false;
        }
    }

    public boolean mkdirs() {
        if (_local)
            return super.mkdirs();
        RmiFile file = (RmiFile) _rmiFile.getRemote();
        if (file == null)
            return false;

        try {
            return file.fmkdirs();
        }
        catch (RemoteException re) {
            return false;
        }
    }

    /**
     * Returns -1 rather than 0 for a missing remote object, a refused lock or a remote error, so
     * callers can tell failure from an empty file.
     */
    public long length() {
        if (_local)
            return super.length();
        RmiFile file = (RmiFile) _rmiFile.getRemote();
        if (file == null) {
            System.out.println(getName() + ".length: null rmifile");
            return -1;
        }

        try {
            // Size is read under lock type 3, which is given back right after through the unlock
            // matching _fileLock; _fileLock is cleared only when the server accepts that unlock.
            if (!getLock(3))
                return -1;
            long size = file.fileSize();
            if (unlockFile(FileLock.getUnlockForLock(_fileLock)))
                _fileLock = null;
            return size;
        }
        catch (RemoteException re) {
            System.out.println(getName() + ".length: rmi exception " + re);
            return -1;
        }
    }

    /**
     * Same lock, query and release sequence as length, with -1 on failure.
     */
    public long lastModified() {
        if (_local)
            return super.lastModified();

        RmiFile file = (RmiFile) _rmiFile.getRemote();
        if (file == null) {
            return -1;
        }

        try {
            if (!getLock(3))
                return -1;

            long modTime = file.modifiedTime();
            if (unlockFile(FileLock.getUnlockForLock(_fileLock)))
                _fileLock = null;
            return modTime;
        }
        catch (RemoteException re) {
            System.out.println(getName() + ".lastModified: rmi exception " + re);
            return -1;
        }
    }

    public boolean setLastModified(long time) {
        boolean retval = false;
        if (_local) {
            retval = super.setLastModified(time);
        }
        else {
            RmiFile file = (RmiFile) _rmiFile.getRemote();
            if (file == null) {
                return retval;
            }
            try {
                // Needs lock type 4; when the lock is refused the time is not set and false is
                // returned.
                if (getLock(4)) {
                    retval = file.setLastModified(time);
                }
            }
            catch (RemoteException re) {
                System.out.println(getName() + ".lastModified: rmi exception " +
                                   re);
                retval = false;
            }
            finally {
                // Runs on every remote path past the null check, including a refused lock or a
                // remote exception, releasing whatever _fileLock holds.
                if (unlockFile(FileLock.getUnlockForLock(_fileLock)))
                    _fileLock = null;
            }
        }

        return retval;
    }

    /**
     * closes and unlocks the file
     *
     **/
    public void close() throws IOException {
        // Local files have nothing to release. For remote files the socket is closed first, then
        // one server call closes the file and drops the lock this instance holds, and the scratch
        // buffer is freed.
        if (_local)
            return;

        RmiFile file = (RmiFile) _rmiFile.getRemote();
        if (file == null)
            throw new IOException("RmiFile is Null");
        if (_socket != null) {
            try {
                _socket.close();
                _socket = null;
            }
            catch (IOException ioe) {
                System.out.println(getName() +
                                   ".close: IOExeption on Socket close " + ioe);
            }
        }
        try {
            if (file.closeAndUnlock(FileLock.getUnlockForLock(_fileLock)))
                _fileLock = null;
            // Reached only when closeAndUnlock did not throw; a RemoteException is printed and
            // rethrown as IOException.
            _unzippedByteArray = null;
        }
        catch (RemoteException re) {
            System.out.println(getName() + ".close: rmi exception " + re);
            throw new IOException("RemoteException on RmiFile.close() " + re);
        }
    }

    /**
     * Not available for local files; remote checksums are read under lock type 3, and -1 means
     * failure.
     */
    public long getCheckSum() {
        if (_local) {
            System.out.println("getCheckSum: not available in local mode");
            return -1;
        }

        RmiFile file = (RmiFile) _rmiFile.getRemote();
        if (file == null) {
            return -1;
        }

        try {
            if (!getLock(3))
                return -1;

            long chkSum = file.getCheckSum();
            if (unlockFile(FileLock.getUnlockForLock(_fileLock)))
                _fileLock = null;
            return chkSum;
        }
        catch (RemoteException re) {
            System.out.println(getName() + ".getCheckSum: rmi exception " + re);
            return -1;
        }
    }

    public boolean isNetworked() {
        return !_local;
    }

    //-----------
    // Locking
    //-----------

    public boolean lockFile(FileLock fLock) {
        // Local files need no locking and always succeed; a missing wrapper fails.
        if (_local)
            return true;
        if (_rmiFile == null)
            return false;

        try {
            if (_lockDebug)
                System.out.println(getName() + ".lockFile: attempting lock " + fLock);
            RmiFile file = (RmiFile) _rmiFile.getRemote();
            boolean locked = false;
            int retryCnt = 0;
            // With the defaults of 3 attempts and 500 ms, a lock that keeps being refused costs
            // three addLock calls and about 1.5 seconds of sleep before false is returned; a
            // RemoteException ends the attempts at once.
            while (!locked && (retryCnt < _retryMax)) {
                locked = file.addLock(fLock);
                if (!locked) {
                    if (_lockDebug)
                        System.out.println(getName() +
                                           ".lockFile: lock failed. retrying...");
                    try {
                        Thread.currentThread();
                        // An interrupt cuts the sleep short but does not stop the retries.
                        Thread.sleep(_retrySleepAmt);
                    }
                    catch (InterruptedException e) {}
                    ++retryCnt;
                }
                else {
                    if (_lockDebug)
                        System.out.println(getName() + ".lockFile: got lock " + fLock);
                    return locked;
                }
            }
        }
        catch (RemoteException e) {}
        if (_lockDebug)
            System.out.println(getName() + ".lockFile: failed to get " + fLock);
        return false;
    }

    /**
     * The server's answer is the result; callers clear _fileLock only on true.
     */
    public boolean unlockFile(FileLock fLock) {
        if (_local)
            return true;
        if (_rmiFile == null)
            return false;
        try {
            RmiFile file = (RmiFile) _rmiFile.getRemote();
            if (_lockDebug)
                System.out.println(getName() + ".unlockFile: unlocking " + fLock);
            return file.unlock(fLock);
        }
        catch (RemoteException e) {
            return false;
        }
    }

    /**
     * Keeps at most one lock per instance: a held lock is released through its matching unlock
     * before a new lock of lockType for the current user is requested. _fileLock is cleared only
     * if that release succeeds and replaced only if the new request succeeds; a refused request
     * prints a message and returns false.
     */
    protected boolean getLock(int lockType) {
        if (_lockDebug) {
            System.out.println(getName() + ".getLock: type=" +
                               FileLock.getLockTypeString(lockType));
        }

        if ( (_fileLock != null) &&
            unlockFile(FileLock.getUnlockForLock(_fileLock)))
            _fileLock = null;
        FileLock newLock = new FileLock(UserId.getUserId(), lockType);
        boolean locked = lockFile(newLock);

        if (locked)
            _fileLock = newLock;
        else
            System.out.println(getName() + " failed to get Lock " + newLock);
        return locked;
    }

    //-----------
    // Compression
    //-----------
    public void setUseCompression(boolean compress) {
        // Takes effect on the next remote transfer made by this instance.
        _usingCompression = compress;
    }

	public boolean getUsingCompression() {
			return _usingCompression;
	}

    /**
     * Inflates through a shared scratch buffer of _readBufferSize bytes, repeating until the
     * stream ends, and returns all the bytes produced. Null or empty input is returned as is, and
     * corrupt data yields null.
     */
    private synchronized byte[]  unzip(byte[] zipped) {
        // Null and empty arrays come back unchanged; the scratch buffer is made on first use at
        // _readBufferSize bytes.
        if ( (zipped==null) || (zipped.length == 0) )
            return zipped;

        if (_unzippedByteArray == null) {
            _unzippedByteArray = new byte[_readBufferSize];
        }

        Inflater inflater = new Inflater();
        inflater.setInput(zipped);
        ByteArrayOutputStream inflated = new ByteArrayOutputStream(_unzippedByteArray.length);
        try {
            while (!inflater.finished()) {
                int totalOut = inflater.inflate(_unzippedByteArray);
                // A zero-byte step that still needs input or a dictionary means the compressed
                // data ended early; breaking here stops an endless loop and returns what was
                // inflated so far.
                if (totalOut == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                    break;
                inflated.write(_unzippedByteArray, 0, totalOut);
            }
        }
        catch(DataFormatException dfe) {
            System.out.println("unzip: error unzipping: " + dfe);
            // end() frees the inflater's native memory on both the error and the normal path.
            inflater.end();
            return null;
        }
        inflater.end();
        // Return exactly the inflated bytes. The scratch buffer is reused on the next call.
        return inflated.toByteArray();
    }

    /**
     * Deflates at BEST_SPEED through the same scratch buffer as unzip, repeating until all output
     * is produced. The method is synchronized so zip and unzip never share that buffer at
     * the same time on one instance.
     */
    protected synchronized byte[] zip(byte[] unzipped) {
        // Empty input is returned as is, matching unzip, so an empty transfer stays empty on both
        // sides.
        if ( (unzipped==null) || (unzipped.length == 0) )
            return unzipped;
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        deflater.setInput(unzipped);
        // finish() marks the input as complete; without it finished() would never turn true and
        // the loop below would not end.
        deflater.finish();
        if (_unzippedByteArray == null) {
            _unzippedByteArray = new byte[_readBufferSize];
        }
        // Deflate calls repeat after finish() until the deflater reports all output is written.
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        while (!deflater.finished()) {
            int deflateCnt = deflater.deflate(_unzippedByteArray);
            deflated.write(_unzippedByteArray, 0, deflateCnt);
        }
        deflater.end();
        return deflated.toByteArray();
    }

    /**
     * Writes at an absolute byte offset. Locally the file is opened rw, so it is created if
     * missing and grows when bytePos is past the end; remotely the write runs under lock type 4,
     * which the finally block releases. Errors are printed, never thrown.
     */
    public void writeBytes(long bytePos, byte[] bytes) {
        if (_local) {
            try {
                java.io.RandomAccessFile raf = new java.io.RandomAccessFile(this, "rw");
                raf.seek(bytePos);
                raf.write(bytes, 0, bytes.length);
                raf.close();
            }
            catch (Exception e) {
                System.out.println(getName() + ".writeFloat: exception " + e);
            }
            return ;
        }
        RmiFile file = (RmiFile) _rmiFile.getRemote();
        if (file == null)
            return;
        try {
            if (!getLock(4))
                return;
            file.writeBytes(bytePos, bytes);
        }
        catch (Exception e) {
            System.out.println(getName() + ".writeFloat: server exception " + e);
            return;
        }
        finally {
            if (unlockFile(FileLock.getUnlockForLock(_fileLock)))
                _fileLock = null;
        }
    }

    public void writeFloat(long bytePos, float f) {
      if (_local) {
          try {
              java.io.RandomAccessFile raf = new java.io.RandomAccessFile(this, "rw");
              raf.seek(bytePos);
              // Same flow as writeBytes for one float; RandomAccessFile.writeFloat stores its four
              // bytes high byte first.
              raf.writeFloat(f);
              raf.close();
          }
          catch (Exception e) {
              System.out.println(getName() + ".writeFloat: exception " + e);
          }
          return;
      }
      RmiFile file = (RmiFile) _rmiFile.getRemote();
      if (file == null)
        return;
      try {
        if (!getLock(4))
          return;
        file.writeFloat(bytePos, f);
      }
      catch (Exception e) {
        System.out.println(getName() + ".writeFloat: server exception " + e);
        return;
      }
      finally {
        if (unlockFile(FileLock.getUnlockForLock(_fileLock)))
          _fileLock = null;
      }
    }

//*************
// File Cache related
// *************

	public String getCachedFilename() {
		// Returns null without a client app; a local file is its own cached copy, and a remote one
		// maps its path through the client cache.
		if (!ClientAppCheck.haveClientApp()) return null;
		if (_local) {
			return getPath();
		}
		String localPath = ClientApp.app().getCache().getCachedFilePath(getPath());
		FILE_CACHING_LOGGER.atFine().log("local file for %s \nis %s", LazyArgs.lazy(() -> getPath()), localPath);

		return localPath;
	}

	/**
	 * Registers this file's path with the client cache; like isFileCached, it calls
	 * ClientApp.app() without a check, so a client app must exist.
	 */
	public void addFileToCacheList() {
			ClientApp.app().getCache().addFileToCache(getPath());
	}

	public boolean isFileCached() {
		return ClientApp.app().getCache().isFileCached(getPath());
	}
    /**
     * Restores the serial fields, then resets _cacheLocalFile from the current static default, so
     * the sender's caching choice is not carried over.
     */
    private void readObject(ObjectInputStream s)
         throws IOException, ClassNotFoundException {
           s.defaultReadObject();
           _cacheLocalFile = _useFileCaching;
	} 
	
    /** Should local file caching be enabled.
		**/
	public static void setCachingEnabled(boolean b) {
			// Changes only the static default; existing instances keep their own flag.
			_useFileCaching = b;
	}
}
