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
	default java.lang.String cleanDSSFileName(java.lang.String fileName) throws java.rmi.RemoteException
	{
		return null;
	}
	default void clearSevereError() throws java.rmi.RemoteException
	{
	}
	default void closeAndClear() throws java.rmi.RemoteException
	{
	}
	default void close(java.lang.String fileName) throws java.rmi.RemoteException
	{
	}
	default java.lang.String defaultDSSFileName() throws java.rmi.RemoteException
	{
		return null;
	}
	default boolean doesDSSFileExist(java.lang.String fileName) throws java.rmi.RemoteException
	{
		return false;
	}
	default boolean fileAccessible(java.lang.String fileName) throws java.rmi.RemoteException
	{
		return false;
	}
	default boolean fileOpened(java.lang.String fileName) throws java.rmi.RemoteException
	{
		return false;
	}
	default java.lang.String[] getCollectionList(hec.io.DSSIdentifier dssId) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getCondensedCatalog(java.lang.String fileName) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector getGriddedData(hec.io.DSSIdentifier dssId) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.lang.String getPathType(hec.io.DSSIdentifier dssId) throws java.rmi.RemoteException
	{
		int type = recordType(dssId.getFileName(), dssId.getDSSPath());
		return type >= 100 && type < 200 ? "TimeSeries" : type >= 200 && type < 300 ? "PairedData" : type == 0 ? "" : "Other";
	}
	default java.lang.String[] getPathnameList(hec.io.DSSIdentifier dssId, boolean forceUpdate) throws java.rmi.RemoteException
	{
		return dss(dssId.getFileName()).getPathnameList(forceUpdate).toArray(new String[0]);
	}
	default int getTSRecordInfo(hec.io.DSSIdentifier dssId, hec.heclib.util.HecTime start, hec.heclib.util.HecTime end, hec.heclib.util.stringContainer units, hec.heclib.util.stringContainer type) throws java.rmi.RemoteException
	{
		return 0;
	}
	/** Sets start and end to the first and last times of the identifier's time series; false when the file holds none. */
	default boolean getTimeSeriesExtents(hec.io.DSSIdentifier dssId, hec.heclib.util.HecTime start, hec.heclib.util.HecTime end) throws java.rmi.RemoteException
	{
		hec.io.TimeSeriesContainer tsc = new hec.io.TimeSeriesContainer();
		if (dss(dssId.getFileName()).readTimeSeries(dssId.getDSSPath(), hec.heclib.util.HecTime.UNDEFINED_TIME, hec.heclib.util.HecTime.UNDEFINED_TIME, tsc, false) != 0)
		{
			return false;
		}
		start.set(tsc.times[0]);
		end.set(tsc.times[tsc.numberValues - 1]);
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
	default java.lang.String nextTimeSeriesPathname(java.lang.String fileName, java.lang.String pathname) throws java.rmi.RemoteException
	{
		return null;
	}
	default int numberRecords(java.lang.String fileName) throws java.rmi.RemoteException
	{
		return 0;
	}
	default boolean recordExists(java.lang.String fileName, java.lang.String pathname) throws java.rmi.RemoteException
	{
		return dss(fileName).recordExists(pathname);
	}
	default java.util.Map recordTypes(java.lang.String fileName, java.lang.String[] pathnames) throws java.rmi.RemoteException
	{
		java.util.Map<String, Integer> types = new java.util.HashMap<String, Integer>();
		for (String pathname : pathnames)
		{
			types.put(pathname, recordType(fileName, pathname));
		}
		return types;
	}
	default int recordType(java.lang.String fileName, java.lang.String pathname) throws java.rmi.RemoteException
	{
		return dss(fileName).recordType(pathname);
	}
	default java.util.List recordsUpdated(java.lang.String fileName, long startTime) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector searchDSSCatalog(hec.io.DSSIdentifier dssId, java.lang.String scanString) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector searchDSSPaths(hec.io.DSSIdentifier dssId, java.lang.String scanString) throws java.rmi.RemoteException
	{
		return null;
	}
	default java.util.Vector searchDSSPaths(hec.io.DSSIdentifier dssId, java.lang.String aPart, java.lang.String bPart, java.lang.String cPart, java.lang.String dPart, java.lang.String ePart, java.lang.String fPart) throws java.rmi.RemoteException
	{
		return null;
	}
	default int setDSSFileName(java.lang.String fileName, boolean fileMustExist) throws java.rmi.RemoteException
	{
		return 0;
	}
	default int setDSSFileName(java.lang.String fileName, boolean fileMustExist, int version) throws java.rmi.RemoteException
	{
		return 0;
	}
	default void setDefaultDSSFileName(java.lang.String fileName) throws java.rmi.RemoteException
	{
	}
	default void setForceNewCatalog(java.lang.String fileName, boolean forceNewCatalog) throws java.rmi.RemoteException
	{
	}
	default void setMessageLevel(int level) throws java.rmi.RemoteException
	{
	}
	default void setUnit(int unit) throws java.rmi.RemoteException
	{
	}
	default boolean writeAccess(java.lang.String fileName) throws java.rmi.RemoteException
	{
		return false;
	}
	default int zinqir(java.lang.String fileName, java.lang.String parameter) throws java.rmi.RemoteException
	{
		return 0;
	}
	default hec.csinterface.ResultZinqir zinqir(java.lang.String fileName, java.lang.String parameter, hec.heclib.util.stringContainer alpha, int[] number) throws java.rmi.RemoteException
	{
		return null;
	}
	default hec.csinterface.ResultZquery zquery(java.lang.String parameter, hec.heclib.util.stringContainer alpha, int[] number) throws java.rmi.RemoteException
	{
		return null;
	}
	default void zset(java.lang.String parameter, java.lang.String alpha, int number) throws java.rmi.RemoteException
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
	default int write(hec.io.DataContainer dataContainer) throws java.rmi.RemoteException
	{
		hec.heclib.dss.DssDataManager manager = new hec.heclib.dss.DssDataManager();
		manager.setDSSFileName(dataContainer.fileName);
		int status = manager.writeData(dataContainer);
		manager.close();
		return status;
	}
	/**
	 * Reads the time series named by the identifier within its time window (all of it without one).
	 * @return its times and values, or null if the file holds no such time series
	 */
	default hec.io.DSSArrayContainer read(hec.io.DSSIdentifier dssId) throws java.rmi.RemoteException, java.io.FileNotFoundException
	{
		if (!new java.io.File(dssId.getFileName()).exists())
		{
			throw new java.io.FileNotFoundException(dssId.getFileName());
		}
		hec.io.TimeSeriesContainer tsc = new hec.io.TimeSeriesContainer();
		int start = dssId.getStartTime() == null ? hec.heclib.util.HecTime.UNDEFINED_TIME : dssId.getStartTime().value();
		int end = dssId.getEndTime() == null ? hec.heclib.util.HecTime.UNDEFINED_TIME : dssId.getEndTime().value();
		if (dss(dssId.getFileName()).readTimeSeries(dssId.getDSSPath(), start, end, tsc, false) == -1)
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
	default int write(hec.io.DSSIdentifier dssId, double[] values, int numberValues, boolean replaceMissing, boolean storeFlags) throws java.rmi.RemoteException
	{
		int interval = hec.heclib.dss.HecTimeSeriesBase.getIntervalFromEPart(new hec.heclib.dss.DSSPathname(dssId.getDSSPath()).ePart());
		if (dssId.getStartTime() == null || interval <= 0)
		{
			return -1;
		}
		hec.io.TimeSeriesContainer tsc = new hec.io.TimeSeriesContainer();
		tsc.fullName = dssId.getDSSPath();
		tsc.fileName = dssId.getFileName();
		tsc.units = dssId.getUnits() == null ? "" : dssId.getUnits();
		tsc.type = dssId.getType() == null ? "" : dssId.getType();
		tsc.interval = interval;
		tsc.values = java.util.Arrays.copyOf(values, numberValues);
		tsc.times = new int[numberValues];
		for (int i = 0; i < numberValues; i++)
		{
			tsc.times[i] = dssId.getStartTime().value() + i * interval;
		}
		tsc.numberValues = numberValues;
		return write(tsc);
	}
}
