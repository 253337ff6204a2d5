package hec.db.cwms;

import hec.data.meta.CatalogTemplate;
import hec.data.meta.OrderBy;

import java.sql.SQLException;
import java.time.ZoneId;
import java.util.List;

import mil.army.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.army.usace.hec.metadata.IntervalOffset;
import mil.army.usace.hec.metadata.OfficeId;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;

import usace.cwms.db.dao.util.OracleTypeMap;

/**
 * Column names, array indexes and headers here must stay aligned: convertToIdentifier reads values
 * by the positions of COLUMNS.
 */
public final class TimeSeriesIdentifierCatalogQuery {

    /**
     * Local regular time series time zone column name
     */
    public static final String LOCAL_REGULAR_TIMEZONE = "lrts_timezone";

    /** Catalog name */
    private static final String CATALOG = "cwms_cat.cat_ts_desc";

    /** Office id parameter name */
    private static final String OFFICE_ID = "db_office_id";

    /** Location id parameter name */
    private static final String BASE_LOCATION_ID = "base_location_id";

    /** Time series string parameter name */
    private static final String TIMESERIES_ID = "cwms_ts_id";

    /** Interval Utc Offset parameter name */
    private static final String INTERVAL_UTC_OFFSET = "interval_utc_offset";

    /** Active flag parameter name */
    private static final String ACTIVE_FLAG = "ts_active_flag";

    /** Caller user's privileges */
    private static final String USER_PRIVILEGES = "user_privileges";

    /** Time series column header */
    private static final String TIMESERIES_ID_HEADER = "Time Series ID";

    /**
     * Column array for the time series catalog
     */
    private static final String[] COLUMNS = {
        OFFICE_ID, BASE_LOCATION_ID, TIMESERIES_ID, INTERVAL_UTC_OFFSET, LOCAL_REGULAR_TIMEZONE,
        ACTIVE_FLAG, USER_PRIVILEGES};

    /**
     * Array of column headers to display
     */
    private static final String[] COLUMN_HEADERS = {"", "", TIMESERIES_ID_HEADER};

    /** Office id column array index */
    private static final int OFFICE_ID_IDX           = 0;
    /** Time series column array index */
    public static final int TIMESERIES_ID_IDX        = 2;
    /** Interval Utc Offset column array index */
    private static final int INTERVAL_UTC_OFFSET_IDX = 3;
    /** Time Zone column array index */
    public static final int LOCAL_REGULAR_TIMEZONE_IDX = 4;
    /** Active flag column array index */
    private static final int ACTIVE_FLAG_IDX         = 5;

    /** Privileges column array index */
    private static final int USER_PRIVILEGES_IDX     = 6;

    /** Read write privilege value */
    public static final int USER_PRIVILEGE_RW        = 6;

    /** Read only privilege value */
    private static final int USER_PRIVILEGE_R        = 2;

    /** Order by statement, used to sort alphabetically */
    private static final String[] ORDER_BY_STRING_ARRAY = {BASE_LOCATION_ID, TIMESERIES_ID, INTERVAL_UTC_OFFSET};

    /**
     * Sorts by location, then series ID, then offset, so IDs that differ only by offset stay
     * adjacent.
     */
    private static final OrderBy ORDER_BY = new OrderBy(ORDER_BY_STRING_ARRAY);
    /**
     * Visible columns to display
     */
    private static final boolean[] VISIBLE_COLUMNS = {false, false, true, false, false, false, false};

    private TimeSeriesIdentifierCatalogQuery() {
        throw new AssertionError("Utility class");
    }

    /**
     * Returns a catalog template for the time series identifier catalog.
     *
     * @return Returns the catalog template for the time series identifier catalog.
     */
    public static CatalogTemplate getTimeSeriesIdentifierCatalogTemplate() {
        try {
            // CatalogTemplate declares SQLException even though no query runs here, so it is
            // rethrown unchecked to keep callers free of it.
            return new CatalogTemplate( CATALOG, COLUMNS, COLUMN_HEADERS, VISIBLE_COLUMNS, false, null, ORDER_BY );
        } catch (SQLException e) {
            throw new IllegalStateException("Error producing TimeSeriesIdentifier catalog template", e);
        }
    }

    /**
     * Converts a row of catalog column data into a TimeSeriesIdentifier object.
     *
     * @param tsData Columnar time series identifier data.
     * @return Returns the time series identifier corresponding to the tsData.
     * @throws DataSetIllegalArgumentException Collection of columns count mismatches
     * the number of columns in the query.
     */
    public static TimeSeriesIdentifier convertToIdentifier(final List<String> tsData)
            throws DataSetIllegalArgumentException {
        // Every index below assumes the row has exactly the COLUMNS order and count; an extra
        // column is rejected just like a missing one.
        if (tsData.size() != COLUMNS.length) {
            throw new DataSetIllegalArgumentException("Not enough column metadata to build a valid TimeSeriesIdentifier");
        }

        String officeIdStr = tsData.get(OFFICE_ID_IDX);
        String tsStr = tsData.get(TIMESERIES_ID_IDX);
        String intervalUtcOffsetStr = tsData.get(INTERVAL_UTC_OFFSET_IDX);
        String activeFlagStr = tsData.get(ACTIVE_FLAG_IDX);
        String userPrivilegesStr = tsData.get(USER_PRIVILEGES_IDX);
        // The catalog returns the offset as a decimal string, so it is parsed as a double and
        // rounded; a blank or null value throws NumberFormatException rather than
        // DataSetIllegalArgumentException.
        int intervalUtcOffset = (int) Math.round(Double.parseDouble(intervalUtcOffsetStr));

        // The catalog reports a defined offset in minutes
        int secIntervalUtcOfset = intervalUtcOffset;
        // Only a defined offset is scaled from minutes to seconds, e.g. 30 becomes 1800; an
        // undefined marker value passes through unchanged so fromSeconds still sees it as
        // undefined.
        if (IntervalOffset.isDefined(intervalUtcOffset)) {
            secIntervalUtcOfset = intervalUtcOffset * 60;
        }

        IntervalOffset intervalOfset = IntervalOffset.fromSeconds(secIntervalUtcOfset);

        // The series ID is passed along with the zone name, so the zone lookup can refer to the
        // series it belongs to.
        ZoneId zoneId = OracleTypeMap.toZoneId(tsData.get(LOCAL_REGULAR_TIMEZONE_IDX), tsStr);
        // Anything other than "true" in any letter case, including null, is read as inactive.
        var active = Boolean.parseBoolean(activeFlagStr);
        // A null privileges column falls back to read-only, so rows without privilege data never
        // grant write access.
        int userPrivileges = USER_PRIVILEGE_R;

        if (userPrivilegesStr!= null) {
            userPrivileges = Integer.parseInt(userPrivilegesStr);
        }
        return TimeSeriesIdentifierFactory.from(new OfficeId(officeIdStr), tsStr, intervalOfset, zoneId, active, userPrivileges);
    }

}
