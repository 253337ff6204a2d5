package hec.db.cwms;

import hec.data.TimeWindow;
import hec.data.TimeWindowMap;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.StatelessDao;
import hec.db.TimeSeriesDao;

import java.sql.Timestamp;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Optional;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import mil.army.usace.hec.data.timeseries.TimeSeries;
import mil.army.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.army.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesExtent;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

/**
 * Provides read and write access to the CWMS database time series interface,
 * along with utility methods.
 */
public interface CwmsTimeSeriesDao extends StatelessDao
{
    /**
     * Protection modes for deleting values, passed to deleteValues. This is a separate type from
     * TimeSeriesDao.OverrideProtection, which only the deprecated deleteTimeSeriesValues accepts,
     * so the two cannot be swapped.
     */
    enum OverrideProtection
    {
        /**
         * Each constant carries a one-letter code: "T", "F" or "E". Callers that need the code
         * rely on toString, not name(), so changing these letters changes what is produced
         * wherever toString is used.
         */
        True("T"), False("F"), Error("E");

        /**
         * Enum constructors are implicitly private, so the modifier only restates what the
         * language already enforces.
         */
        private OverrideProtection(String toStringVal)
        {
            // Stores the one-letter code that toString hands back.
            _toStringVal = toStringVal;
        }

        /**
         * Overrides Enum.toString, which would otherwise return the constant name such as "True".
         * String concatenation and String.valueOf therefore give the code instead.
         */
        @Override
        public String toString()
        {
            // Returns "T", "F" or "E". Use name() or valueOf() when the constant name is needed,
            // because valueOf("T") fails.
            return _toStringVal;
        }

        /**
         * Fixed at construction and never reassigned, so each constant's code stays constant for
         * the life of the program.
         */
        private final String _toStringVal;
    }

    /**
     * Interface fields are implicitly public static final. This value of 10 is shared by every
     * implementation and caller, and an implementation may return something else from
     * getNumberOfThreads.
     */
    int DEFAULT_THREAD_COUNT = 10;
    /**
     * Property key whose name refers to the connection pool size. It is only a key string; this
     * interface neither reads the property nor ties it to DEFAULT_THREAD_COUNT.
     */
    String CONNECTION_POOL_SIZE = "connection.pool.size";

    /**
     * Retrieves the template value represented by templateId, hather than a deep copy of the data.
     *
     * @param key         data access to perform the request upon.
     * @param templateIds templates to retrieve.
     * @return Map with the template and data from data store. Will return null if no templates were found.
     * @throws DbIoException Error retrieving data from the database
     * @deprecated use {@link #retrieveTimeSeries(DataAccessKey, List)}
     */
    @Deprecated
    Map<DataSetTxTemplate, DataSetTx> retrieveDataSetTxMap(DataAccessKey key, List<DataSetTxTemplate> templateIds) throws DbIoException;

    /**
     * Convenience access to retrieves the template value represented by templateId hather than a deep copy of the data.
     *
     * @param key                data access to perform the request upon.
     * @param templateIds        templates to retrieve.
     * @param includeValues      Indicate if values should be retrieved.
     * @param includeNotes       Indicate if notes should be retrieved.
     * @param includeQuality     Indicate if quality flags should be retrieved.
     * @param includeDeleted     Indicate if deleted and rejected values should be retrieved.
     * @param versionDate        Version date to filter values that match this version. If null, all values will be included regardless of version.
     * @param trimMissingAtStart Can suppress missing values at the start of a time series that are currently stored in the database without available values.
     * @return Map with the template and data from data store. Will return null if no templates were found.
     * @throws DbIoException Error retrieving data from the database
     * @deprecated use {@link #retrieveTimeSeries(DataAccessKey, List, boolean, boolean, boolean, boolean, Timestamp, boolean)}
     */
    @Deprecated
    Map<DataSetTxTemplate, DataSetTx> retrieveDataSetTxMap(DataAccessKey key, List<DataSetTxTemplate> templateIds, boolean includeValues, boolean includeNotes, boolean includeQuality, boolean includeDeleted, Timestamp versionDate, boolean trimMissingAtStart) throws DbIoException;

