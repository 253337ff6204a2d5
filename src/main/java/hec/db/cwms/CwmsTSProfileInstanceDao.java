package hec.db.cwms;

import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.time.Instant;
import java.util.List;

import mil.army.usace.hec.data.timeseries.VersionDate;
import mil.army.usace.hec.data.timeseries.profile.TimeSeriesProfile;
import mil.army.usace.hec.data.timeseries.profile.TimeSeriesProfileInstance;
import mil.army.usace.hec.data.timeseries.profile.TimeSeriesProfileInstanceRef;
import mil.army.usace.hec.metadata.DataSetException;
import mil.army.usace.hec.metadata.location.LocationTemplate;

/**
 * Provides read and write access to the CWMS database time series profile instance interface.
 */
public interface CwmsTSProfileInstanceDao extends StatelessDao
{
	/**
	 * Retrieves a TimeSeriesProfileInstance from the database.
	 * @param dataAccess Defines the connection to the data store.
	 * @param officeId Office ID the user belongs to. If null/empty it will use the users office ID.
	 * @return Instance of TimeSeriesProfileInstance object if found in the system, else null.
	 */
	TimeSeriesProfileInstance retrieveTimeSeriesProfileInstance(DataAccessKey dataAccess, String officeId, String locationId, String tsProfileId, String instancePart,
																List<String> units, VersionDate versionDate, boolean maxVersion,
																String maskForFirstInstance, boolean numberOfValues, boolean includeParser, Instant firstInstanceDate, Instant lastInstancedate, boolean includeOrphans,
																boolean endYear) throws DbIoException, DataSetException;

	/**
	 * Lists references to profile instances, not full instances, that match the location and
	 * profile masks. Use retrieveTimeSeriesProfileInstance when the data itself is needed.
	 */
	List<TimeSeriesProfileInstanceRef> retrieveTimeSeriesProfileInstances(DataAccessKey dataAccess, String officeId, String maskForLocationId,
			String maskForProfileId, String tsProfileId) throws DbIoException;

	/**
	 * Store the Time Series Profile instance.
	 * @param dataAccess Defines the connection to the data store.
	 * @param officeId Office ID the user belongs to.
	 * @param timeSeriesProfile The profile being stored.
	 * @param locationTemplate Template of the location the profile belongs to.
	 * @param overwrite if true, the instance will be overwritten if it exists
	 */
	void storeTimeSeriesProfileInstance(DataAccessKey dataAccess, String officeId,
			TimeSeriesProfile timeSeriesProfile,
			LocationTemplate locationTemplate,
			String currentProfileId,
			String deleteNonoverlappingValuesVersionDate,
			Instant profileInstancesWithData,
			boolean overwrite) throws DbIoException;

	/**
	 * Delete the Time Series Profile instance from the database.
	 * @param dataAccess Defines the connection to the data store.
	 * @param officeId Office ID the user belongs to. If null/empty it will use the users office ID.
	 * @param locationId Location ID the profile is associated with.
	 * @param profileId Profile ID the profile and instances are associated with.
	 * @param versionDate Version date of the profile data.
	 * @param startDateTime Date and Time to start getting data
	 * @param endDateTime Date and Time to stop getting data. Inclusive
	 * @param cascadeDelete If true, all related data records will be removed from the database.
	 */
	void deleteTimeSeriesProfileInstance(DataAccessKey dataAccess, String officeId, String locationId, String profileId, String versionDate,
			Instant startDateTime, Instant endDateTime, boolean cascadeDelete) throws DbIoException;
}
