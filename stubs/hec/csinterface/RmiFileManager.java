// Stand-in for the outside remote interface hec.csinterface.RmiFileManager (the file manager server): the members the project calls.
package hec.csinterface;

public interface RmiFileManager extends java.rmi.Remote
{
	default boolean copyFile(hec.io.Identifier a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
		return false;
	}
	default void deleteDirectory(java.lang.String a0) throws java.rmi.RemoteException
	{
	}
	default void deleteFile(java.lang.Object a0) throws java.rmi.RemoteException
	{
	}
	default boolean deleteFile(java.lang.String a0) throws java.rmi.RemoteException
	{
		return false;
	}
	default java.lang.Object fileExists(java.lang.Object a0) throws java.rmi.RemoteException
	{
		return null;
	}
	default boolean fileExists(java.lang.String a0) throws java.rmi.RemoteException
	{
		return false;
	}
	default java.lang.String[] getAllFileNames(java.lang.String a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return null;
	}
	default byte[] getCompressedFileNamesAndInfo(java.lang.String a0, java.lang.String a1, java.lang.String[] a2) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String getEditLockedBy(hec.io.Identifier a0) throws java.rmi.RemoteException
	{
		return null;
	}
	default int getLocked(java.lang.Object a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
		return 0;
	}
	default java.util.List getRemoteDriveIDList(java.lang.Object a0) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.List getRemoteDriveIDList(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getRemoteFileIDList(java.lang.Object a0, java.lang.Object a1, java.lang.String a2) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getRemoteFileIDList(java.lang.Object a0, java.lang.String a1, java.lang.String a2) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getRemoteFileIDList(java.lang.Object a0, java.lang.String a1, java.util.Vector a2, boolean a3) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getRemoteFileIDList(java.lang.String a0, java.lang.String a1, java.util.Vector a2) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getRemoteFileIDList(java.lang.String a0, java.lang.String a1, java.lang.String a2) throws java.rmi.RemoteException
	{
		return null;
	}
	default boolean isAlive() throws java.rmi.RemoteException
	{
		return false;
	}
	default boolean lockFile(hec.io.Identifier a0, hec.io.FileLock a1) throws java.rmi.RemoteException
	{
		return false;
	}
	default hec.io.Identifier newFile(java.lang.Object a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.io.Identifier newFile(java.lang.String a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.io.Identifier openFile(java.lang.Object a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.io.Identifier openFile(java.lang.String a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
		return null;
	}
	default void removeFile(java.lang.String a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
	}
	default void removeReference(hec.io.Identifier a0, java.lang.Object a1) throws java.rmi.RemoteException
	{
	}
	default void unlockAll(java.lang.String a0) throws java.rmi.RemoteException
	{
	}
	default boolean unlockFile(hec.io.Identifier a0, hec.io.FileLock a1) throws java.rmi.RemoteException
	{
		return false;
	}
	default boolean unlockFile(hec.io.Identifier a0, java.lang.Object a1) throws java.rmi.RemoteException
	{
		return false;
	}
}
