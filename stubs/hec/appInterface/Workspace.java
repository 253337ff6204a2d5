// Stand-in for the outside class hec.appInterface.Workspace: the members the project calls.
package hec.appInterface;

public interface Workspace extends hec.appInterface.FileOpener
{
	default hec.io.Identifier createFile(hec.io.Identifier a0)
	{
		return null;
	}
	default java.lang.String getTitleName()
	{
		return null;
	}
	default java.lang.String getWorkspacePath()
	{
		return null;
	}
	default hec.io.Identifier openFile(hec.io.Identifier a0, boolean a1)
	{
		return null;
	}
}
