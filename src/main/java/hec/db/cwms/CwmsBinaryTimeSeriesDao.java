/*
 * Declares store, retrieve and delete for binary time series. A series is addressed by its
 * identifier, units, a start-to-end Instant window and a version Instant.
 */
package hec.db.cwms;

import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.time.Instant;

import mil.army.usace.hec.data.timeseries.BinaryTimeSeries;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public interface CwmsBinaryTimeSeriesDao extends StatelessDao {

    /**
     * The replace flag is the caller's choice about overwriting when stored data already exists.
     */
    void storeBinaryTimeSeries(DataAccessKey key, BinaryTimeSeries binaryTimeSeries, boolean replace) throws DbIoException;

    BinaryTimeSeries retrieveBinaryTimeSeries(DataAccessKey key, TimeSeriesIdentifier binaryTimeSeriesId, String units,
                                              Instant start, Instant end, Instant version) throws DbIoException;

    /**
     * Takes the same selection arguments as retrieval, so a window read with
     * retrieveBinaryTimeSeries can be deleted by passing identical values.
     */
    void deleteBinaryTimeSeries(DataAccessKey key, TimeSeriesIdentifier binaryTimeSeriesId, String units,
                                Instant start, Instant end, Instant version) throws DbIoException;
}
