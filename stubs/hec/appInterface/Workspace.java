// Stand-in for the outside interface hec.appInterface.Workspace: the members the project calls (the client workspace implements them).
package hec.appInterface;

public interface Workspace extends hec.appInterface.FileOpener
{
	java.lang.String getTitleName();

	java.lang.String getWorkspacePath();
}
