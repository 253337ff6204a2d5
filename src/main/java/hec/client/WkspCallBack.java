package hec.client;

public interface WkspCallBack
{
	default boolean addMap(hec.map.MapIdentifier a0)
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
	default java.util.List getFileList(java.lang.String a0, java.lang.String a1)
	{
		return null;
	}
	default java.lang.String getRelativePath(java.lang.String a0)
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
	default void managerChanged(int a0, hec.model.ManagerProxy a1, java.lang.String a2)
	{
	}
	default void mapAdded(hec.map.MapIdentifier a0)
	{
	}
	default void mapRemoved(hec.map.MapIdentifier a0)
	{
	}
	default boolean setManagerOrder(java.util.List a0)
	{
		return false;
	}
	default void userChanged(java.lang.String a0, java.lang.String a1)
	{
	}
}
