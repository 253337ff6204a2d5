package hec.script;

/** A script and its identifier, as the script editor copies them to the clipboard. */
public class ScriptIdentifierData
{
	private final ScriptIdentifier _scriptId;
	private final Script _script;

	public ScriptIdentifierData(hec.script.ScriptIdentifier scriptId, hec.script.Script script)
	{
		_scriptId = scriptId;
		_script = script;
	}
	/**
	 * Typed Object, though it always returns the ScriptIdentifier given to the constructor.
	 */
	public java.lang.Object getScriptIdentifier()
	{
		return _scriptId;
	}
	public hec.script.Script getScript()
	{
		return _script;
	}
}
