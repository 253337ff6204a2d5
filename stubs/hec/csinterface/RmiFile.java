// Stand-in for the outside class hec.csinterface.RmiFile: the members the project calls.
package hec.csinterface;

public class RmiFile extends hec.server.RmiFileImpl
{
	public boolean addLock(hec.io.FileLock a0) throws java.rmi.RemoteException
	{
		return false;
	}
	public boolean appendByteArray(byte[] a0, boolean a1) throws java.rmi.RemoteException
	{
		return false;
	}
	public void append() throws java.rmi.RemoteException
	{
	}
	public boolean canReadFile() throws java.rmi.RemoteException
	{
		return false;
	}
	public boolean canWriteFile() throws java.rmi.RemoteException
	{
		return false;
	}
	public boolean closeAndUnlock(java.lang.Object a0) throws java.rmi.RemoteException
	{
		return false;
	}
	public java.io.Serializable createFileHandle() throws java.rmi.RemoteException
	{
		return null;
	}
	public boolean fileExists() throws java.rmi.RemoteException
	{
		return false;
	}
	public long fileSize() throws java.rmi.RemoteException
	{
		return 0;
	}
	public boolean fmkdirs() throws java.rmi.RemoteException
	{
		return false;
	}
	public java.lang.String getAbsolutePath() throws java.rmi.RemoteException
	{
		return null;
	}
	public byte[] getByteArray(boolean a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public byte[] getByteArray(int a0, int a1, boolean a2) throws java.rmi.RemoteException
	{
		return null;
	}
	public byte[] getByteArray(long a0, int a1, boolean a2) throws java.rmi.RemoteException
	{
		return null;
	}
	public long getCheckSum() throws java.rmi.RemoteException
	{
		return 0;
	}
	public java.lang.String getFileName() throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.String getHostAndPort() throws java.rmi.RemoteException
	{
		return null;
	}
	public boolean getIsDirectory() throws java.rmi.RemoteException
	{
		return false;
	}
	public boolean getIsFile() throws java.rmi.RemoteException
	{
		return false;
	}
	public java.lang.String getRelativePath() throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.String getTruePath() throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.String getUser() throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.String lnSeparator() throws java.rmi.RemoteException
	{
		return null;
	}
	public long modifiedTime() throws java.rmi.RemoteException
	{
		return 0;
	}
	public void notify(java.lang.String a0) throws java.rmi.RemoteException
	{
	}
	public void removeCallBack(hec.csinterface.RmiFileCallBack a0) throws java.rmi.RemoteException
	{
	}
	public boolean setByteArray(byte[] a0, boolean a1) throws java.rmi.RemoteException
	{
		return false;
	}
	public void setCallBack(hec.csinterface.RmiFileCallBack a0) throws java.rmi.RemoteException
	{
	}
	public void setCallBack(java.io.Serializable a0) throws java.rmi.RemoteException
	{
	}
	public boolean setLastModified(long a0) throws java.rmi.RemoteException
	{
		return false;
	}
	public boolean unlock(hec.io.FileLock a0) throws java.rmi.RemoteException
	{
		return false;
	}
	public void writeBytes(long a0, byte[] a1) throws java.rmi.RemoteException
	{
	}
	public void writeFloat(long a0, float a1) throws java.rmi.RemoteException
	{
	}
}
