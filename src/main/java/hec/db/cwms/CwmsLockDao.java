/*
 * Declares stateless operations on locks. They are found by LocationTemplate, either as a list or
 * one by name, stored as a list, renamed by office and reference strings, and deleted with a
 * DeleteAction.
 */
package hec.db.cwms;

import hec.data.location.LocationTemplate;
import hec.data.lock.ILock;
import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.StatelessDao;

import java.util.List;

public interface CwmsLockDao extends StatelessDao {

    void renameLock(DataAccessKey dataAccessKey, String office, String oldRef, String newRef) throws DbIoException;

    void deleteLock(DataAccessKey dataAccessKey, LocationTemplate selector, DeleteAction method) throws DbIoException;

    void storeLockList(DataAccessKey dataAccessKey, List<ILock> locks) throws DbIoException;

    List<ILock> retrieveLockList(DataAccessKey dataAccessKey, LocationTemplate selector) throws DbIoException;

    /**
     * Narrows the selection to a single lock by lockName.
     */
    ILock retrieveLock(DataAccessKey dataAccessKey, LocationTemplate selector, String lockName) throws DbIoException;
}
