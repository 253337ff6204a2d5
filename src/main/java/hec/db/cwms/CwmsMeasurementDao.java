/*
 * Declares stateless operations on measurements. They can be read for one location either as a
 * NavigableMap by MeasurementRef or grouped by Instant within a window, and the date range is
 * available per location. Measurements are stored as a set and deleted singly or by window.
 */
package hec.db.cwms;

import hec.data.location.LocationTemplate;
import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;

import mil.army.usace.hec.metadata.TimeWindow;
import mil.army.usace.hec.metadata.measurement.Measurement;
import mil.army.usace.hec.metadata.measurement.MeasurementRef;

public interface CwmsMeasurementDao extends StatelessDao {

    /**
     * Result is ordered by MeasurementRef, with one Measurement per reference.
     */
    NavigableMap<MeasurementRef, Measurement> retrieveMeasurementMap(DataAccessKey key, LocationTemplate selector,
                                                                     String units) throws DbIoException;

    /**
     * Values are lists, so a single Instant key can hold several measurements.
     */
    NavigableMap<Instant, List<Measurement>> retrieveMeasurementMap(DataAccessKey key, LocationTemplate selector,
                                                                    Instant start, Instant end, String units) throws DbIoException;

    Map<LocationTemplate, TimeWindow> retrieveMeasurementDateRangeMap(DataAccessKey key, String units) throws DbIoException;

    void storeMeasurementSet(DataAccessKey key, Set<Measurement> measurements) throws DbIoException;

    /**
     * Returns a boolean result, unlike deleteMeasurements, which returns nothing.
     */
    boolean deleteMeasurement(DataAccessKey key, Measurement measurement) throws DbIoException;

    void deleteMeasurements(DataAccessKey key, LocationTemplate selector, Instant start, Instant end) throws DbIoException;

    boolean isUsingNewMeasurementSchema(DataAccessKey databaseKey) throws DbIoException;
}
