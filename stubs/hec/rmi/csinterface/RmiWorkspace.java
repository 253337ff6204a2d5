// Stand-in for the outside class hec.rmi.csinterface.RmiWorkspace: the members the project calls.
package hec.rmi.csinterface;

public interface RmiWorkspace extends java.rmi.Remote
{
	default void addCallBack(hec.rmi.csinterface.RmiWkspCallBack a0) throws java.rmi.RemoteException
	{
	}
	default void addManager(java.lang.String a0, hec.model.ManagerProxy a1) throws java.rmi.RemoteException
	{
	}
	default void addMap(java.lang.String a0, hec.map.MapIdentifier a1) throws java.rmi.RemoteException
	{
	}
	default void closeWorkspace(java.lang.String a0) throws java.rmi.RemoteException
	{
	}
	default boolean copyFile(java.lang.String a0, hec.io.Identifier a1, hec.io.Identifier a2) throws java.rmi.RemoteException
	{
		return false;
	}
	default hec.model.AltItem copyModelAltTo(java.lang.String a0, java.lang.String a1, java.lang.String a2, hec.model.AltItem a3, java.lang.String a4) throws java.rmi.RemoteException
	{
		return null;
	}
	default boolean deleteFile(java.lang.String a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
		return false;
	}
	default boolean exec(java.lang.String a0) throws java.rmi.RemoteException
	{
		return false;
	}
	default hec.util.ExportResults export(hec.model.WkspExportOptions a0) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.rmi.csinterface.RmiWorkspace getChildWorkspace(java.lang.String a0) throws java.rmi.RemoteException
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
	default java.lang.String getProperty(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String getRelativePath(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getRemoteFileIDList(java.lang.String a0, java.lang.String a1, java.lang.String a2) throws java.rmi.RemoteException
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
	default boolean isFullPath(java.lang.String a0) throws java.rmi.RemoteException
	{
		return false;
	}
	default java.lang.String lnSeparator() throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String makeAbsolutePath(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.io.Identifier newFile(java.lang.String a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.rmi.csinterface.RmiWorkspace newWorkspace(hec.io.Identifier a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.io.Identifier openFile(java.lang.String a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.rmi.csinterface.RmiWorkspace openWorkspace(hec.io.Identifier a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return null;
	}
	default void removeCallBack(hec.rmi.csinterface.RmiWkspCallBack a0) throws java.rmi.RemoteException
	{
	}
	default boolean removeManager(java.lang.String a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
		return false;
	}
	default void removeMap(java.lang.String a0, hec.map.MapIdentifier a1) throws java.rmi.RemoteException
	{
	}
	default boolean renameManager(java.lang.String a0, java.lang.String a1, java.lang.String a2, int a3, hec.io.Identifier a4) throws java.rmi.RemoteException
	{
		return false;
	}
	default void saveWorkspace(java.lang.String a0) throws java.rmi.RemoteException
	{
	}
	default boolean setCoordSys(java.lang.String a0, hec.map.transform.CoordinateInfo a1) throws java.rmi.RemoteException
	{
		return false;
	}
	default void setDescription(java.lang.String a0, java.lang.String a1) throws java.rmi.RemoteException
	{
	}
	default boolean setExtents(java.lang.String a0, hec.map.WorldRect a1) throws java.rmi.RemoteException
	{
		return false;
	}
	default boolean setGrowToExtents(java.lang.String a0, boolean a1) throws java.rmi.RemoteException
	{
		return false;
	}
	default void setIconQualityInformation(java.lang.String a0) throws java.rmi.RemoteException
	{
	}
	default void setIdentifier(java.lang.String a0, hec.io.Identifier a1) throws java.rmi.RemoteException
	{
	}
	default boolean setManagerOrder(java.lang.String a0, java.util.List a1) throws java.rmi.RemoteException
	{
		return false;
	}
	default java.lang.Object setManagersModifiedTime(java.lang.String a0, hec.io.Identifier a1, long a2) throws java.rmi.RemoteException
	{
		return null;
	}
	default void setManagers(java.lang.String a0, hec.model.ManagerProxyList a1) throws java.rmi.RemoteException
	{
	}
	default void setMaps(java.lang.String a0, java.util.Vector a1) throws java.rmi.RemoteException
	{
	}
}
