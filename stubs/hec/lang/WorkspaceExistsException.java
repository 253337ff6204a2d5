// Stand-in for the outside class hec.lang.WorkspaceExistsException: the members the project calls.
package hec.lang;

public class WorkspaceExistsException extends java.lang.Exception
{
	public WorkspaceExistsException(String message)
	{
		super(message);
	}
}
