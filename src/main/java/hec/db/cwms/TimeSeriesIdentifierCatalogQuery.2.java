/*
 * Describes the catalog query that lists time series identifiers, and turns one result row back
 * into a TimeSeriesIdentifier. getTimeSeriesIdentifierCatalogTemplate builds a template over seven
 * fixed columns, sorted by base location, identifier and interval offset, with only the identifier
 * column shown. convertToIdentifier takes a row as a list of strings in that same column order and
 * reads each field by an index constant, so COLUMNS and the index constants must stay in step. The
 * class holds no state and cannot be instantiated.
 */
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

public final class TimeSeriesIdentifierCatalogQuery
{

	public static final String LOCAL_REGULAR_TIMEZONE = "lrts_timezone";
	/**
	 * Position of cwms_ts_id in COLUMNS and in each row passed to convertToIdentifier.
	 */
	public static final int TIMESERIES_ID_IDX = 2;
	/**
	 * Position of lrts_timezone in COLUMNS and in each row.
	 */
	public static final int LOCAL_REGULAR_TIMEZONE_IDX = 4;
	
	public static final int USER_PRIVILEGE_RW = 6;

	private static final String CATALOG = "cwms_cat.cat_ts_desc";
    private static final String OFFICE_ID = "db_office_id";
    private static final String BASE_LOCATION_ID = "base_location_id";
    private static final String TIMESERIES_ID = "cwms_ts_id";
    private static final String INTERVAL_UTC_OFFSET = "interval_utc_offset";
	private static final String ACTIVE_FLAG = "ts_active_flag";
    private static final String USER_PRIVILEGES = "user_privileges";
    
    private static final String TIMESERIES_ID_HEADER = "Time Series ID";

    /**
     * Row positions of the other read columns; each must match that column's place in COLUMNS
     * (office 0, interval offset 3, active flag 5, privileges 6).
     */
    private static final int OFFICE_ID_IDX = 0;
    /**
     * Privilege used when a row's user_privileges entry is null.
     */
    private static final int USER_PRIVILEGE_R = 2;
    private static final int INTERVAL_UTC_OFFSET_IDX = 3;
    private static final int ACTIVE_FLAG_IDX = 5;
	private static final int USER_PRIVILEGES_IDX = 6;

	/**
	 * This order defines the row layout that convertToIdentifier expects: seven entries, index 0
	 * to 6.
	 */
	private static final String[] COLUMNS =
	{
		 OFFICE_ID
		 , BASE_LOCATION_ID
		 , TIMESERIES_ID
		 , INTERVAL_UTC_OFFSET
		 , LOCAL_REGULAR_TIMEZONE
		 , ACTIVE_FLAG
		 , USER_PRIVILEGES
	};

	/**
	 * Headers for the first three columns; only the third has a label.
	 */
	private static final String[] COLUMN_HEADERS =
	{
		""
		, ""
		, TIMESERIES_ID_HEADER
	};

	private static final String[] ORDER_BY_STRING_ARRAY =
	{
		BASE_LOCATION_ID
		, TIMESERIES_ID
		, INTERVAL_UTC_OFFSET
	};

	private static final OrderBy ORDER_BY = new OrderBy(ORDER_BY_STRING_ARRAY);

	/**
	 * One flag per entry in COLUMNS; only the time series id at index 2 is shown.
	 */
	private static final boolean[] VISIBLE_COLUMNS =
	{
		false
		, false
		, true
		, false
		, false
		, false
		, false
	};

	private TimeSeriesIdentifierCatalogQuery()
	{
		throw new AssertionError("Utility class");
	}

    public static CatalogTemplate getTimeSeriesIdentifierCatalogTemplate()
    {
        try
        {
            // CatalogTemplate's constructor declares SQLException, which is rethrown unchecked so
            // callers need not handle it.
            return new CatalogTemplate(CATALOG, COLUMNS, COLUMN_HEADERS,
                    VISIBLE_COLUMNS, false, null, ORDER_BY);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Error producing TimeSeriesIdentifier catalog template", e);
        }
    }

    public static TimeSeriesIdentifier convertToIdentifier(List<String> object)
            throws DataSetIllegalArgumentException
    {
        // A row must hold exactly one value per column, so a longer row is rejected as well as a
        // shorter one.
        if (object.size() != COLUMNS.length)
        {
            throw new DataSetIllegalArgumentException("Not enough column metadata to build a valid TimeSeriesIdentifier");
        }
  
        String officeId 		= object.get(OFFICE_ID_IDX);
        String strDesc 			= object.get(TIMESERIES_ID_IDX);
        String strMinUtcIntervalOffset 		= object.get(INTERVAL_UTC_OFFSET_IDX);
        String strActive 		= object.get(ACTIVE_FLAG_IDX);
		String strUserPrivileges = object.get(USER_PRIVILEGES_IDX);
 
		// The offset arrives as text in minutes and may be decimal; it is rounded to whole
		// minutes, e.g. "15.4" becomes 15. A null or non-numeric string throws from
		// Double.parseDouble.
		int minUtcIntervalOffset = (int) Math.round(Double.parseDouble(strMinUtcIntervalOffset));
		int secUtcIntervalOffset = minUtcIntervalOffset; // initially set to intervalOffset, where min is an UNDEFINED_TIME_MINUTES
		// Only a defined offset is scaled, e.g. 15 minutes becomes 900 seconds; the undefined
		// marker passes through unchanged so IntervalOffset.fromSeconds still receives it.
		if(IntervalOffset.isDefined(minUtcIntervalOffset))
		{
			secUtcIntervalOffset = minUtcIntervalOffset * 60; // intervalOffset is given in min, but TimeSeriesIdentifier requires sec
		}

		IntervalOffset intervalOfset 		= IntervalOffset.fromSeconds(secUtcIntervalOffset);

		String rtsTimeZoneName = object.get(LOCAL_REGULAR_TIMEZONE_IDX);
		ZoneId zoneId = OracleTypeMap.toZoneId(rtsTimeZoneName, strDesc);

        // Boolean.parseBoolean gives true only for "true" in any letter case; null or any other
        // text gives false.
        boolean active = Boolean.parseBoolean(strActive);
		
		int privilege = USER_PRIVILEGE_R; // 2
		// A null entry keeps the read privilege 2; a non-null string that is not an integer throws
		// NumberFormatException.
		if(strUserPrivileges != null){
			privilege = Integer.parseInt(strUserPrivileges);
		}

        return TimeSeriesIdentifierFactory.from(new OfficeId(officeId), strDesc, intervalOfset, zoneId, active, privilege);
    }
}
