package hec.script;

/** A change to a script (its action code) in a workspace, posted to the other clients through the login server. */
public class ScriptAction implements java.io.Serializable
{
	/**
	 * Both fields are fixed at construction.
	 */
	private final int _action;
	private final String _workspacePath;

	public ScriptAction(int action, java.lang.String workspacePath)
	{
		_action = action;
		_workspacePath = workspacePath;
	}
}