    /**
     * Retrieves the data represented by templateId including values, since a template is uniquely defined a template value is not needed.
     *
     * @param key        data access to perform the request upon.
     * @param templateId Information to retrieve.
     * @return Map with the template and data from data store. Will return null if no templates were found.
     * @throws DbIoException Error retrieving data from the database
     * @deprecated use {@link #retrieveTimeSeries(DataAccessKey, TimeSeriesTemplate, boolean)}
     */
    @Deprecated
    DataSetTx retrieveDataSetTx(DataAccessKey key, DataSetTxTemplate templateId) throws DbIoException;

    /**
     * Retrieves the data represented by templateId including values, since a template is uniquely defined a template value is not needed.
     *
     * @param key           data access to perform the request upon.
     * @param templateId    Information to retrieve.
     * @param includeValues Determines if the values should be retrieved as well.
     * @return Map with the template and data from data store. Will return null if no templates were found.
     * @throws DbIoException Error retrieving data from the database
     * @deprecated use {@link #retrieveTimeSeries(DataAccessKey, TimeSeriesTemplate, boolean)}
     */
    @Deprecated
    DataSetTx retrieveDataSetTx(DataAccessKey key, DataSetTxTemplate templateId, boolean includeValues) throws DbIoException;

    /**
     * Store contents of single data set type to data store.
     *
     * @param key              data access to perform the request upon.
     * @param data             data set to write.
     * @param storeReplaceFlag Determines how the database should deal with preexisting data.
     * @param overrideProtect  Determines if protected values should be overwritten.
     * @throws DbIoException Error saving data to the database.
     * @deprecated use {@link #storeTimeSeries(DataAccessKey, TimeSeries, int, boolean)}
     */
    @Deprecated
    Timestamp storeTimeSeriesData(DataAccessKey key, DataSetTx data, int storeReplaceFlag, boolean overrideProtect) throws DbIoException;

    /**
     * Store contents of one or more data set types to data store.
     *
     * @param key               data access to perform the request upon.
     * @param dataList          List of data sets to write.
     * @param storeReplaceFlags Determines how the database should deal with preexisting data.
     * @param overrideProtect   Determines if protected values should be overwritten.
     * @throws DbIoException Error saving data to the database.
     * @deprecated use {@link #storeTimeSeries(DataAccessKey, List, int, boolean)}
     */
    @Deprecated
    Timestamp storeTimeSeriesDataList(DataAccessKey key, List<DataSetTx> dataList, int storeReplaceFlags, boolean overrideProtect) throws DbIoException;

    /**
     * @param key                data access to perform the request upon.
     * @param templateIds        templates to retrieve.
     * @param includeValues      Indicate if values should be retrieved.
     * @param includeNotes       Indicate if notes should be retrieved.
     * @param includeQuality     Indicate if quality flags should be retrieved.
     * @param includeDeleted     Indicate if deleted and rejected values should be retrieved.
     * @param versionDate        Version date to filter values that match this version. If null, all values will be included regardless of version.
     * @param trimMissingAtStart Can suppress missing values at the start of a time series that are currently stored in the database without available values.
     * @param retrieveLatestVersion determines if dates should be increased to provide the latest
     * @return Map with the template and data from data store. Will return null if no templates were found.
     * @throws DbIoException Error retrieving data from the database
     * @deprecated use {@link #retrieveTimeSeries(DataAccessKey, List, boolean, boolean, boolean, boolean, Timestamp, boolean, boolean)}
     */
    @Deprecated
    Map<DataSetTxTemplate, DataSetTx> retrieveDataSetTxMap(DataAccessKey key, List<DataSetTxTemplate> templateIds, boolean includeValues, boolean includeNotes, boolean includeQuality, boolean includeDeleted, Timestamp versionDate, boolean trimMissingAtStart, boolean retrieveLatestVersion) throws DbIoException;

    /**
     * Separate command to store time series identifiers.
     * Not required to store data
     *
     * @param key            data access to perform the request upon.
     * @param descriptionTx data to be saved to the database.
     * @throws DbIoException error checking to see if the identifier exist or inserting the identifier.
     * @deprecated use {@link #storeTimeSeriesIdentifier(DataAccessKey, TimeSeriesIdentifier)}
     */
    @Deprecated
    void storeTimeSeriesIdentifier(DataAccessKey key, DescriptionTx descriptionTx) throws DbIoException;

