// Stand-in for the outside interface hec.appInterface.FileOpener: the members the project calls (the client application, workspace and options panel implement them; a remote file dialog lists the directories and files through its file opener).
package hec.appInterface;

public interface FileOpener
{
	hec.io.Identifier createFile(hec.io.Identifier fileId);

	/** The identifiers of the files (and, for a null filter, the directories) in the directory. */
	java.util.List getFileList(java.lang.String path, java.lang.String filter);

	java.util.List getDriveList();

	boolean lockFile(hec.io.Identifier fileId, hec.io.FileLock lock);

	hec.io.Identifier openFile(hec.io.Identifier fileId, boolean useCache);

	boolean unlockFile(hec.io.Identifier fileId, hec.io.FileLock lock);
}
