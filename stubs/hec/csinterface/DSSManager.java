// Stand-in for the outside remote interface hec.csinterface.DSSManager (the server's record-store manager): the members the project calls; the catalog, record-type and file-record calls work on the record store where it runs.
package hec.csinterface;

public interface DSSManager extends java.rmi.Remote
{
	default java.util.Vector DssFileManagerStatus() throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector allSevereErrorMessages() throws java.rmi.RemoteException
	{
		return null;
	}
	default boolean checkForSevereError() throws java.rmi.RemoteException
	{
		return false;
	}
	default java.lang.String cleanDSSFileName(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	default void clearSevereError() throws java.rmi.RemoteException
	{
	}
	default void closeAndClear() throws java.rmi.RemoteException
	{
	}
	default void close(java.lang.String a0) throws java.rmi.RemoteException
	{
	}
	default java.lang.String defaultDSSFileName() throws java.rmi.RemoteException
	{
		return null;
	}
	default boolean doesDSSFileExist(java.lang.String a0) throws java.rmi.RemoteException
	{
		return false;
	}
	default boolean fileAccessible(java.lang.String a0) throws java.rmi.RemoteException
	{
		return false;
	}
	default boolean fileOpened(java.lang.String a0) throws java.rmi.RemoteException
	{
		return false;
	}
	default java.lang.String[] getCollectionList(hec.io.DSSIdentifier a0) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getCondensedCatalog(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getGriddedData(hec.io.DSSIdentifier a0) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String getPathType(hec.io.DSSIdentifier a0) throws java.rmi.RemoteException
	{
		int type = recordType(a0.getFileName(), a0.getDSSPath());
		return type >= 100 && type < 200 ? "TimeSeries" : type >= 200 && type < 300 ? "PairedData" : type == 0 ? "" : "Other";
	}
	default java.lang.String[] getPathnameList(hec.io.DSSIdentifier a0, boolean a1) throws java.rmi.RemoteException
	{
		return dss(a0.getFileName()).getPathnameList(a1).toArray(new String[0]);
	}
	default int getTSRecordInfo(hec.io.DSSIdentifier a0, hec.heclib.util.HecTime a1, hec.heclib.util.HecTime a2, hec.heclib.util.stringContainer a3, hec.heclib.util.stringContainer a4) throws java.rmi.RemoteException
	{
		return 0;
	}
	default boolean getTimeSeriesExtents(hec.io.DSSIdentifier a0, hec.heclib.util.HecTime a1, hec.heclib.util.HecTime a2) throws java.rmi.RemoteException
	{
		return false;
	}
	default boolean isAlive() throws java.rmi.RemoteException
	{
		return false;
	}
	default hec.heclib.dss.DSSErrorMessage lastSevereErrorMessage() throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String nextTimeSeriesPathname(java.lang.String a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return null;
	}
	default int numberRecords(java.lang.String a0) throws java.rmi.RemoteException
	{
		return 0;
	}
	default boolean recordExists(java.lang.String a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return dss(a0).recordExists(a1);
	}
	default java.util.Map recordTypes(java.lang.String a0, java.lang.String[] a1) throws java.rmi.RemoteException
	{
		java.util.Map<String, Integer> types = new java.util.HashMap<String, Integer>();
		for (String pathname : a1)
		{
			types.put(pathname, recordType(a0, pathname));
		}
		return types;
	}
	default int recordType(java.lang.String a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return dss(a0).recordType(a1);
	}
	default java.util.List recordsUpdated(java.lang.String a0, long a1) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector searchDSSCatalog(hec.io.DSSIdentifier a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector searchDSSPaths(hec.io.DSSIdentifier a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector searchDSSPaths(hec.io.DSSIdentifier a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, java.lang.String a4, java.lang.String a5, java.lang.String a6) throws java.rmi.RemoteException
	{
		return null;
	}
	default int setDSSFileName(java.lang.String a0, boolean a1) throws java.rmi.RemoteException
	{
		return 0;
	}
	default int setDSSFileName(java.lang.String a0, boolean a1, int a2) throws java.rmi.RemoteException
	{
		return 0;
	}
	default void setDefaultDSSFileName(java.lang.String a0) throws java.rmi.RemoteException
	{
	}
	default void setForceNewCatalog(java.lang.String a0, boolean a1) throws java.rmi.RemoteException
	{
	}
	default void setMessageLevel(int a0) throws java.rmi.RemoteException
	{
	}
	default void setUnit(int a0) throws java.rmi.RemoteException
	{
	}
	default boolean writeAccess(java.lang.String a0) throws java.rmi.RemoteException
	{
		return false;
	}
	default int zinqir(java.lang.String a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return 0;
	}
	default hec.csinterface.ResultZinqir zinqir(java.lang.String a0, java.lang.String a1, hec.heclib.util.stringContainer a2, int[] a3) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.csinterface.ResultZquery zquery(java.lang.String a0, hec.heclib.util.stringContainer a1, int[] a2) throws java.rmi.RemoteException
	{
		return null;
	}
	default void zset(java.lang.String a0, java.lang.String a1, int a2) throws java.rmi.RemoteException
	{
	}
	/** Reads a file kept as a record (an image, a script) from the record store. */
	default hec.io.DssFileContainer readFileData(hec.io.DSSIdentifier dssId) throws java.rmi.RemoteException
	{
		hec.heclib.dss.DssDataManager dss = new hec.heclib.dss.DssDataManager();
		dss.setDSSFileName(dssId.getFileName());
		hec.io.DssFileContainer container = new hec.io.DssFileContainer();
		return dss.readRecord(dssId.getDSSPath(), container) == 0 ? container : null;
	}
	/** The record store of the named file (the server's files are local here). */
	private static hec.heclib.dss.DssDataManager dss(String fileName)
	{
		hec.heclib.dss.DssDataManager dss = new hec.heclib.dss.DssDataManager();
		dss.setDSSFileName(fileName);
		return dss;
	}
	/** Writes the container to its DSS file under its pathname; 0 when written. */
	default int write(hec.io.DataContainer a0) throws java.rmi.RemoteException
	{
		hec.heclib.dss.DssDataManager manager = new hec.heclib.dss.DssDataManager();
		manager.setDSSFileName(a0.fileName);
		int status = manager.writeData(a0);
		manager.close();
		return status;
	}
}
