package hec.db.cwms;

import hec.data.location.LocationTemplate;
import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.util.List;

import mil.army.usace.hec.data.timeseries.profile.TimeSeriesProfile;

/**
 * Provides read and write access to the CWMS database time series profile interface.
 */
public interface CwmsTSProfileDao extends StatelessDao
{
	/**
	 * Retrieves the TimeSeriesProfiles from the database following a mask found in timeSeriesProfileMask
	 * @param dataAccess Defines the connection to the data store.
	 * @param officeId Office ID of the user. If null/empty it will use the users office ID.
	 * @param timeSeriesProfileMask Optional mask for the Parameters.
	 * @return List of TimeSeriesProfiles.
	 */
	List<TimeSeriesProfile> retrieveTimeSeriesProfiles(DataAccessKey dataAccess, String officeId, String timeSeriesProfileMask, String tsProfileIdsWithMask) throws DbIoException;

	/**
	 * Store the Time Series Profile.
	 * @param dataAccess Defines the connection to the data store.
	 * @param timeSeriesProfile Profile to store to the system
	 * @param locationTemplate Template of the location the Time Series Profile belongs to
	 * @param failIfExists Flag which determines if failure to store profile is pass or fail.
	 */
	void storeTimeSeriesProfile(DataAccessKey dataAccess, TimeSeriesProfile timeSeriesProfile, LocationTemplate locationTemplate, boolean failIfExists) throws DbIoException;

	/**
	 * Retrieves the Time Series Profile object from the given time series Profile ID
	 * @param dataAccess Defines the connection to the data store.
	 * @param officeId Office ID of the user. If null/empty it will use the users office ID.
	 * @param timeSeriesProfileId the Time Series Profile ID of the location requested.
	 * @return an Instance of TimeSeriesProfile object.
	 */
	TimeSeriesProfile retrieveTimeSeriesProfile(DataAccessKey dataAccess, String officeId, String timeSeriesProfileId, String location) throws DbIoException;

	/**
	 * Delete the Time Series Profile from the database.
	 * @param dataAccess Defines the connection to the data store.
	 * @param officeId Office ID of the user.
	 * @param timeSeriesProfileId Time Series Profile ID to delete.
	 */
	void deleteTimeSeriesProfile(DataAccessKey dataAccess, String officeId, String timeSeriesProfileId, String cascadeDeleteString) throws DbIoException;
}
