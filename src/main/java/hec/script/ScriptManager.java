/*
 * Declares the script operations that callers use through a ScriptIdentifier, a script path or a
 * mode name. These include lookup, load, save, delete and reload, locking of script files,
 * config-change listeners and a cache.
 */
package hec.script;

import hec.event.ConfigChangeListener;
import hec.io.Identifier;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Finds, loads, saves, deletes and locks the workspace's scripts; ScriptManagerImpl is the
 * implementation that the client workspace creates.
 */
public interface ScriptManager
{
	void addConfigChangeListener(ConfigChangeListener listener);
	String checkLockedBy(String scriptPath);
	void close();
	boolean deleteScript(ScriptIdentifier sid);
	/**
	 * notify and warnUser let a caller choose whether listeners are told and whether the user is
	 * warned during the delete.
	 */
	boolean deleteScript(ScriptIdentifier sid, boolean notify, boolean warnUser);
	Hashtable getCache();
	Identifier getIdFromScriptId(ScriptIdentifier sid);
	String getPathFromTreePath(String treePath);
	Vector getScriptIdsForMode(String moduleName);
	Vector getScriptIdsForObject(String scriptIdPath);
	Script getScript(ScriptIdentifier sid);
	boolean isUniqueScriptName(String name);
	boolean isUniqueScriptName(String name, Hashtable cache);
	/**
	 * acquire chooses between taking and releasing the lock on the file at scriptPath.
	 */
	boolean lockScriptFile(boolean acquire, String scriptPath);
	void reloadScript(ScriptIdentifier sid);
	void removeConfigChangeListener(ConfigChangeListener listener);
	boolean saveScript(ScriptIdentifier sid, Script script);
}
