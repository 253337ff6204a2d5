// Stand-in for the outside class hec.lang.WorkspaceNameFactory: the members the project calls.
package hec.lang;

public class WorkspaceNameFactory
{
	public static java.lang.String getWorkspaceName(java.lang.String a0)
	{
		return null;
	}
	public static java.lang.String getWorkspaceName(java.lang.String a0, boolean a1)
	{
		return null;
	}
}
