// Stand-in for the outside interface hec.appInterface.FileOpener: the members the project calls (the client application, workspace and options panel implement them).
package hec.appInterface;

public interface FileOpener
{
	hec.io.Identifier createFile(hec.io.Identifier fileId);

	boolean lockFile(hec.io.Identifier fileId, hec.io.FileLock lock);

	hec.io.Identifier openFile(hec.io.Identifier fileId, boolean useCache);

	boolean unlockFile(hec.io.Identifier fileId, hec.io.FileLock lock);
}
