package hec.db.cwms;

import hec.data.tx.AssignedTimeSeries;
import hec.data.tx.TimeSeriesCategory;
import hec.data.tx.TimeSeriesCategoryRef;
import hec.data.tx.TimeSeriesGroup;
import hec.data.tx.TimeSeriesGroupRef;
import hec.data.tx.TsCategoryMap1;
import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;

/**
 *
 * A database access object for CWMS TimeSeriesGroups
 *
 */
public interface CwmsTimeSeriesGroupDao extends StatelessDao {


    /**
     * Retrieves the time series assigned to groups.
     *
     * @param key Data access key.
     * @param officeId Office that owns the data
     *
     * @return Returns a category to group mapping.
     *
     * @throws DbIoException Default exception on errors.
     */
    public TsCategoryMap1 retrieveTsCategoryMap( DataAccessKey key, String officeId )
        throws DbIoException;


    /**
     * Create a new category with the given reference, and description
     *
     * @param key Data access key.
     * @param categoryRef Reference containing the id and office ID.
     * @param description New description
     *
     * @throws DbIoException Default exception on errors
     */
    void newCategory(
        DataAccessKey key, TimeSeriesCategoryRef categoryRef, String description
    )
        throws DbIoException;


    /**
     * Creates a new group with the given reference, descrption, category ID, and shared alias.
     *
     * @param key Data access key.
     * @param groupRef Reference containing the ID and office ID.
     * @param description Description.
     * @param categoryId New category ID
     * @param sharedAlias New shared alias
     *
     * @throws DbIoException Default exception on errors
     */
    void newGroup(
        DataAccessKey key,
        TimeSeriesGroupRef groupRef,
        String description,
        String categoryId,
        String sharedAlias
    )
        throws DbIoException;


    /**
     * Retrieves the category with the given reference.
     *
     * @param key Data access key.
     * @param categoryRef Reference containing the ID and office ID.
     *
     * @return Returns the time series category ref.
     *
     * @throws DbIoException Default exception on errors
     */
    TimeSeriesCategoryRef retrieveCategoryRef( DataAccessKey key, TimeSeriesCategoryRef categoryRef )
        throws DbIoException;


    /**
     * Retrieves a list of categories.
     *
     * @param key Data access key.
     * @param officeId Office that owns the data
     *
     * @return Returns the categories.
     *
     * @throws DbIoException Default exception on errors
     */
    Collection<TimeSeriesCategoryRef> retrieveCategoryRefs( DataAccessKey key, String officeId  )
        throws DbIoException;


    /**
     * Retrieves a collection of categories using the category references.
     *
     * @param key Data access key.
     * @param categoryRefs CATEGORY references, containing the time series category ID and office ID.
     *
     * @return Returns the categories.
     *
     * @throws DbIoException Default exception on errors
     */
    Collection<TimeSeriesCategory> retrieveCategories(
        DataAccessKey key, Collection<TimeSeriesCategoryRef> categoryRefs
    )
        throws DbIoException;


    /**
     * Retrieves a single category using the reference.
     *
     * @param key Data access key.
     * @param categoryRef Reference containing the category ID and office ID.
     *
     * @return Returns the category.
     *
     * @throws DbIoException Default exception on errors
     */
    TimeSeriesCategory retrieveCategory( DataAccessKey key, TimeSeriesCategoryRef categoryRef )
        throws DbIoException;


    /**
     * Attempts to retrieve a group using the group reference and office ID.
     *
     * @param key a data access key
     * @param groupRef Reference containing the group ID and office ID.
     *
     * @return Returns the group ref
     *
     * @throws DbIoException on database error.
     */
    TimeSeriesGroupRef retrieveGroupRef( DataAccessKey key, TimeSeriesGroupRef groupRef )
        throws DbIoException;


    /**
     * Retrieves a collection of group references for the given category reference
     *
     * @param key a data access key
     * @param categoryRef a category ref containing a category id and office id.
     *
     * @return Returns the group(s) assigned to the category
     *
     * @throws DbIoException on database error.
     */
    Collection<TimeSeriesGroupRef> retrieveGroupRefs(
        DataAccessKey key, TimeSeriesCategoryRef categoryRef
    )
        throws DbIoException;


    /**
     * Attempts to retrieve a group using the group reference.
     *
     * @param key a data access key
     * @param groupRef Reference containing the group ID and office ID.
     *
     * @return Returns the group.
     *
     * @throws DbIoException on database error.
     *
     * @deprecated Use {@link #retrieveGroup(DataAccessKey, TimeSeriesGroupRef, String)} as calling this method has
     * the potential to return timeSeries with alias that contain cwmsTid for officeId
     */
    @Deprecated
    TimeSeriesGroup retrieveGroup( DataAccessKey key, TimeSeriesGroupRef groupRef )
        throws DbIoException;