    /**
     * @param key            data access to perform the request upon.
     * @param oldDescription Renaming identifier. After call will be updated to reflect changes in the database.
     * @param newDescription New identifier.
     * @throws DbIoException error checking to see if the identifier exist or inserting the identifier.
     * @deprecated use {@link #renameTimeSeriesIdentifier(DataAccessKey, TimeSeriesIdentifier, TimeSeriesIdentifier)}
     */
    @Deprecated
    void renameTimeSeriesIdentifier(DataAccessKey key, DescriptionTx oldDescription, DescriptionTx newDescription) throws DbIoException;

    /**
     * @param key            data access to perform the request upon.
     * @param descriptionTx data to be saved to the database.
     * @throws DbIoException error checking to see if the identifier exist or inserting the identifier.
     * @deprecated use {@link #updateTimeSeriesIdentifier(DataAccessKey, TimeSeriesIdentifier)}
     */
    @Deprecated
    void updateTimeSeriesIdentifier(DataAccessKey key, DescriptionTx descriptionTx) throws DbIoException;

    /**
     * Executes the delete_ts_data stored procedure to remove the entire identifier from the data store.
     * The database determines if it should delete a hard link or all related links.
     *
     * @param key            data access to perform the request upon.
     * @param descriptionTx template of ID to remove.
     * @throws DbIoException error checking to see if the identifier exist or inserting the identifier.
     * @deprecated use {@link #deleteTimeSeriesData(DataAccessKey, TimeSeriesIdentifier)}
     */
    @Deprecated
    void deleteTimeSeriesData(DataAccessKey key, DescriptionTx descriptionTx) throws DbIoException;

    /**
     * Executes the SQL to remove the identifier.
     * Assumes the user knows what they are doing and uses whatever is supplied.
     *
     * @param key            data access to perform the request upon.
     * @param descriptionTx template of ID to remove.
     * @throws DbIoException error checking to see if the identifier exist or inserting the identifier.
     * @deprecated use {@link #deleteTimeSeriesIdentifier(DataAccessKey, TimeSeriesIdentifier)}
     */
    @Deprecated
    void deleteTimeSeriesIdentifier(DataAccessKey key, DescriptionTx descriptionTx) throws DbIoException;

    /**
     * Delete the time series from the database.
     * Cascades the delete of the identifier which in turn deletes the time series
     *
     * @param key            data access to perform the request upon.
     * @param descriptionTx template of ID to remove.
     * @throws DbIoException            error checking to see if the identifier exist or inserting the identifier.
     * @deprecated use {@link #deleteTimeSeriesCascade(DataAccessKey, TimeSeriesIdentifier)}
     */
    @Deprecated
    void deleteTimeSeriesCascade(DataAccessKey key, DescriptionTx descriptionTx) throws DbIoException;

