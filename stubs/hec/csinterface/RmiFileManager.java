// Stand-in for the outside class hec.csinterface.RmiFileManager: the members the project calls.
package hec.csinterface;

public class RmiFileManager
{
	public boolean copyFile(hec.io.Identifier a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
		return false;
	}
	public void deleteDirectory(java.lang.String a0) throws java.rmi.RemoteException
	{
	}
	public void deleteFile(java.lang.Object a0) throws java.rmi.RemoteException
	{
	}
	public boolean deleteFile(java.lang.String a0) throws java.rmi.RemoteException
	{
		return false;
	}
	public java.lang.Object fileExists(java.lang.Object a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public boolean fileExists(java.lang.String a0) throws java.rmi.RemoteException
	{
		return false;
	}
	public java.lang.String[] getAllFileNames(java.lang.String a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return null;
	}
	public byte[] getCompressedFileNamesAndInfo(java.lang.String a0, java.lang.String a1, java.lang.String[] a2) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.String getEditLockedBy(hec.io.Identifier a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public int getLocked(java.lang.Object a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
		return 0;
	}
	public java.util.List getRemoteDriveIDList(java.lang.Object a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.util.List getRemoteDriveIDList(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.util.Vector getRemoteFileIDList(java.lang.Object a0, java.lang.Object a1, java.lang.String a2) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.util.Vector getRemoteFileIDList(java.lang.Object a0, java.lang.String a1, java.lang.String a2) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.util.Vector getRemoteFileIDList(java.lang.Object a0, java.lang.String a1, java.util.Vector a2, boolean a3) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.util.Vector getRemoteFileIDList(java.lang.String a0, java.lang.String a1, java.util.Vector a2) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.util.Vector getRemoteFileIDList(java.lang.String a0, java.lang.String a1, java.lang.String a2) throws java.rmi.RemoteException
	{
		return null;
	}
	public boolean isAlive() throws java.rmi.RemoteException
	{
		return false;
	}
	public boolean lockFile(hec.io.Identifier a0, hec.io.FileLock a1) throws java.rmi.RemoteException
	{
		return false;
	}
	public hec.io.Identifier newFile(java.lang.Object a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
		return null;
	}
	public hec.io.Identifier newFile(java.lang.String a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
		return null;
	}
	public hec.io.Identifier openFile(java.lang.Object a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
		return null;
	}
	public hec.io.Identifier openFile(java.lang.String a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
		return null;
	}
	public void removeFile(java.lang.String a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
	}
	public void removeReference(hec.io.Identifier a0, java.lang.Object a1) throws java.rmi.RemoteException
	{
	}
	public void unlockAll(java.lang.String a0) throws java.rmi.RemoteException
	{
	}
	public boolean unlockFile(hec.io.Identifier a0, hec.io.FileLock a1) throws java.rmi.RemoteException
	{
		return false;
	}
	public boolean unlockFile(hec.io.Identifier a0, java.lang.Object a1) throws java.rmi.RemoteException
	{
		return false;
	}
}
