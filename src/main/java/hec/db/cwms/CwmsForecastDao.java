/*
 * Declares stateless operations on forecasts at two levels: specs, found by name, office and
 * designator or filtered by basin and location, and forecast instances or data within a spec. An
 * instance is selected by its ForecastSpec, a forecast start Instant and a maximum version
 * Instant.
 */
package hec.db.cwms;

import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.StatelessDao;

import java.time.Instant;
import java.util.Set;

import mil.army.usace.hec.data.forecast.ForecastData;
import mil.army.usace.hec.metadata.forecast.ForecastInstance;
import mil.army.usace.hec.metadata.forecast.ForecastSpec;

public interface CwmsForecastDao extends StatelessDao {

    /**
     * maxVersions is an int bound passed with the data. createAsLrt is a caller-chosen flag. Both
     * go straight to the implementation.
     */
    void storeForecastData(DataAccessKey dataAccessKey, ForecastData forecastData, int maxVersions, boolean createAsLrt)
            throws DbIoException;

    ForecastData retrieveForecastData(DataAccessKey dataAccessKey, ForecastSpec forecastSpec, Instant forecastStart,
                                      Instant maxVersion) throws DbIoException;

    /**
     * Same as the previous overload plus a trim flag, which the caller sets.
     */
    ForecastData retrieveForecastData(DataAccessKey dataAccessKey, ForecastSpec forecastSpec, Instant forecastStart,
                                      Instant maxVersion, boolean trim) throws DbIoException;

    /**
     * Returns only the ForecastInstance, not its ForecastData, for the same spec, start and
     * version selection.
     */
    ForecastInstance retrieveForecastInstance(DataAccessKey dataAccessKey, ForecastSpec forecastSpec, Instant forecastStart,
                                              Instant maxVersion) throws DbIoException;

    /**
     * maxInstance is a String here, whereas the other instance methods take Instant values.
     */
    Set<ForecastInstance> retrieveForecastInstances(DataAccessKey dataAccessKey, String name, String office,
                                                    String maxInstance) throws DbIoException;

    void deleteForecastInstance(DataAccessKey dataAccessKey, ForecastSpec forecastSpec, Instant forecastStart,
                                Instant maxVersion) throws DbIoException;

    void storeForecastSpec(DataAccessKey dataAccessKey, ForecastSpec forecastSpec) throws DbIoException;

    ForecastSpec retrieveForecastSpec(DataAccessKey dataAccessKey, String name, String office, String designator)
            throws DbIoException;

    Set<ForecastSpec> retrieveForecastSpecs(DataAccessKey dataAccessKey, String name, String office, String basin,
                                            String location, String designator) throws DbIoException;

    /**
     * Deletes by name, office, basin and location with a DeleteAction choosing the method.
     * retrieveForecastSpec selects by designator instead.
     */
    void deleteForecastSpec(DataAccessKey dataAccessKey, String name, String office, String basin, String location,
                            DeleteAction method) throws DbIoException;
}