    /**
     * Submits the retrieval of the templated data set for running in a different thread.
     *
     * @param databaseId   The access factory to the database.
     * @param dataSetTxTemplate template of data to retrieve. DataSetTxTemplate allows for easy set up of values, where descriptionTx does not.
     * @return Future with the data from data store.
     * @deprecated use {@link #submitRetrieveTimeSeries(DataAccessFactory, TimeSeriesTemplate)}
     */
    @Deprecated
    Future<DataSetTx> submitRetrieveDataSetTx(DataAccessFactory databaseId, DataSetTxTemplate dataSetTxTemplate);
    /**
     * Submits the retrieval of the templated data set for running in a different thread.
     *
     * @param databaseId   The access factory to the database.
     * @param dataSetTxTemplate template of data to retrieve. DataSetTxTemplate allows for easy set up of values, where descriptionTx does not.
     * @param includeData  if true all accompanying data will be gotten as well
     * @return Future with the data from data store.
     * @deprecated use {@link #submitRetrieveTimeSeries(DataAccessFactory, TimeSeriesTemplate, boolean)}
     */
    @Deprecated
    Future<DataSetTx> submitRetrieveDataSetTx(DataAccessFactory databaseId, DataSetTxTemplate dataSetTxTemplate, boolean includeData);
    /**
     * Submits data set for storage for running in a different thread.
     *
     * @param storeReplaceFlags Determines how the database should deal with preexisting data.
     * @param clobberData       Determines if protected values should be overwritten.
     * @param databaseId        The access factory to the database.
     * @param dataSetTxes          Time series to store.
     * @return Future of submitted job
     * @deprecated use {@link #submitStoreTimeSeries(DataAccessFactory, TimeSeries, int, boolean)}
     */
    @Deprecated
    Future<Timestamp> submitStoreTimeSeriesData(DataAccessFactory databaseId, DataSetTx dataSetTxes, int storeReplaceFlags, boolean clobberData);
    /**
     * Submits data set for storage for running in a different thread.
     *
     * @param storeReplaceFlags Determines how the database should deal with preexisting data.
     * @param clobberData       Determines if protected values should be overwritten.
     * @param databaseId        The access factory to the database.
     * @param dataSetTxes          Multiple time series to store.
     * @return Future of submitted job
     * @deprecated use {@link #submitStoreTimeSeries(DataAccessFactory, List, int, boolean)}
     */
    @Deprecated
    Future<Timestamp> submitStoreTimeSeriesData(DataAccessFactory databaseId, List<DataSetTx> dataSetTxes, int storeReplaceFlags, boolean clobberData);

    /**
     * Removes data from the record at the given time window.
     * @param dbOps Parameter passed to the underlying method.
     * @param officeId Parameter passed to the underlying method.
     * @param idsAndWindows Parameter passed to the underlying method.
     * @param overrideOption Parameter passed to the underlying method.
     * @throws DbIoException Error removing data from the database
     * @throws DbConnectionException  Error connecting to the database
     * @deprecated use {@link #deleteValues(DataAccessFactory, String, Map, OverrideProtection)}
     */
    @Deprecated
    void deleteTimeSeriesValues(DataAccessFactory dbOps, String officeId, Map<DescriptionTx, TimeWindowMap> idsAndWindows, TimeSeriesDao.OverrideProtection overrideOption)
            throws DbIoException, DbConnectionException;

    /**
     * Returns the timewindow the time series represented by descriptionTx.
     * This is the least expensive way to get the time windows.
     * @param key access key
     * @param officeId office id
     * @param descriptionTxMask descriptionTx mask pointing to one or more time series.
     * @return a map of descriptions with a time window.
     * @throws DbIoException Error looking for time series in database
     * @deprecated use {@link #getTimeSeriesExtentMap(DataAccessKey, String, String, TimeWindow)} instead
     */
    @Deprecated
    Map<DescriptionTx, TimeWindow> getTimeRangeMap(DataAccessKey key, String officeId, String descriptionTxMask) throws DbIoException;

    /**
     * Retrieves the templates and data from the database.
     * @param key access key
     * @param templates templates to retrieve.
     * @return Map with the template and data from data store. Will return null if no templates were found.
     * @throws DbIoException Error retrieving data from the database
     */
    Map<TimeSeriesTemplate, TimeSeries> retrieveTimeSeries(DataAccessKey key, List<TimeSeriesTemplate> templates) throws DbIoException;

    /**
     * @param key access key
     * @param templates templates to retrieve.
     * @param includeValues Indicate if values should be retrieved.
     * @return Map with the template and data from data store. Will return null if no templates were found.
     * @throws DbIoException Error retrieving data from the database
     */
    Map<TimeSeriesTemplate, TimeSeries> retrieveTimeSeries(DataAccessKey key, List<TimeSeriesTemplate> templates, boolean includeValues) throws DbIoException;

