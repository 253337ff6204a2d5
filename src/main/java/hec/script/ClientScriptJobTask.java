package hec.script;

public class ClientScriptJobTask extends hec.model.JobTask
{
	public ClientScriptJobTask(hec.script.ScriptJob a0)
	{
	}
	public ClientScriptJobTask()
	{
	}
}
