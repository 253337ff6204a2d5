package hec.script;

/**
 * An object whose scripts the script editor lists: its kinds of child objects, and the children by
 * kind and name. An object that answers as here has no scriptable children (the client's modes).
 */
public interface ScriptableObject
{
	/**
	 * Null means no child by that name; with these defaults every answer is null.
	 */
	default hec.script.ScriptableObject getScriptableObjectByName(java.lang.String name)
	{
		return null;
	}
	default java.util.Vector getScriptableObjectsForType(java.lang.String typeName)
	{
		return null;
	}
	/** @return the kinds of child objects, null for none */
	default java.util.Vector getScriptableTypes()
	{
		return null;
	}
}