    /**
     * Lower level access to extended retrieveTimeSeries command.
     * @param key access key
     * @param templates templates to retrieve.
     * @param includeValues Indicate if values should be retrieved.
     * @param includeNotes Indicate if notes should be retrieved.
     * @param includeQuality Indicate if quality flags should be retrieved.
     * @param includeDeleted Indicate if deleted and rejected values should be retrieved.
     * @param versionDate Version date to filter values that match this versionDate. If null, all values will be included regardless of version.
     * @param trimMissingAtStart Can suppress missing values at the start of a time series that are currently stored in the database without available values.
     * @return Map with the template and data from data store. Will return null if no templates were found.
     * @throws DbIoException Error retrieving data from the database
     */
    Map<TimeSeriesTemplate, TimeSeries> retrieveTimeSeries(DataAccessKey key, List<TimeSeriesTemplate> templates, boolean includeValues, boolean includeNotes, boolean includeQuality, boolean includeDeleted, Timestamp versionDate, boolean trimMissingAtStart) throws DbIoException;

    /**
     * Retrieves the data represented by templateId.
     * @param key access key
     * @param template Information to retrieve.
     * @return the requested time series
     * @throws DbIoException Error retrieving data from the database
     */
    TimeSeries retrieveTimeSeries(DataAccessKey key, TimeSeriesTemplate template) throws DbIoException;

    /**
     * Lower level access to extended retrieveTimeSeries command.
     * @param key access key
     * @param template template of time series to retrieve.
     * @param includeData Indicate if values should be retrieved.
     * @return the requested time series
     * @throws DbIoException Error retrieving data from the database
     */
    TimeSeries retrieveTimeSeries(DataAccessKey key, TimeSeriesTemplate template, boolean includeData) throws DbIoException;

    /**
     * Lower level access to extended retrieveTimeSeries command.
     * @param key access key
     * @param template template of time series to retrieve
     * @param includeData Indicate if values should be retrieved.
     * @param beginTime start time to limit retrieved values to
     * @return the requested time series
     * @throws DbIoException Error retrieving data from the database
     */
    TimeSeries retrieveTimeSeries(DataAccessKey key, TimeSeriesTemplate template, boolean includeData, Instant beginTime) throws DbIoException;

    /**
     * Store contents of single time series to data store.
     * For multiple time series, use {@link #storeTimeSeries(DataAccessKey, List, int, boolean)}.
     * @param key access key
     * @param timeSeries time series values to write.
     * @param storeReplaceFlag Determines how the database should deal with preexisting data.
     * @param protectOverrides Determines if protected values should be overwritten.
     * @throws DbIoException Error saving data to the database.
     */
    Timestamp storeTimeSeries(DataAccessKey key, TimeSeries timeSeries, int storeReplaceFlag, boolean protectOverrides) throws DbIoException;

    /**
     * Store contents of multiple data sets to data store.
     * Use this one for multiple time series.
     * @param key access key
     * @param timeSeriesList List of data sets to write.
     * @param storeReplaceFlag Determines how the database should deal with preexisting data.
     * @param protectOverrides Determines if protected values should be overwritten.
     * @throws DbIoException Error saving data to the database.
     */
    Timestamp storeTimeSeries(DataAccessKey key, List<TimeSeries> timeSeriesList, int storeReplaceFlag, boolean protectOverrides) throws DbIoException;

    /**
     * @param key access key
     * @param templates templates to retrieve.
     * @param includeValues Indicate if values should be retrieved.
     * @param includeNotes Indicate if notes should be retrieved.
     * @param includeQuality Indicate if quality flags should be retrieved.
     * @param includeDeleted Indicate if deleted and rejected values should be retrieved.
     * @param versionDate Version date to filter values that match this versionDate. If null, all values will be included regardless of version.
     * @param trimMissingAtStart Can suppress missing values at the start of a time series that are currently stored in the database without available values.
     * @param retrieveLatestVersion If the versionDate is not null and this is true, will retrieve earliest version before versionDate.
     * @return Map with the template and data from data store. Will return null if no templates were found.
     * @throws DbIoException Error retrieving data from the database
     */
    Map<TimeSeriesTemplate, TimeSeries> retrieveTimeSeries(DataAccessKey key, List<TimeSeriesTemplate> templates, boolean includeValues, boolean includeNotes, boolean includeQuality, boolean includeDeleted, Timestamp versionDate, boolean trimMissingAtStart, boolean retrieveLatestVersion) throws DbIoException;

