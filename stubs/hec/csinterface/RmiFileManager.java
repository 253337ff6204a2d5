// Stand-in for the outside remote interface hec.csinterface.RmiFileManager (the file manager server): the members the project calls.
package hec.csinterface;

public interface RmiFileManager extends java.rmi.Remote
{
	default boolean copyFile(hec.io.Identifier from, hec.io.Identifier to) throws java.rmi.RemoteException
	{
		return false;
	}
	default void deleteDirectory(java.lang.String path) throws java.rmi.RemoteException
	{
	}
	default void deleteFile(java.lang.Object path) throws java.rmi.RemoteException
	{
	}
	default boolean deleteFile(java.lang.String path) throws java.rmi.RemoteException
	{
		return false;
	}
	default java.lang.Object fileExists(java.lang.Object path) throws java.rmi.RemoteException
	{
		return null;
	}
	default boolean fileExists(java.lang.String path) throws java.rmi.RemoteException
	{
		return false;
	}
	default java.lang.String[] getAllFileNames(java.lang.String user, java.lang.String directory) throws java.rmi.RemoteException
	{
		return null;
	}
	default byte[] getCompressedFileNamesAndInfo(java.lang.String user, java.lang.String directory, java.lang.String[] exclude) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String getEditLockedBy(hec.io.Identifier id) throws java.rmi.RemoteException
	{
		return null;
	}
	default int getLocked(java.lang.Object user, hec.io.Identifier id) throws java.rmi.RemoteException
	{
		return 0;
	}
	default java.util.List getRemoteDriveIDList(java.lang.Object user) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.List getRemoteDriveIDList(java.lang.String user) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getRemoteFileIDList(java.lang.Object user, java.lang.Object directory, java.lang.String extension) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getRemoteFileIDList(java.lang.Object user, java.lang.String directory, java.lang.String extension) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getRemoteFileIDList(java.lang.Object user, java.lang.String directory, java.util.Vector extensions, boolean directories) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getRemoteFileIDList(java.lang.String user, java.lang.String directory, java.util.Vector extensions) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getRemoteFileIDList(java.lang.String user, java.lang.String directory, java.lang.String extension) throws java.rmi.RemoteException
	{
		return null;
	}
	default boolean isAlive() throws java.rmi.RemoteException
	{
		return false;
	}
	default boolean lockFile(hec.io.Identifier id, hec.io.FileLock lock) throws java.rmi.RemoteException
	{
		return false;
	}
	default hec.io.Identifier newFile(java.lang.Object user, hec.io.Identifier id) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.io.Identifier newFile(java.lang.String user, hec.io.Identifier id) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.io.Identifier openFile(java.lang.Object user, hec.io.Identifier id) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.io.Identifier openFile(java.lang.String user, hec.io.Identifier id) throws java.rmi.RemoteException
	{
		return null;
	}
	default void removeFile(java.lang.String user, hec.io.Identifier id) throws java.rmi.RemoteException
	{
	}
	default void removeReference(hec.io.Identifier id, java.lang.Object user) throws java.rmi.RemoteException
	{
	}
	default void unlockAll(java.lang.String user) throws java.rmi.RemoteException
	{
	}
	default boolean unlockFile(hec.io.Identifier id, hec.io.FileLock lock) throws java.rmi.RemoteException
	{
		return false;
	}
	default boolean unlockFile(hec.io.Identifier id, java.lang.Object lock) throws java.rmi.RemoteException
	{
		return false;
	}
}
