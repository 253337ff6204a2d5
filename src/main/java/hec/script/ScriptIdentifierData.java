package hec.script;

public class ScriptIdentifierData
{
	public ScriptIdentifierData(hec.script.ScriptIdentifier a0, hec.script.Script a1)
	{
	}
	public ScriptIdentifierData()
	{
	}
	public java.lang.Object getScriptIdentifier()
	{
		return null;
	}
	public hec.script.Script getScript()
	{
		return null;
	}
}
