/*
 * Declares stateless operations on location categories and the groups within them. It covers
 * listing, retrieving, storing with or without a replace flag, renaming, deleting, and assigning
 * or unassigning locations. Several deprecated overloads lack an argument, such as office or site
 * mask, that their replacements take.
 */
package hec.db.cwms;

import hec.data.location.LocationCategory;
import hec.data.location.LocationCategoryMap;
import hec.data.location.LocationCategoryRef;
import hec.data.location.LocationGroup;
import hec.data.location.LocationGroupRef;
import hec.data.location.LocationGroupSet;
import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.util.Collection;

public interface CwmsLocationGroupDao extends StatelessDao {
    LocationCategoryMap retrieveLocationCategoryMap(DataAccessKey key, String office) throws DbIoException;

    /**
     * Takes office and siteMask. The deprecated overload below omits office.
     */
    LocationGroupSet retrieveLocationGroups(DataAccessKey key, LocationCategoryRef ref, String office, String siteMask)
            throws DbIoException;

    @Deprecated
    LocationGroupSet retrieveLocationGroups(DataAccessKey key, LocationCategoryRef ref, String siteMask)
            throws DbIoException;

    /**
     * Takes both office and siteMask. The deprecated overload below omits siteMask.
     */
    LocationGroup retrieveLocationGroup(DataAccessKey key, LocationCategoryRef ref, String groupId, String office,
                                        String siteMask) throws DbIoException;

    @Deprecated
    LocationGroup retrieveLocationGroup(DataAccessKey key, LocationCategoryRef ref, String groupId, String office)
            throws DbIoException;

    /**
     * Rename and delete address the group by office, category id and group name strings. Both take
     * a units argument.
     */
    void renameLocationGroup(DataAccessKey key, String office, String categoryId, String currentName,
                             String newName, String units) throws DbIoException;

    void deleteLocationGroup(DataAccessKey key, String office, String categoryId, String groupId, String units)
            throws DbIoException;

    /**
     * The two-argument store overloads leave out the replace flag that the three-argument ones
     * further down take.
     */
    void storeLocationGroup(DataAccessKey key, LocationGroup group) throws DbIoException;

    void deleteLocationCategory(DataAccessKey key, LocationCategoryRef ref) throws DbIoException;

    void storeLocationCategory(DataAccessKey key, LocationCategory category) throws DbIoException;

    void storeLocationGroup(DataAccessKey key, LocationGroup group, boolean replace) throws DbIoException;

    void storeLocationCategory(DataAccessKey key, LocationCategory category, boolean replace) throws DbIoException;

    Collection<LocationCategoryRef> retrieveLocationCategoryRefs(DataAccessKey key, String office) throws DbIoException;

    /**
     * Deprecated string-based unassign for one location id. The next overload takes category and
     * group references and a basin mask instead.
     */
    @Deprecated
    void unassignLocationGroup(DataAccessKey key, String office, String categoryId, String groupId,
                               String locationId, boolean deleting) throws DbIoException;

    void unassignLocationGroup(DataAccessKey key, String office, String basinMask, LocationCategoryRef categoryRef,
                               LocationGroupRef groupRef, boolean deleting) throws DbIoException;

    /**
     * Assigns one location, given by fullId, to a group named by category and group strings. It
     * also carries a description, a Number attribute value and a basin mask.
     */
    void assignLocationGroup(DataAccessKey key, String office, String categoryName, String groupName,
                             String fullId, String siteDescription, Number attributeValue, String basinMask) throws DbIoException;
}
