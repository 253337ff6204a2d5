package hec.script;

public class ScriptAction
{
	public ScriptAction(int a0, java.lang.String a1)
	{
	}
	public ScriptAction()
	{
	}
}
