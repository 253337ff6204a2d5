// Stand-in for the outside class hec.csinterface.DSSManager: the members the project calls.
package hec.csinterface;

public class DSSManager
{
	public java.util.Vector DssFileManagerStatus() throws java.rmi.RemoteException
	{
		return null;
	}
	public java.util.Vector allSevereErrorMessages() throws java.rmi.RemoteException
	{
		return null;
	}
	public boolean checkForSevereError() throws java.rmi.RemoteException
	{
		return false;
	}
	public java.lang.String cleanDSSFileName(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public void clearSevereError() throws java.rmi.RemoteException
	{
	}
	public void closeAndClear() throws java.rmi.RemoteException
	{
	}
	public void close(java.lang.String a0) throws java.rmi.RemoteException
	{
	}
	public java.lang.String defaultDSSFileName() throws java.rmi.RemoteException
	{
		return null;
	}
	public boolean doesDSSFileExist(java.lang.String a0) throws java.rmi.RemoteException
	{
		return false;
	}
	public boolean fileAccessible(java.lang.String a0) throws java.rmi.RemoteException
	{
		return false;
	}
	public boolean fileOpened(java.lang.String a0) throws java.rmi.RemoteException
	{
		return false;
	}
	public java.lang.String[] getCollectionList(hec.io.DSSIdentifier a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.util.Vector getCondensedCatalog(java.lang.String a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.util.Vector getGriddedData(hec.io.DSSIdentifier a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.String getPathType(hec.io.DSSIdentifier a0) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.String[] getPathnameList(hec.io.DSSIdentifier a0, boolean a1) throws java.rmi.RemoteException
	{
		return null;
	}
	public int getTSRecordInfo(hec.io.DSSIdentifier a0, hec.heclib.util.HecTime a1, hec.heclib.util.HecTime a2, hec.heclib.util.stringContainer a3, hec.heclib.util.stringContainer a4) throws java.rmi.RemoteException
	{
		return 0;
	}
	public boolean getTimeSeriesExtents(hec.io.DSSIdentifier a0, hec.heclib.util.HecTime a1, hec.heclib.util.HecTime a2) throws java.rmi.RemoteException
	{
		return false;
	}
	public boolean isAlive() throws java.rmi.RemoteException
	{
		return false;
	}
	public hec.heclib.dss.DSSErrorMessage lastSevereErrorMessage() throws java.rmi.RemoteException
	{
		return null;
	}
	public java.lang.String nextTimeSeriesPathname(java.lang.String a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return null;
	}
	public int numberRecords(java.lang.String a0) throws java.rmi.RemoteException
	{
		return 0;
	}
	public boolean recordExists(java.lang.String a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return false;
	}
	public java.util.Map recordTypes(java.lang.String a0, java.lang.String[] a1) throws java.rmi.RemoteException
	{
		return null;
	}
	public int recordType(java.lang.String a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return 0;
	}
	public java.util.List recordsUpdated(java.lang.String a0, long a1) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.util.Vector searchDSSCatalog(hec.io.DSSIdentifier a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.util.Vector searchDSSPaths(hec.io.DSSIdentifier a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return null;
	}
	public java.util.Vector searchDSSPaths(hec.io.DSSIdentifier a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, java.lang.String a4, java.lang.String a5, java.lang.String a6) throws java.rmi.RemoteException
	{
		return null;
	}
	public int setDSSFileName(java.lang.String a0, boolean a1) throws java.rmi.RemoteException
	{
		return 0;
	}
	public int setDSSFileName(java.lang.String a0, boolean a1, int a2) throws java.rmi.RemoteException
	{
		return 0;
	}
	public void setDefaultDSSFileName(java.lang.String a0) throws java.rmi.RemoteException
	{
	}
	public void setForceNewCatalog(java.lang.String a0, boolean a1) throws java.rmi.RemoteException
	{
	}
	public void setMessageLevel(int a0) throws java.rmi.RemoteException
	{
	}
	public void setUnit(int a0) throws java.rmi.RemoteException
	{
	}
	public boolean writeAccess(java.lang.String a0) throws java.rmi.RemoteException
	{
		return false;
	}
	public int zinqir(java.lang.String a0, java.lang.String a1) throws java.rmi.RemoteException
	{
		return 0;
	}
	public hec.csinterface.ResultZinqir zinqir(java.lang.String a0, java.lang.String a1, hec.heclib.util.stringContainer a2, int[] a3) throws java.rmi.RemoteException
	{
		return null;
	}
	public hec.csinterface.ResultZquery zquery(java.lang.String a0, hec.heclib.util.stringContainer a1, int[] a2) throws java.rmi.RemoteException
	{
		return null;
	}
	public void zset(java.lang.String a0, java.lang.String a1, int a2) throws java.rmi.RemoteException
	{
	}
	/** Reads a file kept as a record (an image, a script) from the record store. */
	public hec.io.DssFileContainer readFileData(hec.io.DSSIdentifier dssId) throws java.rmi.RemoteException
	{
		hec.heclib.dss.DssDataManager dss = new hec.heclib.dss.DssDataManager();
		dss.setDSSFileName(dssId.getFileName());
		hec.io.DssFileContainer container = new hec.io.DssFileContainer();
		return dss.readRecord(dssId.getDSSPath(), container) == 0 ? container : null;
	}
}