    /**
     * Attempts to retrieve a group using the group reference.
     *
     * @param key a data access key
     * @param groupRef Reference containing the group ID and office ID.
     * @param officeId retrieves the Office that owns the data
     *
     * @return Returns the group.
     *
     * @throws DbIoException on database error.
     */
    TimeSeriesGroup retrieveGroup( DataAccessKey key, TimeSeriesGroupRef groupRef, String officeId )
        throws DbIoException;


    /**
     * Retrieves a collection of groups using the group references.
     *
     * @param key a data access key
     * @param groupRefs Group references, containing the time series group ID and office ID.
     *
     * @return Returns the groups.
     *
     * @throws DbIoException on database error.
     * @deprecated Use {@link #retrieveGroups(DataAccessKey, Collection, String)} as calling this method has
     * the potential to return groups and/or timeSeries with alias that contain cwmsTid for officeId
     */
    @Deprecated
    Collection<TimeSeriesGroup> retrieveGroups(
        DataAccessKey key, Collection<TimeSeriesGroupRef> groupRefs
    )
        throws DbIoException;

    /**
     * Retrieves a collection of groups using the group references.
     *
     * @param key a data access key
     * @param groupRefs Group references, containing the time series group ID and office ID.
     * @param officeId Office that owns the data
     *
     * @return Returns the groups.
     *
     * @throws DbIoException on database error.
     */
    Collection<TimeSeriesGroup> retrieveGroups(
        DataAccessKey key, Collection<TimeSeriesGroupRef> groupRefs, String officeId
    ) throws DbIoException;

    /**
     * Retrieves a collection of groups for the given category reference
     *
     * @param key a data access key
     * @param categoryRef a category ref containing a category id and office id.
     *
     * @return Returns the group(s) assigned to the category
     *
     * @throws DbIoException on database error.
     *
     * @deprecated Use {@link #retrieveGroups(DataAccessKey, TimeSeriesCategoryRef, String)} as calling this method has
     * the potential to return groups and/or timeSeries with alias that contain cwmsTid for officeId
     */
    @Deprecated
    Collection<TimeSeriesGroup> retrieveGroups(
        DataAccessKey key, TimeSeriesCategoryRef categoryRef
    )
        throws DbIoException;

    /**
     * Retrieves a collection of groups for the given category reference
     *
     * @param key a data access key
     * @param categoryRef a category ref containing a category id and office id.
     * @param officeId Office that owns the data
     *
     * @return Returns the group(s) assigned to the category
     *
     * @throws DbIoException on database error.
     */
    Collection<TimeSeriesGroup> retrieveGroups(
        DataAccessKey key, TimeSeriesCategoryRef categoryRef, String officeId
    )
        throws DbIoException;


    /**
     * Removes the given time series ID(s) from the assigned group(s).
     *
     * @param key a data access key
     * @param groupRef Reference containing the group ID and office ID.
     * @param tsIds The time series IDs to remove.
     * @param officeId Office that owns the data
     *
     * @throws DbIoException on database error.
     */
    void removeFromGroup(
        DataAccessKey key, TimeSeriesGroupRef groupRef, Collection<String> tsIds, String officeId
    )
        throws DbIoException;

    /**
     * Removes the given time series ID(s) from the assigned group(s).
     *
     * @param key a data access key
     * @param groupRef Reference containing the group ID and office ID.
     * @param tsIds The time series IDs to remove.
     *
     * @throws DbIoException on database error.
     *
     * @deprecated use {@link #removeFromGroup(DataAccessKey, TimeSeriesGroupRef, Collection, String)} as
     * calling this method has the potential to delete groups and timeSeries with alias that contain cwmsTid for officeId
     */
    @Deprecated
    void removeFromGroup(
        DataAccessKey key, TimeSeriesGroupRef groupRef, Collection<String> tsIds
    )
        throws DbIoException;


    /**
     * Delete the category with the given reference. The category must be empty (contain no groups)
     *  prior to execution.
     *
     * @param key a data access key
     * @param categoryRef Reference containing the category ID and office ID.
     *
     * @throws DbIoException on database error.
     */
    void deleteCategory( DataAccessKey key, TimeSeriesCategoryRef categoryRef )
        throws DbIoException;


    /**
     * Deletes the group AND REMOVES ALL TIME SERIES FROM IT. The group must
     * not be referenced by any locks.
     *
     * @param key a data access key
     * @param groupRef a group ref containing a group id and office id.
     *
     * @throws DbIoException on database error.
     */
    void deleteGroup( DataAccessKey key, TimeSeriesGroupRef groupRef )
        throws DbIoException;


