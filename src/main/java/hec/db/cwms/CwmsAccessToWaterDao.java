/*
 * Declares a single stateless lookup that, for a list of location templates in one office, returns
 * a map from each location template to a time series identifier for the chosen A2WParameter.
 */
package hec.db.cwms;

import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.util.List;
import java.util.Map;

import mil.army.usace.hec.metadata.location.LocationTemplate;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public interface CwmsAccessToWaterDao extends StatelessDao {
    Map<LocationTemplate, TimeSeriesIdentifier> retrieveAccessToWaterTimeSeriesIds(
            DataAccessKey key, String officeId, List<LocationTemplate> list, A2WParameter parameter)
            throws DbIoException;
}
