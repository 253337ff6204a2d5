// Stand-in for the outside remote interface hec.csinterface.RmiFile: a file on the file manager server (hec.server.RmiFileImpl
// works on the server's disk); the members the project calls.
package hec.csinterface;

public interface RmiFile extends java.rmi.Remote
{
	boolean addLock(hec.io.FileLock lock) throws java.rmi.RemoteException;
	boolean unlock(hec.io.FileLock lock) throws java.rmi.RemoteException;
	boolean closeAndUnlock(java.lang.Object lock) throws java.rmi.RemoteException;
	boolean appendByteArray(byte[] bytes, boolean compressed) throws java.rmi.RemoteException;
	void append() throws java.rmi.RemoteException;
	boolean canReadFile() throws java.rmi.RemoteException;
	boolean canWriteFile() throws java.rmi.RemoteException;
	java.io.Serializable createFileHandle() throws java.rmi.RemoteException;
	boolean fileExists() throws java.rmi.RemoteException;
	long fileSize() throws java.rmi.RemoteException;
	boolean fmkdirs() throws java.rmi.RemoteException;
	java.lang.String getAbsolutePath() throws java.rmi.RemoteException;
	byte[] getByteArray(boolean compressed) throws java.rmi.RemoteException;
	byte[] getByteArray(int start, int length, boolean compressed) throws java.rmi.RemoteException;
	byte[] getByteArray(long start, int length, boolean compressed) throws java.rmi.RemoteException;
	long getCheckSum() throws java.rmi.RemoteException;
	java.lang.String getFileName() throws java.rmi.RemoteException;
	java.lang.String getHostAndPort() throws java.rmi.RemoteException;
	boolean getIsDirectory() throws java.rmi.RemoteException;
	boolean getIsFile() throws java.rmi.RemoteException;
	java.lang.String getRelativePath() throws java.rmi.RemoteException;
	java.lang.String getTruePath() throws java.rmi.RemoteException;
	java.lang.String getUser() throws java.rmi.RemoteException;
	java.lang.String lnSeparator() throws java.rmi.RemoteException;
	long modifiedTime() throws java.rmi.RemoteException;
	void notify(java.lang.String msg) throws java.rmi.RemoteException;
	void removeCallBack(hec.csinterface.RmiFileCallBack callBack) throws java.rmi.RemoteException;
	boolean setByteArray(byte[] bytes, boolean compressed) throws java.rmi.RemoteException;
	void setCallBack(hec.csinterface.RmiFileCallBack callBack) throws java.rmi.RemoteException;
	void setCallBack(java.io.Serializable callBack) throws java.rmi.RemoteException;
	boolean setLastModified(long time) throws java.rmi.RemoteException;
	void writeBytes(long bytePos, byte[] bytes) throws java.rmi.RemoteException;
	void writeFloat(long bytePos, float value) throws java.rmi.RemoteException;
}
