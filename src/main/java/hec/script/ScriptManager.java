package hec.script;

public interface ScriptManager
{
	default void addConfigChangeListener(hec.script.AbstractScriptEditor a0)
	{
	}
	default java.lang.String checkLockedBy(java.lang.String a0)
	{
		return null;
	}
	default void close()
	{
	}
	default boolean deleteScript(hec.script.ScriptIdentifier a0)
	{
		return false;
	}
	default boolean deleteScript(hec.script.ScriptIdentifier a0, boolean a1, boolean a2)
	{
		return false;
	}
	default java.util.Hashtable getCache()
	{
		return null;
	}
	default hec.io.Identifier getIdFromScriptId(hec.script.ScriptIdentifier a0)
	{
		return null;
	}
	default java.lang.String getPathFromTreePath(java.lang.String a0)
	{
		return null;
	}
	default java.util.Vector getScriptIdsForObject(java.lang.String a0)
	{
		return null;
	}
	default hec.script.Script getScript(hec.script.ScriptIdentifier a0)
	{
		return null;
	}
	default boolean isUniqueScriptName(java.lang.String a0)
	{
		return false;
	}
	default boolean isUniqueScriptName(java.lang.String a0, java.util.Hashtable a1)
	{
		return false;
	}
	default boolean lockScriptFile(boolean a0, java.lang.String a1)
	{
		return false;
	}
	default void reloadScript(hec.script.ScriptIdentifier a0)
	{
	}
	default void removeConfigChangeListener(hec.script.AbstractScriptEditor a0)
	{
	}
	default boolean saveScript(hec.script.ScriptIdentifier a0, hec.script.Script a1)
	{
		return false;
	}
}
