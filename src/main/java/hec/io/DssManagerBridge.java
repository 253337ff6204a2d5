package hec.io;

/**
 * Record-store access handed to code that reads and writes time series: the record type of a
 * pathname, a series read, a series written with its store methods.
 */
public interface DssManagerBridge
{
	int recordType(String file, String pathname);

	TimeSeriesContainer readTS(DSSIdentifier dssId, boolean readFlag);

	/**
	 * Takes one store method for regular series and one for irregular series.
	 */
	int writeTS(TimeSeriesContainer timeSeriesContainer, int regularStoreMethod, int irregularStoreMethod);
}
