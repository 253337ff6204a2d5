// Stand-in for the outside class hec.server.RmiFileImpl: a file on the file manager server, its hec.csinterface.RmiFile;
// each member does its work on the server's disk (locks and callbacks kept in memory, the callbacks by the file's path
// for every server file of that path, told when the file manager releases its lock). Byte arrays travel zipped
// when the caller asks (a HecFile in another JVM), as HecFileImpl zips and unzips them.
package hec.server;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Does file operations on the local disk for one path and user: reads, writes, appends and
 * positioned writes through java.nio Files and RandomAccessFile, with disk IOExceptions turned
 * into RemoteException. Locks live in an in-memory list per instance, while callbacks sit in a
 * static table keyed by absolute path and shared by every instance for that path; tell copies the
 * list under the table's lock and notifies outside it, logging callbacks that throw
 * RemoteException. Compressed byte arrays are inflated on write and deflated on ranged reads; a
 * ranged read is clipped to the bytes left after start, so a start past the end gives an empty
 * array. The checksum is a CRC32 of the whole file.
 */
public class RmiFileImpl implements hec.csinterface.RmiFile
{
	private final File _file;
	private final String _user;
	private final List<hec.io.FileLock> _locks = new ArrayList<>();
	/** The callbacks registered on each file, by its absolute path. */
	private static final java.util.Map<String, List<Object>> CALLBACKS = new java.util.HashMap<>();

