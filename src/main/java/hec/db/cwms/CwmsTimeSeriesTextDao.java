package hec.db.cwms;

import hec.data.ITimeSeriesDescription;
import hec.data.timeSeriesText.RegularTextTimeSeriesRow;
import hec.data.timeSeriesText.StandardTextCatalog;
import hec.data.timeSeriesText.StandardTextId;
import hec.data.timeSeriesText.StandardTextValue;
import hec.data.timeSeriesText.TextTimeSeries;
import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.StatelessDao;

import java.sql.Connection;
import java.time.Instant;
import java.util.Date;

import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

/**
 *
 * A database access object for CWMS time series text.
 *
 */
public interface CwmsTimeSeriesTextDao extends StatelessDao {


    /**
     * Write a collection of textual time series.
     *
     * @param conn a connection
     * @param tts text time series to write
     * @param store_all Indicates for current time series to store whether to write all values or
     *                  just to write non-standard values.
     * @param overwriteExisting Indicates for whether to overwrite existing standard values.
     *
     * @throws DbIoException Default exception on errors
     *
     * @deprecated use {@link #storeTimeSeriesText(DataAccessKey, mil.army.usace.hec.data.timeseries.TextTimeSeries, boolean)} instead
     */
    @Deprecated(forRemoval=true)
    void storeTimeSeriesText(
        Connection conn,
        TextTimeSeries<RegularTextTimeSeriesRow> tts,
        boolean store_all,
        boolean overwriteExisting
    )
        throws DbIoException;


    /**
     * Write a collection of textual time series.
     *
     * @param key data access key
     * @param tts text time series to write
     * @param overwriteExisting Indicates for whether to overwrite existing standard values.
     *
     * @throws DbIoException Default exception on errors
     */
    void storeTimeSeriesText(
        DataAccessKey key,
        mil.army.usace.hec.data.timeseries.TextTimeSeries tts,
        boolean overwriteExisting
    ) throws DbIoException;


    /**
     * Retrieve time series text from the database for the given time window or index. To determine whether the index
     * or time window is being retrieved pass -1 for the unused retrieval parameters.
     *
     * @param conn Database connection
     * @param timeSeriesId Time series identifier
     * @param officeId Office ID
     * @param start Starting time window date (UTC)
     * @param end Ending timestamp date (UTC)
     * @param versionDate Version date (UTC)
     * @param trimMissing Indicates whether to trim missing values.
     * @param startIndex Starting index to retrieve.
     * @param endIndex Ending index to retrieve.
     *
     * @return Returns the retrieved time series text.
     *
     * @throws DbIoException default exception for database errors
     *
     * @deprecated This does not correctly interact with CWMS timeseries text routines
     */
    @Deprecated(forRemoval=true)
    TextTimeSeries<RegularTextTimeSeriesRow> retrieveTimeSeriesText(
        Connection conn,
        ITimeSeriesDescription timeSeriesId,
        String officeId,
        Date start,
        Date end,
        Date versionDate,
        boolean trimMissing,
        Long startIndex,
        Long endIndex
    ) throws DbIoException;


    /**
     * Retrieve time series text from the database for the given time window.
     *
     * @param key data access key
     * @param timeSeriesId TimeSeriesIdentifier of the time series to retrieve
     * @param officeId Office ID
     * @param start Starting time window date, inclusive (UTC)
     * @param end Ending timestamp, exclusive (UTC)
     * @param pinnedTime pinned Version date (UTC)
     *
     * @return Returns the retrieved time series text.
     *
     * @throws DbIoException default exception for database errors
     */
    mil.army.usace.hec.data.timeseries.TextTimeSeries retrieveTimeSeriesText(
        DataAccessKey key,
        TimeSeriesIdentifier timeSeriesId,
        String officeId,
        Instant start,
        Instant end,
        Instant pinnedTime
    ) throws DbIoException;


    /**
     * Retrieve time series text from the database. To determine whether the index or time window is being retrieved
     * pass -1 for the unused retrieval parameters.
     *
     * @param conn Database connection
     * @param timeSeriesId Time series identifier
     * @param officeId Office ID
     * @param start Starting time window date (UTC)
     * @param end Ending timestamp date (UTC)
     * @param versionDate Version date (UTC)
     * @param trimMissing Indicates whether to trim missing values.
     * @param startIndex Starting index to retrieve.
     * @param endIndex Ending index to retrieve.
     *
     * @throws DbIoException default exception for database errors
     *
     * @deprecated This does not correctly interact with CWMS timeseries text routines
     */
    @Deprecated(forRemoval=true)
    void deleteTimeSeriesText(
        Connection conn,
        ITimeSeriesDescription timeSeriesId,
        String officeId,
        Date start,
        Date end,
        Date versionDate,
        boolean trimMissing,
        Long startIndex,
        Long endIndex
    ) throws DbIoException;



    /**
     * Delete time series text from the database for the given time window.
     *
     * @param key data access key
     * @param timeSeriesId Time series identifier
     * @param officeId Office ID
     * @param start Starting time window date (UTC)
     * @param end Ending timestamp date (UTC)
     * @param versionDate Version date (UTC)
     *
     * @throws DbIoException default exception for database errors
     */
    void deleteTimeSeriesText(
        DataAccessKey key,
        TimeSeriesIdentifier timeSeriesId,
        String officeId,
        Instant start,
        Instant end,
        Instant versionDate
    ) throws DbIoException;

    /**
     * Writes standard text with the given metadata to the database.
     *
     * @param key data access key
     * @param standardText the standard text value to write
     * @param overwriteExisting Indicates whether to overwrite existing values.
     *
     * @throws DbIoException default database exception.
     */
    void storeStandardText( DataAccessKey key, StandardTextValue standardText, boolean overwriteExisting )
        throws DbIoException;


    /**
     * Retrieves the standard text for the metadata enclosed in the standard text ref.
     *
     * @param key data access key
     * @param standardTextId the standard text to find
     *
     * @return Returns the standard text value for the standard text ref
     *
     * @throws DbIoException default database exception
     */
    StandardTextValue retrieveStandardText( DataAccessKey key, StandardTextId standardTextId )
        throws DbIoException;


    /**
     * Deletes the standard text with the given metadata from the database.
     *
     * @param key data access key
     * @param dataId the standard text to delete
     * @param deleteAction DeleteAction [D,T,A]
     *
     * @throws DbIoException default database exception
     */
    void deleteStandardText( DataAccessKey key, StandardTextId dataId, DeleteAction deleteAction )
        throws DbIoException;


    /**
     * Retrieves the standard text catalog.
     *
     * @param key data access key
     * @param officeId The office to filter the standard text set
     * @param standardTextId The identifier to filter the standard text set
     *
     * @return Returns the collection of standard text for the office
     *
     * @throws DbIoException default database exception
     */
    StandardTextCatalog retreiveStandardTextCatalog( DataAccessKey key, String officeId, String standardTextId )
        throws DbIoException;
}
