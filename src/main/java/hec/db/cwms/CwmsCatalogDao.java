/*
 * Declares read-only catalog queries for time series, parameters, locations, location kinds,
 * groups, states, counties, time zones and location aliases. Most queries come as overloads that
 * add narrowing arguments such as office, unit system, basin and id masks, parameter, interval,
 * start date or kind mask. The time series and group queries that return the generic Catalog are
 * deprecated. For time series, the non-deprecated forms return typed TimeSeriesIdentifier lists.
 */
package hec.db.cwms;

import hec.data.meta.Catalog;
import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.util.List;

import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public interface CwmsCatalogDao extends StatelessDao {
    /**
     * Deprecated, and returns the untyped Catalog. getTimeSeriesIdentifierCatalog takes the same
     * arguments and returns identifiers instead.
     */
    @Deprecated
    Catalog getTimeSeriesCatalog(DataAccessKey key) throws DbIoException;

    /**
     * startDate is passed as a String, like every filter argument here, so the format is set by
     * whatever consumes it rather than by a typed parameter.
     */
    @Deprecated
    Catalog getTimeSeriesCatalog(DataAccessKey key, String office, String basinMask, String tsIdMask,
                                 String param, String interval, String startDate) throws DbIoException;

    List<TimeSeriesIdentifier> getTimeSeriesIdentifierCatalog(DataAccessKey key) throws DbIoException;

    /**
     * Same filter arguments as the deprecated getTimeSeriesIdentifierCatalog... counterpart above,
     * so callers can switch from one to the other by changing only the return type they expect.
     */
    List<TimeSeriesIdentifier> getTimeSeriesIdentifierCatalog(DataAccessKey key, String office, String basinMask, String tsIdMask,
                                 String param, String interval, String startDate) throws DbIoException;

    Catalog getParameterCatalog(DataAccessKey key) throws DbIoException;

    Catalog getLocationCatalog(DataAccessKey key) throws DbIoException;

    Catalog getLocationCatalog(DataAccessKey key, String office) throws DbIoException;

    /**
     * The getLocation2Catalog overloads mirror the getLocationCatalog overloads argument for
     * argument, adding office, then unitSystem, then kindMask.
     */
    Catalog getLocation2Catalog(DataAccessKey key) throws DbIoException;

    Catalog getLocation2Catalog(DataAccessKey key, String office) throws DbIoException;

    Catalog getLocation2Catalog(DataAccessKey key, String office, String unitSystem) throws DbIoException;

    Catalog getLocation2Catalog(DataAccessKey key, String office, String unitSystem, String kindMask) throws DbIoException;

    Catalog getLocationCatalog(DataAccessKey key, String office, String unitSystem) throws DbIoException;

    Catalog getLocationCatalog(DataAccessKey key, String office, String unitSystem, String kindMask) throws DbIoException;

    /**
     * Filters kinds by office and basin mask and takes no unit system, unlike the location
     * catalogs.
     */
    Catalog getLocationKindCatalog(DataAccessKey key, String office, String basinMask) throws DbIoException;

    /**
     * Deprecated group catalog queries. This interface declares no non-deprecated replacement for
     * them.
     */
    @Deprecated
    Catalog getLocationGroupCatalog(DataAccessKey key) throws DbIoException;

    @Deprecated
    Catalog getLocationGroupCatalog(DataAccessKey key, String office) throws DbIoException;

    @Deprecated
    Catalog getTsGroupCatalog(DataAccessKey key) throws DbIoException;

    @Deprecated
    Catalog getTsGroupCatalog(DataAccessKey key, String office) throws DbIoException;

    Catalog getStateCatalog(DataAccessKey key) throws DbIoException;

    Catalog getCountyCatalog(DataAccessKey key) throws DbIoException;

    Catalog getTimeZoneCatalog(DataAccessKey key) throws DbIoException;

    /**
     * Argument order here is site before office, unlike the other overloads, which put office
     * first.
     */
    Catalog getLocationAliasCatalog(DataAccessKey key, String site, String office) throws DbIoException;
}
