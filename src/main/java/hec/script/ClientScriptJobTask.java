/*
 * Runs a ScriptJob's script file through the shared ScriptEngine and reports its return code as a
 * status string.
 */
package hec.script;

import hec.model.JobTask;

/**
 * Runs a ScriptJob's script file on the client's timer.
 */
public class ClientScriptJobTask extends JobTask
{
	public ClientScriptJobTask(ScriptJob job)
	{
		super(job);
	}
	public ClientScriptJobTask()
	{
	}
	protected String runJob()
	{
		ScriptJob job = (ScriptJob)getJob();
		String path = job.getScriptPath();
		if (path != null && path.startsWith("\"") && path.endsWith("\""))
		{
			// Drops one pair of surrounding double quotes, so "my script.py" becomes my script.py
			// before the file is read.
			path = path.substring(1, path.length() - 1);
		}
		int rv = ScriptEngine.engine().execute(path, job.getUser(), job.getScriptName());
		return rv == 0 ? "Completed" : "Failed (" + rv + ")";
	}
}
