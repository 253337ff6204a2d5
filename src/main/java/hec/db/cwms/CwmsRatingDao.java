package hec.db.cwms;

import hec.data.DataSetException;
import hec.data.cwmsRating.AbstractRating;
import hec.data.cwmsRating.RatingSet;
import hec.data.cwmsRating.RatingSpec;
import hec.data.cwmsRating.RatingSpecCatalog;
import hec.data.cwmsRating.RatingTemplate;
import hec.data.rating.IRatingExtents;
import hec.data.rating.IRatingSpecCatalog;
import hec.data.rating.IRatingSpecification;
import hec.data.rating.IRatingTemplate;
import hec.data.rating.RatingInput;
import hec.data.rating.RatingOutput;
import hec.data.rating.ReverseRatingInput;
import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.io.InputStream;
import java.sql.SQLException;
import java.time.Instant;
import java.util.Date;
import java.util.List;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.TimeZone;

/**
 * Provides read and write access to the CWMS database rating interface,
 * along with utility methods.
 */
public interface CwmsRatingDao extends StatelessDao
{
    /**
     * Retrieve the Rating Specification Catalog given possible masks for the attributes
     * @param dataAccess Reference to the database interface
     * @param ratingSpecIdMask Rating Specification ID mask.  xxxx.Stage;Flow.Linear.Production. Any part of the id is maskable if one is included, e.g. Flow;.
     * @param umDate Cut off date that the user wants the catalog to be current as of.  Important because ratings can be updated on the server side, and old ratings deactivated.   If null, will return most recent catalog data.
     * @throws DbIoException Database exception occurred
     * @throws DataSetException Parsing text exception occurred
     * @return IRatingSpecCatalog interface
     * @deprecated Use the cwmsRating version or replace with {@link RatingSpecCatalog}
     */
    @Deprecated
    IRatingSpecCatalog retrieveRatingSpecificationCatalog(DataAccessKey dataAccess, String ratingSpecIdMask, String umDate) throws DbIoException, DataSetException;

    /**
     * Retrieve the Rating Specification Catalog given possible masks for the attributes
     * @param dataAccess Reference to the database interface
     * @param ratingSpecIdMask Optional mask for the ratingspec.  Format - Station.Parm;TPar.RateStyle.Version
     * @param umDate Optional - only show ratings that could be rated at this time.
     * @throws DbIoException Database exception occurred
     * @throws DataSetException Parsing text exception occurred
     * @return RatingSpecCatalog
     */
    RatingSpecCatalog retrieveRatingSpecCatalog(DataAccessKey dataAccess, String ratingSpecIdMask, String umDate) throws DbIoException, DataSetException;

    /**
     * Retrieve the list of dates and the rating specs that validiate those dates.
     * @param dataAccess Reference to the database interface
     * @param officeId Office ID Mask.   If null will default to users primary office.
     * @param ratingSpecIdMask  Rating Specification ID mask.  xxxx.Stage;Flow.Linear.Production. Any part of the id is maskable if one is included, e.g. Flow;.  If null/empty searches all rating specs.
     * @param startDate Start date
     * @param endDate End date.   If either startDate or endData is null, searches from and to infinity.
     * @return Return a map from rating specification to a list of dates where a rating shift takes place within the specified date range.
     * @throws DbIoException Database exception occurred
     */
    NavigableMap<IRatingSpecification, NavigableSet<Date>> retrieveRatingDates(final DataAccessKey dataAccess,
                                                                               final String officeId,
                                                                               final String ratingSpecIdMask,
                                                                               final Date startDate,
                                                                               final Date endDate) throws DbIoException;

    /**
     * Rate the input data given a official rating specification id.
     *
     * @param dataAccess Reference to the database interface
     * @param input the values to rate along with the rating specification to use
     * @param output receives the rated values
     * @return The rating output
     * @throws DbIoException Database exception occurred
     * @throws DataSetException Parsing text exception occurred
     */
    RatingOutput rate(final DataAccessKey dataAccess,
                      final RatingInput input,
                      final RatingOutput output) throws DbIoException, DataSetException;


/**
     * Reverse rate the input data given a official rating specification id.  Only good for simple curves.
     *
     * @param dataAccess Reference to the database interface
     * @param input the values to reverse rate along with the rating specification to use
     * @param output receives the reverse rated values
     * @return The rating output
     * @throws DbIoException Database exception occurred
     * @throws DataSetException Parsing text exception occurred
     */
    RatingOutput reverseRateSimple(final DataAccessKey dataAccess,
                                   final ReverseRatingInput input,
                                   final RatingOutput output) throws DbIoException, DataSetException;


    /**
     * Returns the extents for a given Rating Spec and effective date.
     * @param dataAccess Defines the connection to the data store
     * @param ratingSpec Rating specification used to lookup the rating.
     * @param effectiveDate The effective date.
     * @return IRatingExtents interface
     * @throws DbIoException Database exception occurred
     */
    IRatingExtents getRatingExtents(final DataAccessKey dataAccess,
                                    IRatingSpecification ratingSpec,
                                    Date effectiveDate) throws DbIoException;