    /**
     * Separate command to store time series identifiers.
     * Not required to store data
     * @param key access key
     * @param identifier time series identifier to be saved to the database.
     * @throws DbIoException error checking to see if the identifier exist or inserting the identifier.
     */
    void storeTimeSeriesIdentifier(DataAccessKey key, TimeSeriesIdentifier identifier) throws DbIoException;

    /**
     * Change the time series identifier.
     * @param key access key
     * @param oldIdentifier existing identifier
     * @param newIdentifier new identifier
     * @throws DbIoException error checking to see if the identifier exist or inserting the identifier.
     */
    void renameTimeSeriesIdentifier(DataAccessKey key, TimeSeriesIdentifier oldIdentifier, TimeSeriesIdentifier newIdentifier) throws DbIoException;

    /**
     * Non-deprecated replacement for the DescriptionTx overload of updateTimeSeriesIdentifier. It
     * throws DbIoException on database failure, like storeTimeSeriesIdentifier.
     */
    void updateTimeSeriesIdentifier(DataAccessKey key, TimeSeriesIdentifier identifier) throws DbIoException;

    /**
     * Executes the delete_ts_data stored procedure to remove the entire identifier from the data store.
     * The database determines if it should delete a hard link or all related links.
     * @param key access key
     * @param identifier identifier of ID to remove.
     * @throws DbIoException error checking to see if the identifier exist or inserting the identifier.
     */
    void deleteTimeSeriesData(DataAccessKey key, TimeSeriesIdentifier identifier) throws DbIoException;

    /**
     * Executes the SQL to remove the identifier.
     * Assumes the user knows what they are doing and uses whatever is supplied.
     * @param key access key
     * @param identifier identifier of ID to remove.
     * @throws DbIoException error checking to see if the identifier exist or inserting the identifier.
     */
    void deleteTimeSeriesIdentifier(DataAccessKey key, TimeSeriesIdentifier identifier) throws DbIoException;

    /**
     * Delete the time series from the database.
     * Cascades the delete of the identifier which in turn deletes the time series
     * @param key access key
     * @param identifier identifier of the time series to delete.
     * @throws DbIoException error checking to see if the identifier exist or inserting the identifier.
     */
    void deleteTimeSeriesCascade(DataAccessKey key, TimeSeriesIdentifier identifier) throws DbIoException;

    /**
     * Asynchronous form of retrieveTimeSeries(key, template). It takes a DataAccessFactory rather
     * than a DataAccessKey, so the work can obtain its own access off the caller's thread.
     * Failures surface through the CompletableFuture, not as a thrown DbIoException.
     */
    CompletableFuture<TimeSeries> submitRetrieveTimeSeries(DataAccessFactory databaseId, TimeSeriesTemplate template);

    /**
     * Submits the retrieval of the time series template for running in a different thread.
     * @param databaseId The access factory to the database.
     * @param template template of times seres to retrieve with.
     * @param includeData if true all accompanying data will be gotten as well
     * @return CompletableFuture with the data from data store.
     */
    CompletableFuture<TimeSeries> submitRetrieveTimeSeries(DataAccessFactory databaseId, TimeSeriesTemplate template, boolean includeData);

    /**
     * Submits the retrieval of the time series template for running in a different thread.
     * @param databaseId The access factory to the database.
     * @param template template of times seres to retrieve with.
     * @param includeData if true all accompanying data will be gotten as well
     * @param beginTime only get data after this time
     * @return CompletableFuture with the data from data store.
     */
    CompletableFuture<TimeSeries> submitRetrieveTimeSeries(DataAccessFactory databaseId, TimeSeriesTemplate template, boolean includeData, Instant beginTime);

    /**
     * Submits data set for storage for running in a different thread.
     * @param databaseId The phrovider to the database.
     * @param timeSeries time series values to write.
     * @param storeReplaceFlag Determines how the database should deal with preexisting data.
     * @param protectOverride Determines if protected values should be overwritten.
     * @return CompletableFuture of submitted job
     */
    CompletableFuture<Timestamp> submitStoreTimeSeries(DataAccessFactory databaseId, TimeSeries timeSeries, int storeReplaceFlag, boolean protectOverride);

