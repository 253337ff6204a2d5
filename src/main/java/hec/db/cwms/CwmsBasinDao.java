/*
 * Declares stateless operations on basins: retrieve one by location and office, list all of them
 * or those on one stream, store, rename and delete. Every call takes a DataAccessKey first and
 * reports failure as DbIoException.
 */
package hec.db.cwms;

import hec.data.basin.IBasin;
import hec.data.location.LocationTemplate;
import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.StatelessDao;

import java.util.List;

public interface CwmsBasinDao extends StatelessDao {
    IBasin retrieveBasin(DataAccessKey key, LocationTemplate location, String officeId) throws DbIoException;

    List<IBasin> retrieveAllBasins(DataAccessKey key) throws DbIoException;

    List<IBasin> retrieveBasinsForStream(DataAccessKey key, String stream) throws DbIoException;

    void storeBasin(DataAccessKey key, IBasin basin) throws DbIoException;

    /**
     * Overload that takes no DeleteAction, while the next one lets the caller choose how the
     * delete is carried out.
     */
    void deleteBasin(DataAccessKey key, LocationTemplate location) throws DbIoException;

    void deleteBasin(DataAccessKey key, LocationTemplate location, DeleteAction method) throws DbIoException;

    /**
     * Renames within one office from one reference string to another, without going through a
     * LocationTemplate.
     */
    void renameBasin(DataAccessKey key, String office, String oldRef, String newRef) throws DbIoException;
}