    /**
     * Retrieve the list of rating templates based on the required mask.
     * @param dataAccess Defines the connection to the data store.
     * @param officeId Office ID of the User.  If null will use the users office ID.
     * @param templateIdMask The Rating Template ID mask.  If null, will return all Rating Templates
     * @return NavigableSet of IRatingTemplates.
     * @throws DbIoException Database exception occurred
     * @throws DataSetException Parsing text exception occurred
     */
    NavigableSet<IRatingTemplate> retrieveRatingTemplates(final DataAccessKey dataAccess,
                                                          final String officeId,
                                                          final String templateIdMask)
            throws DbIoException, DataSetException;

    /**
     * Retrieve the template specified exactly by the ratingTemplateId.
     * Returns null if not found.
     * @param dataAccess Defines the connection to the data store
     * @param officeId Office Id for the Template. If null/empty will use the connection user's office.
     * @param templateIds Rating Template Id's to retrieve. Format - Parameter1,Parameter2[;Parameter2b,Parameter 2c,etc],etc.. Mask is case insensitive.
     * @return Rating Template - null if not found.
     * @throws DbIoException Database exception occurred
     * @throws DataSetException Parsing text exception occurred
     */
    RatingTemplate retrieveRatingTemplate(final DataAccessKey dataAccess,
                                          String officeId,
                                          String templateIds) throws DbIoException, DataSetException;


    /**
     * Store the rating specification.
     * The entire definition of the rating set is saved in the database after this command.
     * Throws if the rating already exists.  If overwrite is false, will give an error.
     * If overwrite is true, will update the existing rating specification, or create one if it doesn't exist.
     * @param dataAccess Defines the connection to the data store
     * @param spec IRatingSpec obj to be saved to the database.
     * @param overwrite true if existing record should be overwritten.
     * @throws DbIoException Database exception occurred
     */
    void storeRatingSpec(final DataAccessKey dataAccess,
                         final RatingSpec spec,
                         final boolean overwrite) throws DbIoException;

    /**
     * Store the rating template whole into the database.
     * @param dataAccess Defines the connection to the data store
     * @param ratingTemplate RatingTemplate obj to be saved to the database.
     * @param overwrite true if existing record should be overwritten.
     * @throws DbIoException Database exception occurred
     */
    void storeRatingTemplate(final DataAccessKey dataAccess,
                             final RatingTemplate ratingTemplate,
                             final boolean overwrite) throws DbIoException;



    /**
     * Retrieve The rating XML based on the parameters given.
     * @param dataAccess Defines the connection to the data store
     * @param officeId Office Id.  If null/empty will use the connection user's office.
     * @param ratingSpecId Rating Specification Id. This is not the LIDs style ratingID.
     * @param startTime The inclusive start time.
     * @param endTime The inclusive end time.
     * @return xml of the ratings for the ratingSpecId
     * @throws DbIoException Database exception occurred
     */
    String retrieveRatingsXml(final DataAccessKey dataAccess,
                              String officeId,
                              Date startTime,
                              Date endTime,
                              String ratingSpecId) throws DbIoException;

     /**
      * Store the rating XML into the database.
      * @param dataAccess Defines the connection to the data store
      * @param xml XML InputStream.
      * @param overwriteExisting true if existing record should be overwritten.
      * @throws DbIoException Database exception occurred
      */
    void storeRatingsXml(final DataAccessKey dataAccess,
                         final InputStream xml,
                         final boolean overwriteExisting) throws DbIoException;

    /**
     * Store the rating XML Stream.
     * @param dataAccess Defines the connection to the data store
     * @param xml xml input stream.
     * @param overwriteExistingRating or not - true if existing record should be overwritten.
     * @param storeTemplate If true, a template will be saved if it's needed.
     * @throws DbIoException Database exception occurred
     */
    void storeRatingsXml(final DataAccessKey dataAccess,
                         final InputStream xml,
                         final boolean overwriteExistingRating,
                         final boolean storeTemplate) throws DbIoException;



    /**
     * Store the rating set into the database.
     * @param dataAccess Defines the connection to the data store
     * @param ratings - The rating set to store.
     * @param overwriteExistingRating - true if existing record should be overwritten.
     * @param storeTemplate If true, a template will be saved if it's needed.
     * @throws DbIoException Database exception occurred
     */
    void storeRatingSet(final DataAccessKey dataAccess,
                        final RatingSet ratings,
                        final boolean overwriteExistingRating,
                        final boolean storeTemplate) throws DbIoException;
     /**
     * Delete the rating curve based on the rating specification id and effective date.
     * Throws if the rating specification does not exists.
     * @param dataAccess Defines the connection to the data store
     * @param ratingSpec Rating specification.
     * @param effectiveDate Effective date of it to delete. If null, will delete all rating effective dates in time window.
     * @param endDate Within the time window.
     * @throws DbIoException Database exception occurred
     */
    void deleteRatingCurve(final DataAccessKey dataAccess,
                         IRatingSpecification ratingSpec,
                         Date effectiveDate,
                         Date endDate) throws DbIoException;

