/*
 * Declares generic list, retrieve, store, rename and delete for one kind of physical structure T,
 * plus operational change records of type O over an Instant window. The bound on O ties the change
 * container to IPhysicalStructureOperationalChange entries, each with its own
 * IPhysicalStructureOperationalChangeRef. Implementations such as CwmsOutletDao fix T and O.
 */
package hec.db.cwms;

import hec.data.location.LocationTemplate;
import hec.data.operations.IPhysicalStructureOperationalChange;
import hec.data.operations.IPhysicalStructureOperationalChangeRef;
import hec.data.operations.IProjectOperationalChanges;
import hec.data.physicalstructure.IPhysicalStructure;
import hec.db.DbIoException;
import hec.db.DeleteAction;

import java.time.Instant;
import java.util.List;

public interface CwmsPhysicalStructureDao<T extends IPhysicalStructure, O extends IProjectOperationalChanges<? extends IPhysicalStructureOperationalChange<? extends IPhysicalStructureOperationalChangeRef>>> {
    List<T> retrieveList(DataAccessKey dataAccessKey, LocationTemplate selection) throws DbIoException;

    void storeList(DataAccessKey dataAccessKey, List<T> structures) throws DbIoException;

    void rename(DataAccessKey dataAccessKey, String office, String oldRef, String name) throws DbIoException;

    void delete(DataAccessKey dataAccessKey, LocationTemplate selection, DeleteAction method) throws DbIoException;

    T retrieve(DataAccessKey dataAccessKey, LocationTemplate selection) throws DbIoException;

    void store(DataAccessKey dataAccessKey, T structure) throws DbIoException;

    /**
     * The caller supplies the overwrite flag and an int retryCount alongside the location and time
     * window.
     */
    O retrieveOperationalChanges(DataAccessKey key, LocationTemplate selection, Instant start, Instant end, boolean overwrite, int retryCount)
            throws DbIoException;

    /**
     * Stores several change containers at once, while retrieval returns one for a selection and
     * window.
     */
    void storeOperationalChanges(DataAccessKey key, List<O> changes, boolean overwrite) throws DbIoException;

    /**
     * Uses the same selection, window and overwrite arguments as retrieveOperationalChanges.
     */
    void deleteOperationalChanges(DataAccessKey key, LocationTemplate selection, Instant start, Instant end, boolean overwrite)
            throws DbIoException;
}