    /**
     * Submits data set for storage for running in a different thread.
     * @param databaseId The phrovider to the database.
     * @param timeSeriesList List of data sets to write.
     * @param storeReplaceFlag Determines how the database should deal with preexisting data.
     * @param protectOverride Determines if protected values should be overwritten.
     * @return CompletableFuture of submitted job
     */
    CompletableFuture<Timestamp> submitStoreTimeSeries(DataAccessFactory databaseId, List<TimeSeries> timeSeriesList, int storeReplaceFlag, boolean protectOverride);

    /**
     * Removes data from the record at the given time window.
     * @param dbOps Parameter passed to the underlying method.
     * @param officeId Parameter passed to the underlying method.
     * @param idsAndWindows Parameter passed to the underlying method.
     * @param overrideProtAction Parameter passed to the underlying method.
     * @throws DbIoException Error removing data from the database
     * @throws DbConnectionException  Error connecting to the database
     */
    void deleteValues(DataAccessFactory dbOps, String officeId, Map<TimeSeriesIdentifier, TimeWindowMap> idsAndWindows, OverrideProtection overrideProtAction) throws DbIoException, DbConnectionException;

    /**
     * Removes data from the record at the given time window.
     * @param dbOps Parameter passed to the underlying method.
     * @param officeId Parameter passed to the underlying method.
     * @param idsAndWindows Parameter passed to the underlying method.
     * @param overrideProtAction Parameter passed to the underlying method.
     * @param versionDate version date of time series.  If this is null, all version dates will be deleted.
     * @throws DbIoException Error removing data from the database
     * @throws DbConnectionException  Error connecting to the database
     */
    void deleteValues(DataAccessFactory dbOps, String officeId, Map<TimeSeriesIdentifier, TimeWindowMap> idsAndWindows, OverrideProtection overrideProtAction, Instant versionDate) throws DbIoException, DbConnectionException;

    /**
     * Returns the timewindow the time series represented by identifier.
     * This is the least expensive way to get the time windows.
     * @param key access key
     * @param officeId office ID
     * @param idMask identifier mask or pointing to one or more time series.
     * @return a map of identifiers with a time window.
     * @throws DbIoException Error looking for time series in database
     * @deprecated use {@link #getTimeSeriesExtentMap(DataAccessKey, String, String, TimeWindow)} instead
     */
    @Deprecated
    Map<TimeSeriesIdentifier, TimeWindow> getTimeRange(DataAccessKey key, String officeId, String idMask) throws DbIoException;

    /**
     * Returns the extents represented by the identifier and time window.
     * This is the least expensive way to get the time windows.
     * @param key access key
     * @param officeId office ID
     * @param idMask identifier mask
     * @param timeFilter time window to filter out extents to
     * @return A map of identifiers to their extents.
     * @throws DbIoException Error looking for time series in database
     */
    Map<TimeSeriesIdentifier, NavigableSet<TimeSeriesExtent>> getTimeSeriesExtentMap(DataAccessKey key, String officeId, String idMask, TimeWindow timeFilter) throws DbIoException;

    /**
     * @return the number of threads to use for parallel processing
     */
    int getNumberOfThreads();

    /**
     * Looks up a single identifier within an office. Absence is expressed with Optional, so
     * callers must handle the empty case. DataSetIllegalArgumentException is declared alongside
     * DbIoException, so a malformed identifier string is reported separately from a database
     * failure.
     */
    Optional<TimeSeriesIdentifier> retrieveTimeSeriesIdentifier(DataAccessKey key, String officeId, String identifier) throws DbIoException, DataSetIllegalArgumentException;

    /**
     * Gets the timeSeries extents for all identifiers passed in with a max record count
     * @param key access key
     * @param officeId office ID
     * @param idMask identifier mask
     * @param timeZone time zone to return values in
     * @param maxRecords max records if supported, null otherwise
     * @param includeAllVersions should all versions be included, or only most recent
     * @return time window of values
     * @throws DbIoException error looking for time series in database
     * @deprecated use {@link #getTimeSeriesExtentMap(DataAccessKey, String, String, TimeWindow)} instead
     */
    @Deprecated
    TimeWindow getTimeSeriesExtents(DataAccessKey key, String officeId, String idMask, TimeZone timeZone, Long maxRecords, boolean includeAllVersions) throws DbIoException;
}
