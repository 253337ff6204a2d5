/*
 * Callbacks from a workspace to its client, each with a default that does nothing or returns false
 * or null, so an implementer overrides only the calls it uses.
 */
package hec.client;

public interface WkspCallBack
{
	/**
	 * False by default, meaning the map was not added.
	 */
	default boolean addMap(hec.map.MapIdentifier mapId)
	{
		return false;
	}
	default void dataChanged()
	{
	}
	default java.util.List getDriveList()
	{
		return null;
	}
	default java.util.List getFileList(java.lang.String path, java.lang.String filter)
	{
		return null;
	}
	default java.lang.String getRelativePath(java.lang.String path)
	{
		return null;
	}
	default java.lang.String getTitleName()
	{
		return null;
	}
	default java.lang.String getWorkspacePath()
	{
		return null;
	}
	/**
	 * Does nothing by default.
	 */
	default void managerChanged(int changeType, hec.model.ManagerProxy proxy, java.lang.String model)
	{
	}
	default void mapAdded(hec.map.MapIdentifier mapId)
	{
	}
	default void mapRemoved(hec.map.MapIdentifier mapId)
	{
	}
	default boolean setManagerOrder(java.util.List managerOrderList)
	{
		return false;
	}
	default void userChanged(java.lang.String user, java.lang.String changeType)
	{
	}
}
