// Stand-in for the outside remote interface hec.csinterface.DSSManager (the server's record-store manager): the members the project calls; the catalog, record-type and file-record calls work on the record store where it runs.
package hec.csinterface;

public interface DSSManager extends java.rmi.Remote, BaseDSSManager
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
	/** Sets start and end to the first and last times of the identifier's time series; false when the file holds none. */
	default boolean getTimeSeriesExtents(hec.io.DSSIdentifier a0, hec.heclib.util.HecTime a1, hec.heclib.util.HecTime a2) throws java.rmi.RemoteException
	{
		hec.io.TimeSeriesContainer tsc = new hec.io.TimeSeriesContainer();
		if (dss(a0.getFileName()).readTimeSeries(a0.getDSSPath(), hec.heclib.util.HecTime.UNDEFINED_TIME, hec.heclib.util.HecTime.UNDEFINED_TIME, tsc, false) != 0)
		{
			return false;
		}
		a1.set(tsc.times[0]);
		a2.set(tsc.times[tsc.numberValues - 1]);
		return true;
	}
	default boolean isAlive() throws java.rmi.RemoteException
	{
		return true;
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
	/**
	 * The time series of the identifier within its start and end times (undefined ones leave that end open), null
	 * when the file holds no such time series (FileNotFoundException when there is no such file). The flag (the server's quality read) changes nothing: stored quality
	 * flags always come along.
	 */
	default hec.io.TimeSeriesContainer readTS(hec.io.DSSIdentifier dssId, boolean readFlag) throws java.rmi.RemoteException, java.io.FileNotFoundException
	{
		if (!new java.io.File(dssId.getFileName()).exists())
		{
			throw new java.io.FileNotFoundException(dssId.getFileName());
		}
		hec.io.TimeSeriesContainer tsc = new hec.io.TimeSeriesContainer();
		hec.heclib.util.HecTime start = dssId.getStartTime(), end = dssId.getEndTime();
		int status = dss(dssId.getFileName()).readTimeSeries(dssId.getDSSPath(), start == null ? hec.heclib.util.HecTime.UNDEFINED_TIME : start.value(),
			end == null ? hec.heclib.util.HecTime.UNDEFINED_TIME : end.value(), tsc, false);
		return status == -1 ? null : tsc;
	}
	/** Writes the time series to its DSS file, merged with the stored one by the store methods; 0 when written. */
	default int writeTS(hec.io.TimeSeriesContainer tsc, int regularStoreMethod, int irregularStoreMethod) throws java.rmi.RemoteException
	{
		return dss(tsc.fileName).writeData(tsc, regularStoreMethod, irregularStoreMethod);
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
	/**
	 * Reads the time series named by the identifier within its time window (all of it without one).
	 * @return its times and values, or null if the file holds no such time series
	 */
	default hec.io.DSSArrayContainer read(hec.io.DSSIdentifier a0) throws java.rmi.RemoteException, java.io.FileNotFoundException
	{
		if (!new java.io.File(a0.getFileName()).exists())
		{
			throw new java.io.FileNotFoundException(a0.getFileName());
		}
		hec.io.TimeSeriesContainer tsc = new hec.io.TimeSeriesContainer();
		int start = a0.getStartTime() == null ? hec.heclib.util.HecTime.UNDEFINED_TIME : a0.getStartTime().value();
		int end = a0.getEndTime() == null ? hec.heclib.util.HecTime.UNDEFINED_TIME : a0.getEndTime().value();
		if (dss(a0.getFileName()).readTimeSeries(a0.getDSSPath(), start, end, tsc, false) == -1)
		{
			return null;
		}
		return new hec.io.DSSArrayContainer(tsc);
	}
	/**
	 * Writes number regular values from the start of the identifier's time window, at the interval
	 * of its pathname's E part, with its units and type.
	 * @return 0 when written
	 */
	default int write(hec.io.DSSIdentifier a0, double[] a1, int a2, boolean a3, boolean a4) throws java.rmi.RemoteException
	{
		int interval = hec.heclib.dss.HecTimeSeriesBase.getIntervalFromEPart(new hec.heclib.dss.DSSPathname(a0.getDSSPath()).ePart());
		if (a0.getStartTime() == null || interval <= 0)
		{
			return -1;
		}
		hec.io.TimeSeriesContainer tsc = new hec.io.TimeSeriesContainer();
		tsc.fullName = a0.getDSSPath();
		tsc.fileName = a0.getFileName();
		tsc.units = a0.getUnits() == null ? "" : a0.getUnits();
		tsc.type = a0.getType() == null ? "" : a0.getType();
		tsc.interval = interval;
		tsc.values = java.util.Arrays.copyOf(a1, a2);
		tsc.times = new int[a2];
		for (int i = 0; i < a2; i++)
		{
			tsc.times[i] = a0.getStartTime().value() + i * interval;
		}
		tsc.numberValues = a2;
		return write(tsc);
	}
}
