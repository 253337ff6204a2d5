/*
 * Declares stateless operations on specified levels, location levels and location level
 * indicators. It also has queries that turn a set of level references into time series over a
 * window. Location levels are listed by LocationTemplate, and indicators are grouped in maps from
 * ILocationLevelRef to indicator lists. The Date-based series queries return DataSetTx and are
 * deprecated. The Instant-based ones return TimeSeries.
 */
package hec.db.cwms;

import hec.data.level.ILocationLevel;
import hec.data.level.ILocationLevelIndicator;
import hec.data.level.ILocationLevelRef;
import hec.data.level.ISpecifiedLevel;
import hec.data.location.LocationTemplate;
import hec.data.tx.DataSetTx;
import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.time.Instant;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mil.army.usace.hec.data.timeseries.TimeSeries;
import mil.army.usace.hec.metadata.Interval;

public interface CwmsLevelDao extends StatelessDao {
    /**
     * Specified levels are read per office in the given unitSystem.
     */
    List<ISpecifiedLevel> retrieveSpecifiedLevelList(DataAccessKey key, String office, String unitSystem)
            throws DbIoException;

    void storeSpecifiedLevelList(DataAccessKey key, List<ISpecifiedLevel> specifiedLevels) throws DbIoException;

    void deleteSpecifiedLevel(DataAccessKey key, ISpecifiedLevel specifiedLevel) throws DbIoException;

    List<ILocationLevel> retrieveLocationLevelList(DataAccessKey key, LocationTemplate selector) throws DbIoException;

    void storeLocationLevel(DataAccessKey key, ILocationLevel ll) throws DbIoException;

    void storeLocationLevels(DataAccessKey key, List<ILocationLevel> lls) throws DbIoException;

    /**
     * Takes an ILocationLevel as the query and returns the stored level it identifies.
     */
    ILocationLevel retrieveLocationLevel(DataAccessKey key, ILocationLevel ll) throws DbIoException;

    void deleteLocationLevel(DataAccessKey key, ILocationLevel locationLevel) throws DbIoException;

    /**
     * Renames from one reference to another and takes no level values. renameSpecifiedLevel below
     * passes full ISpecifiedLevel objects instead.
     */
    void renameLocationLevel(DataAccessKey key, ILocationLevelRef oldLevel, ILocationLevelRef newLevel)
            throws DbIoException;

    void renameSpecifiedLevel(DataAccessKey key, ISpecifiedLevel oldLevel, ISpecifiedLevel newLevel)
            throws DbIoException;

    /**
     * Store and delete both take the same map shape, keyed by level reference with that level's
     * indicators as the value.
     */
    void deleteLocationLevelIndicators(DataAccessKey key, Map<ILocationLevelRef, List<ILocationLevelIndicator>> lis)
            throws DbIoException;

    void storeLocationLevelIndicators(DataAccessKey key, Map<ILocationLevelRef, List<ILocationLevelIndicator>> lis)
            throws DbIoException;

    /**
     * The key parameter is named dbConfig here but has the same DataAccessKey type as elsewhere.
     */
    Map<ILocationLevelRef, List<ILocationLevelIndicator>> retrieveLocationLevelIndicators(DataAccessKey dbConfig,
                                                                                          LocationTemplate selector)
            throws DbIoException;

    /**
     * Deprecated Date-based form with no time zone argument. The next overload adds tzId as a
     * String.
     */
    @Deprecated
    Map<ILocationLevelRef, DataSetTx> retrieveLocationLevelsAsTimeSeries(DataAccessKey dbConfig, Set<ILocationLevelRef> levels,
                                                                         Date startTime, Date endTime) throws DbIoException;

    @Deprecated
    Map<ILocationLevelRef, DataSetTx> retrieveLocationLevelsAsTimeSeries(DataAccessKey key,
                                                                         Set<ILocationLevelRef> levels, Date startTime, Date endTime, String tzId)
            throws DbIoException;

    /**
     * Instant-based replacement that returns TimeSeries and takes an explicit Interval. The next
     * overload omits the Interval.
     */
    Map<ILocationLevelRef, TimeSeries> retrieveLocationLevelsAsTimeSeries(DataAccessKey key,
                                                                          Set<ILocationLevelRef> levels, Instant startTime, Instant endTime,
                                                                          Interval interval) throws DbIoException;

    Map<ILocationLevelRef, TimeSeries> retrieveLocationLevelsAsTimeSeries(DataAccessKey key,
                                                                          Set<ILocationLevelRef> levels, Instant startTime, Instant endTime)
            throws DbIoException;
}
