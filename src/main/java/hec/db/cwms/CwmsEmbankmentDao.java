/*
 * Declares stateless operations on embankments and on the two lookup lists attached to them,
 * structure types and protection types. Embankments are selected by LocationTemplate and renamed
 * by office plus old and new reference strings.
 */
package hec.db.cwms;

import hec.data.embankment.IEmbankment;
import hec.data.location.LocationTemplate;
import hec.data.lookup.ILookupType;
import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.StatelessDao;

import java.util.List;

public interface CwmsEmbankmentDao extends StatelessDao {

    List<IEmbankment> retrieveEmbankmentList(DataAccessKey key, LocationTemplate selector) throws DbIoException;

    /**
     * Stores a whole list in one call. storeEmbankment below takes a single embankment.
     */
    void storeEmbankmentList(DataAccessKey key, List<IEmbankment> embankments) throws DbIoException;

    void storeEmbankment(DataAccessKey key, IEmbankment embankment) throws DbIoException;

    void renameEmbankment(DataAccessKey key, String office, String oldRef, String newRef) throws DbIoException;

    /**
     * The DeleteAction chooses how the delete is carried out. This interface has no overload
     * without it.
     */
    void deleteEmbankment(DataAccessKey key, LocationTemplate selector, DeleteAction method) throws DbIoException;

    /**
     * Lookup lists are read per office. The matching set and remove methods take only the list,
     * with no office argument.
     */
    List<ILookupType> retrieveStructureTypeList(DataAccessKey key, String office) throws DbIoException;

    void setStructureTypeList(DataAccessKey key, List<ILookupType> types) throws DbIoException;

    List<ILookupType> retrieveProtectionTypeList(DataAccessKey key, String office) throws DbIoException;

    void setProtectionTypeList(DataAccessKey key, List<ILookupType> types) throws DbIoException;

    /**
     * Removal takes the same list shape as setProtectionTypeList. The structure type pair below
     * follows the same pattern.
     */
    void removeProtectionTypeList(DataAccessKey key, List<ILookupType> types) throws DbIoException;

    void removeStructureTypeList(DataAccessKey key, List<ILookupType> types) throws DbIoException;
}