    /**
     * Assign a time series to a group. If the time series is inactive, that status
     * is reset to active.
     *
     * @param key a data access key
     * @param groupRef a group ref containing a group id and office id
     * @param tsId Time series ID to assign
     * @param sequence Time series sequence
     * @param attribute Attribute for this time series
     * @param officeId Office that owns the data
     *
     * @throws DbIoException on database error.
     *
     * @deprecated Use
     * {@link CwmsTimeSeriesGroupDao#assignToGroup(DataAccessKey, TimeSeriesGroupRef, String, String, Integer, String, String, String)}
     * as parameter 'tsId' needs to contain cwmsTid for the assignments.
     */
    @Deprecated
    void assignToGroup(
        DataAccessKey key,
        TimeSeriesGroupRef groupRef,
        String tsId,
        Integer sequence,
        String attribute,
        String officeId
    )
        throws DbIoException;


    /**
     * Assign a sitename or tsid to a group. If the sitename or tsid is inactive, that status
     * is reset to active.
     *
     * @param key a data access key
     * @param groupRef a group ref containing a group id and office id
     * @param cwmsTid Time series cwms id for data entry and retrieval
     * @param userId the user-defined id used for lookup in the datastore for the time series data
     * @param sequence Sequence order of the timeseries in the group
     * @param attribute Optional attribute that may be assigned to the cwmsTid
     * @param attributeValue Value of the attribute
     * @param officeId Office that owns the data
     *
     * @throws DbIoException on database error.
     */
    void assignToGroup(
        DataAccessKey key,
        TimeSeriesGroupRef groupRef,
        String cwmsTid,
        String userId,
        Integer sequence,
        String attribute,
        String attributeValue,
        String officeId
    )
        throws DbIoException;
    /**
     * Retrieves the time series assigned to a group.
     *
     * @param key a data access key
     * @param groupRef a group ref containing a group id and office id.
     *
     * @return Returns the assigned time series.
     *
     * @throws DbIoException on database error.
     *
     * @deprecated Use {@link #retrieveAssignedTimeSeries(DataAccessKey, TimeSeriesGroupRef, String)} as calling this
     * method has the potential to return timeSeries that contain cwmsTid for officeId
     */
    @Deprecated
    NavigableSet<AssignedTimeSeries> retrieveAssignedTimeSeries(
        DataAccessKey key, TimeSeriesGroupRef groupRef
    )
        throws DbIoException;



    /**
     * Retrieves the time series assigned to a group.
     *
     * @param key a data access key
     * @param groupRef a group ref containing a group id and office id.
     * @param officeId Office that owns the data
     *
     * @return Returns the assigned time series.
     *
     * @throws DbIoException on database error.
     */
    NavigableSet<AssignedTimeSeries> retrieveAssignedTimeSeries(
        DataAccessKey key, TimeSeriesGroupRef groupRef, String officeId
    )
        throws DbIoException;



    /**
     * Stores the given category.
     *
     * @param key a data access key
     * @param category category to store in the database
     * @param overwrite Indicates whether to overwrite existing values
     * @throws DbIoException unable to write the data
     */
    void storeCategory( DataAccessKey key, TimeSeriesCategory category, boolean overwrite )
        throws DbIoException;


    /**
     * Stores the description, category ID, and shared alias.
     *
     * @param key a data access key
     * @param groupRef group ref to store in the database
     * @param description Description from the group
     * @param categoryId category id from the group
     * @param sharedAlias sharedAlias from the group
     * @param overwrite Indicates whether to overwrite existing values
     *
     * @throws DbIoException unable to write the data
     */
    void storeGroup(
        DataAccessKey key,
        TimeSeriesGroupRef groupRef,
        String description,
        String categoryId,
        String sharedAlias,
        boolean overwrite
    )
        throws DbIoException;


    /**
     * Stores the assigned time series.
     *
     * @param key a data access key
     * @param tsMap a time series group to assigned time series map
     *
     * @throws DbIoException unable to write data
     */
    void storeAssignedTimeSeries(
        DataAccessKey key, Map<TimeSeriesGroupRef, List<AssignedTimeSeries>> tsMap
    )
        throws DbIoException;


    /**
     * Retieves the assigned time series.
     *
     * @param key a data access key
     *
     * @return Returns the assigned time series in a office -> cat -> list<assigned ts> map. See struct.
     *
     * @throws DbIoException on database error.
     */
    Map<String, Map<String, List<AssignedTimeSeries>>> retrieveAssignedTimeSeries( DataAccessKey key )
            throws DbIoException;
}
