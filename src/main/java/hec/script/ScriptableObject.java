package hec.script;

public interface ScriptableObject
{
	default hec.script.ScriptableObject getScriptableObjectByName(java.lang.String a0)
	{
		return null;
	}
	default java.util.Vector getScriptableObjectsForType(java.lang.String a0)
	{
		return null;
	}
	default java.util.Vector getScriptableTypes()
	{
		return null;
	}
}
