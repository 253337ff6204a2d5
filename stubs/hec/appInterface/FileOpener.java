// Stand-in for the outside class hec.appInterface.FileOpener: the members the project calls (a remote file dialog
// lists the directories and files through its file opener).
package hec.appInterface;

public interface FileOpener
{
	default hec.io.Identifier createFile(hec.io.Identifier a0)
	{
		return null;
	}
	/** The identifiers of the files (and, for a null filter, the directories) in the directory. */
	default java.util.List getFileList(java.lang.String path, java.lang.String filter)
	{
		return null;
	}
	default java.util.List getDriveList()
	{
		return null;
	}
	default boolean lockFile(hec.io.Identifier a0, hec.io.FileLock a1)
	{
		return false;
	}
	default hec.io.Identifier openFile(hec.io.Identifier a0, boolean a1)
	{
		return null;
	}
	default boolean unlockFile(hec.io.Identifier a0, hec.io.FileLock a1)
	{
		return false;
	}
}