	public RmiFileImpl(String path, String user)
	{
		_file = new File(path);
		_user = user;
	}
	public synchronized boolean addLock(hec.io.FileLock lock) throws java.rmi.RemoteException
	{
		return _locks.add(lock);
	}
	public synchronized boolean unlock(hec.io.FileLock lock) throws java.rmi.RemoteException
	{
		return _locks.remove(lock);
	}
	public synchronized boolean closeAndUnlock(java.lang.Object lock) throws java.rmi.RemoteException
	{
		_locks.clear();
		return true;
	}
	public boolean appendByteArray(byte[] bytes, boolean compressed) throws java.rmi.RemoteException
	{
		try {
			Files.write(_file.toPath(), compressed ? unzip(bytes) : bytes, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			return true;
		} catch (IOException e) {
			throw new java.rmi.RemoteException("can not append to " + _file, e);
		}
	}
	public void append() throws java.rmi.RemoteException
	{
	}
	public boolean canReadFile() throws java.rmi.RemoteException
	{
		return _file.canRead();
	}
	public boolean canWriteFile() throws java.rmi.RemoteException
	{
		return _file.exists() ? _file.canWrite() : _file.getAbsoluteFile().getParentFile().canWrite();
	}
	public java.io.Serializable createFileHandle() throws java.rmi.RemoteException
	{
		return java.util.UUID.randomUUID().toString();
	}
	public boolean fileExists() throws java.rmi.RemoteException
	{
		return _file.exists();
	}
	public long fileSize() throws java.rmi.RemoteException
	{
		return _file.length();
	}
	public boolean fmkdirs() throws java.rmi.RemoteException
	{
		return _file.mkdirs();
	}
	public java.lang.String getAbsolutePath() throws java.rmi.RemoteException
	{
		return _file.getAbsolutePath();
	}
	public byte[] getByteArray(boolean compressed) throws java.rmi.RemoteException
	{
		try {
			return Files.readAllBytes(_file.toPath());
		} catch (IOException e) {
			throw new java.rmi.RemoteException("can not read " + _file, e);
		}
	}
	public byte[] getByteArray(int start, int length, boolean compressed) throws java.rmi.RemoteException
	{
		return getByteArray((long) start, length, compressed);
	}
	public byte[] getByteArray(long start, int length, boolean compressed) throws java.rmi.RemoteException
	{
		try (RandomAccessFile raf = new RandomAccessFile(_file, "r")) {
			byte[] b = new byte[(int) Math.max(0, Math.min(length, raf.length() - start))];
			raf.seek(start);
			raf.readFully(b);
			return compressed ? zip(b) : b;
		} catch (IOException e) {
			throw new java.rmi.RemoteException("can not read " + _file, e);
		}
	}
	public long getCheckSum() throws java.rmi.RemoteException
	{
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(getByteArray(false));
		return crc.getValue();
	}
	public java.lang.String getFileName() throws java.rmi.RemoteException
	{
		return _file.getName();
	}
	public java.lang.String getHostAndPort() throws java.rmi.RemoteException
	{
		return "localhost";
	}
	public boolean getIsDirectory() throws java.rmi.RemoteException
	{
		return _file.isDirectory();
	}
	public boolean getIsFile() throws java.rmi.RemoteException
	{
		return _file.isFile();
	}
	public java.lang.String getRelativePath() throws java.rmi.RemoteException
	{
		return _file.getPath();
	}
	public java.lang.String getTruePath() throws java.rmi.RemoteException
	{
		return _file.getAbsolutePath();
	}
	public java.lang.String getUser() throws java.rmi.RemoteException
	{
		return _user;
	}
	public java.lang.String lnSeparator() throws java.rmi.RemoteException
	{
		return System.lineSeparator();
	}
	public long modifiedTime() throws java.rmi.RemoteException
	{
		return _file.lastModified();
	}
	public void notify(java.lang.String msg) throws java.rmi.RemoteException
	{
	}
	public void removeCallBack(hec.csinterface.RmiFileCallBack callBack) throws java.rmi.RemoteException
	{
		synchronized (CALLBACKS)
		{
			CALLBACKS.getOrDefault(_file.getAbsolutePath(), new ArrayList<>()).remove(callBack);
		}
	}
	public boolean setByteArray(byte[] bytes, boolean compressed) throws java.rmi.RemoteException
	{
		try {
			Files.write(_file.toPath(), compressed ? unzip(bytes) : bytes);
			return true;
		} catch (IOException e) {
			throw new java.rmi.RemoteException("can not write " + _file, e);
		}
	}
	public void setCallBack(hec.csinterface.RmiFileCallBack callBack) throws java.rmi.RemoteException
	{
		register(callBack);
	}
	public void setCallBack(java.io.Serializable callBack) throws java.rmi.RemoteException
	{
		register(callBack);
	}
	/** Keeps the callback with those of the file. */
	private void register(Object callBack)
	{
		synchronized (CALLBACKS)
		{
			CALLBACKS.computeIfAbsent(_file.getAbsolutePath(), path -> new ArrayList<>()).add(callBack);
		}
	}
	/**
	 * Tells the callbacks registered on the file of the absolute path "<path>|<event>|<user>", out of the table's lock
	 * (a callback removes itself).
	 */
	static void tell(String path, String event, String user)
	{
		List<Object> callBacks;
		synchronized (CALLBACKS)
		{
			callBacks = new ArrayList<>(CALLBACKS.getOrDefault(path, new ArrayList<>()));
		}
		for (Object callBack : callBacks)
		{
			try
			{
				if (callBack instanceof hec.csinterface.RmiFileCallBack)
				{
					((hec.csinterface.RmiFileCallBack) callBack).notify(path + "|" + event + "|" + user);
				}
			}
			catch (java.rmi.RemoteException e)
			{
				System.out.println("RmiFileImpl: cannot tell a callback of " + path + " " + e);
			}
		}
	}
	public boolean setLastModified(long time) throws java.rmi.RemoteException
	{
		return _file.setLastModified(time);
	}
	public void writeBytes(long bytePos, byte[] bytes) throws java.rmi.RemoteException
	{
		try (RandomAccessFile raf = new RandomAccessFile(_file, "rw")) {
			raf.seek(bytePos);
			raf.write(bytes);
		} catch (IOException e) {
			throw new java.rmi.RemoteException("can not write " + _file, e);
		}
	}
	public void writeFloat(long bytePos, float value) throws java.rmi.RemoteException
	{
		try (RandomAccessFile raf = new RandomAccessFile(_file, "rw")) {
			raf.seek(bytePos);
			raf.writeFloat(value);
		} catch (IOException e) {
			throw new java.rmi.RemoteException("can not write " + _file, e);
		}
	}
	/** The bytes deflated, as HecFileImpl inflates them. */
	private static byte[] zip(byte[] bytes)
	{
		if (bytes.length == 0) return bytes;
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try (java.util.zip.DeflaterOutputStream zip = new java.util.zip.DeflaterOutputStream(out)) {
			zip.write(bytes);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
	/** The bytes that HecFileImpl deflated. */
	private static byte[] unzip(byte[] bytes) throws IOException
	{
		if (bytes == null || bytes.length == 0) return new byte[0];
		return new java.util.zip.InflaterInputStream(new java.io.ByteArrayInputStream(bytes)).readAllBytes();
	}
}
