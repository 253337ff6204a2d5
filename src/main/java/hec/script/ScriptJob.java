package hec.script;

import hec.model.SchedulableJob;

/**
 * A scheduled run of a script file: the script's path and name, and the user, password and
 * workspace it runs for.
 */
public class ScriptJob extends SchedulableJob
{
	private String _scriptPath;
	private String _scriptName;
	private String _user;
	/**
	 * Transient, so the password is not serialized with the job and a deserialized job has it
	 * null; this class gives no getter for it.
	 */
	private transient String _password;
	private String _workspacePath;

	public ScriptJob()
	{
	}
	public ScriptJob(String name)
	{
		super(name);
	}
	public String getScriptPath()
	{
		return _scriptPath;
	}
	public void setScriptPath(String scriptPath)
	{
		_scriptPath = scriptPath;
	}
	public String getScriptName()
	{
		return _scriptName;
	}
	public void setScriptName(String scriptName)
	{
		_scriptName = scriptName;
	}
	public String getUser()
	{
		return _user;
	}
	public void setUser(String user)
	{
		_user = user;
	}
	public void setPassword(String password)
	{
		_password = password;
	}
	public String getWorkspacePath()
	{
		return _workspacePath;
	}
	public void setWorkspacePath(String workspacePath)
	{
		_workspacePath = workspacePath;
	}
	/**
	 * Besides the base checks, a job needs a script path.
	 */
	public boolean isValid()
	{
		return super.isValid() && _scriptPath != null;
	}
}
