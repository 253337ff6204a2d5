// Stand-in for the outside class hec.rmi.csinterface.RmiWorkspace: the members the project calls.
package hec.rmi.csinterface;

public interface RmiWorkspace extends java.rmi.Remote
{
	default void addCallBack(hec.rmi.csinterface.RmiWkspCallBack callBack) throws java.rmi.RemoteException
	{
	}
	default void addManager(java.lang.String user, hec.model.ManagerProxy proxy) throws java.rmi.RemoteException
	{
	}
	default void addMap(java.lang.String user, hec.map.MapIdentifier id) throws java.rmi.RemoteException
	{
	}
	default void closeWorkspace(java.lang.String user) throws java.rmi.RemoteException
	{
	}
	default boolean copyFile(java.lang.String user, hec.io.Identifier from, hec.io.Identifier to) throws java.rmi.RemoteException
	{
		return false;
	}
	default hec.model.AltItem copyModelAltTo(java.lang.String model, java.lang.String className, java.lang.String directory, hec.model.AltItem altItem, java.lang.String modelId) throws java.rmi.RemoteException
	{
		return null;
	}
	default boolean deleteFile(java.lang.String user, hec.io.Identifier id) throws java.rmi.RemoteException
	{
		return false;
	}
	default boolean exec(java.lang.String cmd) throws java.rmi.RemoteException
	{
		return false;
	}
	default hec.util.ExportResults export(hec.model.WkspExportOptions options) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.rmi.csinterface.RmiWorkspace getChildWorkspace(java.lang.String model) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.map.transform.CoordinateInfo getCoordSys() throws java.rmi.RemoteException
	{
		return null;
	}
	default long getCurrentTime() throws java.rmi.RemoteException
	{
		return 0;
	}
	default hec.server.RemoteWrapper getDSSFileManager() throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.rmi.csinterface.RmiDataListContainer getDataList() throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String getDescription() throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.map.WorldRect getExtents() throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.csinterface.RmiFileManager getFileManager() throws java.rmi.RemoteException
	{
		return null;
	}
	default int getGmtOffset() throws java.rmi.RemoteException
	{
		return 0;
	}
	default boolean getGrowToExtents() throws java.rmi.RemoteException
	{
		return false;
	}
	default java.lang.String getIconQualityInformation() throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.io.Identifier getIdentifier() throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.List getManagerOrder() throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.model.ManagerProxyList getManagers() throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getMaps() throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String getName() throws java.rmi.RemoteException
	{
		return null;
	}
	default int getNextManagerIndex() throws java.rmi.RemoteException
	{
		return 0;
	}
	default java.lang.String getProperty(java.lang.String key) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String getRelativePath(java.lang.String path) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getRemoteFileIDList(java.lang.String user, java.lang.String directory, java.lang.String extension) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String getTitleName() throws java.rmi.RemoteException
	{
		return null;
	}
	default int getUnitSystem() throws java.rmi.RemoteException
	{
		return 0;
	}
	default java.lang.String getWorkspaceFile() throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String getWorkspacePath() throws java.rmi.RemoteException
	{
		return null;
	}
	default boolean isFullPath(java.lang.String path) throws java.rmi.RemoteException
	{
		return false;
	}
	default java.lang.String lnSeparator() throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String makeAbsolutePath(java.lang.String path) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.io.Identifier newFile(java.lang.String user, hec.io.Identifier id) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.rmi.csinterface.RmiWorkspace newWorkspace(hec.io.Identifier id, java.lang.String directory) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.io.Identifier openFile(java.lang.String user, hec.io.Identifier id) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.rmi.csinterface.RmiWorkspace openWorkspace(hec.io.Identifier id, java.lang.String registry) throws java.rmi.RemoteException
	{
		return null;
	}
	default void removeCallBack(hec.rmi.csinterface.RmiWkspCallBack callBack) throws java.rmi.RemoteException
	{
	}
	default boolean removeManager(java.lang.String user, hec.io.Identifier id) throws java.rmi.RemoteException
	{
		return false;
	}
	default void removeMap(java.lang.String user, hec.map.MapIdentifier id) throws java.rmi.RemoteException
	{
	}
	default boolean renameManager(java.lang.String user, java.lang.String modelName, java.lang.String className, int index, hec.io.Identifier newId) throws java.rmi.RemoteException
	{
		return false;
	}
	default void saveWorkspace(java.lang.String user) throws java.rmi.RemoteException
	{
	}
	default boolean setCoordSys(java.lang.String user, hec.map.transform.CoordinateInfo coordInfo) throws java.rmi.RemoteException
	{
		return false;
	}
	default void setDescription(java.lang.String user, java.lang.String description) throws java.rmi.RemoteException
	{
	}
	default boolean setExtents(java.lang.String user, hec.map.WorldRect extents) throws java.rmi.RemoteException
	{
		return false;
	}
	default boolean setGrowToExtents(java.lang.String user, boolean grow) throws java.rmi.RemoteException
	{
		return false;
	}
	default void setIconQualityInformation(java.lang.String iconQualityInformation) throws java.rmi.RemoteException
	{
	}
	default void setIdentifier(java.lang.String user, hec.io.Identifier id) throws java.rmi.RemoteException
	{
	}
	default boolean setManagerOrder(java.lang.String user, java.util.List managerOrder) throws java.rmi.RemoteException
	{
		return false;
	}
	default java.lang.Object setManagersModifiedTime(java.lang.String user, hec.io.Identifier id, long time) throws java.rmi.RemoteException
	{
		return null;
	}
	default void setManagers(java.lang.String user, hec.model.ManagerProxyList managers) throws java.rmi.RemoteException
	{
	}
	default void setMaps(java.lang.String user, java.util.Vector maps) throws java.rmi.RemoteException
	{
	}
}
