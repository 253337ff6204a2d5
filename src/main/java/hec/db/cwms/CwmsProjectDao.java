/*
 * Declares stateless operations on projects. These cover catalogs and lists in a unit system,
 * retrieval by office and name, storage, renaming, deletion and status updates. It also declares a
 * project locking protocol: checking, cataloging, requesting, releasing and revoking locks,
 * denying revocation, and managing which users have revocation rights.
 */
package hec.db.cwms;

import hec.data.location.LocationTemplate;
import hec.data.project.IProject;
import hec.data.project.IProjectCatalog;
import hec.data.project.IProjectData;
import hec.data.project.ProjectLock;
import hec.data.project.ProjectLockRevoker;
import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.StatelessDao;

import java.time.Instant;
import java.util.List;
import java.util.Set;

import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public interface CwmsProjectDao extends StatelessDao {
    IProjectCatalog retrieveProjectCatalog(DataAccessKey key, String unitSystem) throws DbIoException;

    List<IProject> retrieveProjectList(DataAccessKey key, String unitSystem) throws DbIoException;

    void deleteProject(DataAccessKey key, LocationTemplate selector, DeleteAction method) throws DbIoException;

    void renameProject(DataAccessKey key, String office, String oldRef, String newRef) throws DbIoException;

    IProject retrieveProject(DataAccessKey key, String office, String projectName) throws DbIoException;

    void storeProject(DataAccessKey key, IProject project) throws DbIoException;

    /**
     * Publishes a comment and changer name for a project, tied to one time series identifier and
     * an Instant range.
     */
    void publishStatusUpdate(DataAccessKey key, LocationTemplate selector, String comment, String changer,
                             TimeSeriesIdentifier tsid, Instant minTime, Instant maxTime) throws DbIoException;

    boolean isLocked(DataAccessKey dataAccessKey, LocationTemplate selector, String requester) throws DbIoException;

    List<ProjectLock> catLocks(DataAccessKey dataAccessKey, LocationTemplate selector, String requester) throws DbIoException;

    /**
     * Requests a lock for durationMinutes, exclusive or not, and returns a String.
     */
    String requestLock(DataAccessKey dataAccessKey, LocationTemplate selector, String requester, int durationMinutes,
                       boolean exclusive) throws DbIoException;

    /**
     * Identifies the lock to release by project office and a grantee lock code string, not by
     * LocationTemplate.
     */
    void releaseLock(DataAccessKey key, String projectOffice, String granteeLockCode) throws DbIoException;

    void revokeLock(DataAccessKey dataAccessKey, LocationTemplate projectId, String revocationReason, int lockExpireTime)
            throws DbIoException;

    void denyLockRevocation(DataAccessKey key, String lockExpirationreason) throws DbIoException;

    /**
     * Valid and invalid revokers are each passed as a single String, together with the validated
     * project list and a lock grantee code.
     */
    void updateLockRevokerRights(DataAccessKey key, String validLockRevokers, List<LocationTemplate> validatedProjects,
                                 boolean ignoreMatchingProject, String invalidLockRevokers, String lockGranteeCode) throws DbIoException;

    List<ProjectLockRevoker> catLockRevokerRights(DataAccessKey key, LocationTemplate selector, String requester)
            throws DbIoException;

    Set<IProjectData> retrieveProjectDescriptorData(DataAccessKey databaseKey, String officeId) throws DbIoException;
}
