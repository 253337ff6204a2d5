/*
 * Declares stateless read, store and delete of lookup type lists. Each list is picked out by a
 * LookupCategoryPrefix, and only reads take an office.
 */
package hec.db.cwms;

import hec.data.lookup.ILookupType;
import hec.db.DbIoException;
import hec.db.StatelessDao;
import hec.db.util.LookupCategoryPrefix;

import java.util.List;

public interface CwmsLookupDao extends StatelessDao {
    List<ILookupType> retrieveList(DataAccessKey key, LookupCategoryPrefix prefix, String office) throws DbIoException;

    void storeList(DataAccessKey key, LookupCategoryPrefix prefix, List<ILookupType> lookupTypes) throws DbIoException;

    void deleteList(DataAccessKey key, LookupCategoryPrefix prefix, List<ILookupType> lookupTypes) throws DbIoException;
}
