// Stand-in for the outside class hec.appInterface.FileOpener: the members the project calls.
package hec.appInterface;

public interface FileOpener
{
	default hec.io.Identifier createFile(hec.io.Identifier a0)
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