    /**
     * Delete the rating specification from the database.  If there are ratings, they will be delete as well if cascade is true.
     * @param dataAccess Defines the connection to the data store
     * @param ratingSpec RatingSpec obj to be deleted from the database.
     * @param deleteAction One of EXISTS_ONLY, CASCADE, or CASCADE_CONTENTS.
     * @throws DbIoException Database exception occurred
     */
    void deleteRatingSpecification(final DataAccessKey dataAccess,
                                   IRatingSpecification ratingSpec,
                                   String deleteAction)
            throws DbIoException;

    /**
     * Delete the rating template from the database. <br>
     * If cascade is "T", ratings with this template will be deleted if they are of no other template.<br>
     * @param dataAccess Defines the connection to the data store
     * @param ratingTemplate RatingTemplate obj to be deleted from the database.
     * @param deleteAction One of EXISTS_ONLY, CASCADE, or CASCADE_CONTENTS.
     * @throws DbIoException Database exception occurred
     */
    void deleteRatingTemplate(final DataAccessKey dataAccess,
                              IRatingTemplate ratingTemplate,
                              String deleteAction)
            throws DbIoException;

    /**
     * Rate with the specified "official" rating specification the provided(s) given.
     * @param dataAccess Defines the connection to the data store
     * @param ratingSpecId Rating specification ID to be rate with.
     * @param values parallel arrays going across for the number of parameters needed for independent variables in the rating. Shaped as double[numberOfTimePositions][numberOfIndependentVariableParameters].
     *               No matter the Id, from left to right, the base parameter (e.g. Stage) should be first, then the tailwater parameter (e.g. Stage) second if needed (e.g. Flow), the next two third and fourth respectively.
     * @param units Units of the independent variable parameters in input.
     * @param rateDownGradeFailures if true, the dependent data array will be filled with the most recent good data, or left undefined if there isn't any good data yet.  if false, the dependent data array will be full of Double.NaN whenever there is a rating failure on any input.
     * @param times The times of the values array.
     * @param startTime The default time to use when the times are not given.
     * @param timeTimeZone The time zone in which the time window is given.  Null defaults to UTC.
     * @param officeID default is the current office.
     * @return double[]Array of numbers representing the values after rating.
     * @throws SQLException communication error
     * @throws DbIoException Database exception occurred
     */
    double[] rate(final DataAccessKey dataAccess,
                  String ratingSpecId,
                  double[][] values,
                  List<String> units,
                  boolean rateDownGradeFailures,
                  List<Date> times,
                  Date startTime,
                  TimeZone timeTimeZone,
                  String officeID) throws SQLException, DbIoException;

     /**
     * Rate with the specified "official" rating specification the provided(s) given.
     * @param dataAccess Defines the connection to the data store
     * @param officeId Office Id (only used in case of a fully physical rating spec).
     * @param ratingSpecId Rating specification ID to be rate with.
     * @param units Units of the independent variable parameters in input.
     * @param values parallel arrays going across for the number of parameters needed for independent variables in the rating. Shaped as double[number Of Time Positions][number Of Independant Variable Parameters].
     * @param timesArray The numerically-encoded times of the values array: 0=startTime
     * @param startTime the start time used to determine milliseconds for the timesArray.
     * @return double[] Array of numbers representing the values after rating.
     * @throws SQLException communication error
     * @throws DbIoException Database exception occurred
     */
    double[] rate(final DataAccessKey dataAccess,
                  String officeId,
                  String ratingSpecId,
                  String[] units,
                  double[][] values,
                  long[] timesArray,
                  long startTime) throws SQLException, DbIoException;

    /**
     * Returns the full Rating Catalog filtered by the parameters given.
     * @param dataAccess Defines the connection to the data store
     * @param officeIdMask Office ID mask
     * @return map of rating templates to their rating specifications and ratings
     * @throws DbIoException Database exception occurred
     */
    NavigableMap<RatingTemplate, NavigableMap<RatingSpec, NavigableSet<AbstractRating>>> retrieveFullRatingCatalog(DataAccessKey dataAccess, String officeIdMask) throws DbIoException;

    /**
     * Unlike the other methods here, this one takes a DataAccessFactory instead of a
     * DataAccessKey. Its effective-date window is given as Instants rather than Dates. method
     * selects how the ratings are loaded, and loadNestedRatings controls whether nested ratings
     * are loaded as well.
     */
    RatingSet retrieveRatingSet(DataAccessFactory factory, RatingSet.DatabaseLoadMethod method, String officeId, String ratingSpecId, Instant effectiveStartTime, Instant effectiveEndTime, boolean loadNestedRatings) throws DbIoException;
}
