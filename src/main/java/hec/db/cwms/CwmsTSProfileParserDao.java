package hec.db.cwms;

import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.util.List;

import mil.army.usace.hec.data.timeseries.profile.TimeSeriesProfileParser;
import mil.army.usace.hec.data.timeseries.profile.TimeSeriesProfileParserColumnar;
import mil.army.usace.hec.data.timeseries.profile.TimeSeriesProfileParserIndexed;

/**
 * Provides read and write access to the CWMS database time series profile parser interface.
 */
public interface CwmsTSProfileParserDao extends StatelessDao
{
	/**
	 * Retrieves the Time Series Profile Parser object from the given time series Profile ID and Time Series Parser ID
	 * @param dataAccess Defines the connection to the data store.
	 * @param officeId Office ID the user belongs to. If null/empty it will use the users office ID.
	 * @param profileId Profile ID the parser managing profile instances.
	 * @param parserId the Parser ID of the Parser managing the profile instances requested.
	 * @return an Instance of TimeSeriesProfileParser object.
	 */
	TimeSeriesProfileParser retrieveTimeSeriesProfileParser(DataAccessKey dataAccess, String officeId, String profileId, String parserId) throws DbIoException;

	/**
	 * Retrieves the TimeSeriesProfileParsers from the database following the given masks
	 * @param dataAccess Defines the connection to the data store.
	 * @param officeId Office ID of the user. If null/empty it will use the users office ID.
	 * @param profileId ID of the profile the parser is associated with.
	 * @param timeseriesProfileParseMask Mask for the Parser associated with the profile.
	 * @return List of TimeSeriesProfileParsers.
	 */
	List<TimeSeriesProfileParser> catalogTimeSeriesProfileParsers(DataAccessKey dataAccess, String officeId, String profileId, String timeseriesProfileParseMask) throws DbIoException;

	/**
	 * Store the given Time Series Profile Parser to the data store.
	 * @param dataAccess Defines the connection to the data store.
	 * @param parser Parser to store to the data store.
	 * @param overwrite Flag which determines if an existing parser can be overwritten.
	 */
	void storeTimeSeriesProfileParser(DataAccessKey dataAccess, TimeSeriesProfileParserColumnar parser, boolean overwrite) throws DbIoException;
	
	/**
	 * Store the given Time Series Profile Parser to the data store.
	 * @param dataAccess Defines the connection to the data store.
	 * @param parser Parser to store to the data store.
	 * @param overwrite Flag which determines if an existing parser can be overwritten.
	 */
	void storeTimeSeriesProfileParser(DataAccessKey dataAccess, TimeSeriesProfileParserIndexed parser, boolean overwrite) throws DbIoException;

	/**
	 * Delete the Time Series Profile Parser object from the database.
	 * @param dataAccess Defines the connection to the data store.
	 * @param officeId Office ID of the user. If null/empty it will use the users office ID.
	 * @param profileId Profile ID the parser manages the profile data of.
	 * @param parserId Parser ID of the parser to delete.
	 */
	void deleteTimeSeriesProfileParser(DataAccessKey dataAccess, String officeId, String profileId, String parserId) throws DbIoException;
	
	
}
