package hec.db.cwms;

import hec.data.authorization.UserGroupList;
import hec.data.session.SessionInfo;
import hec.data.tx.DescriptionTx;
import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.sql.Connection;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Set;

import mil.army.usace.hec.metadata.OfficeId;

/**
 * Provides read and write access to the CWMS database security interface.
 * Security interface includes
 * <ul>
 * <li>User and Group definitions</li>
 * <li>Checking to see if a user has permissions to read or write to the different container objects, like tables or views, or even methods with stored procedures.</li>
 * </ul>
 */
public interface CwmsSecurityDao extends StatelessDao
{
    /**
     * Attempts to change the password for a database user as long as the logged in user has write permission to the database
     * @throws DbIoException database exception
     * @deprecated no longer supported
     */
    @Deprecated
    void password(final Connection connection,
                  final String userName,
                  final String newPassword) throws DbIoException;

    /**
     * Checks if the logged in user has write permission to the database (are they an application user).  Returns true for DBA roles.
     * @return true if the user has permission, false if not
     * @throws DbIoException database exception
     */
    boolean canWrite(final Connection connection) throws DbIoException;


    /**
     * Reports whether the logged-in user may create time series. Unlike the read and write checks
     * below, it takes no identifier, so the answer is not tied to any one series.
     */
    boolean canCreateTimeSeries(final Connection connection) throws DbIoException;

    /**
     * Reports whether the logged-in user may read the time series named by id. Answers can differ
     * from one identifier to another.
     */
    boolean canReadTimeSeries(final Connection connection,
                              final DescriptionTx id) throws DbIoException;

    /**
     * Reports whether the logged-in user may write the time series named by id. Unlike canWrite,
     * this check is for a single identifier rather than the database as a whole.
     */
    boolean canWriteTimeSeries(final Connection connection,
                               final DescriptionTx id) throws DbIoException;

    /**
     * Return the default office ID assigned to a CWMS user
     * @return String containing user's office ID
     * @throws DbIoException Error retrieving office ID from the database
     */
    String getUserOfficeId(final Connection connection) throws DbIoException;

    /**
     * Sets the session context for a CWMS call
     * @param officeId office ID to use for the session
     * @throws DbIoException Error setting office ID in the database
     */
    void setSessionOfficeId(final Connection connection,
                            final String officeId) throws DbIoException;

    /**
     * Get office ID and name for the user's default CWMS office
     * @param officeId String array to hold the found office ID
     * @param officeName String array hold the found office name
     * @throws DbIoException Error retrieving office data from the database
     */
    void getUserOfficeData(final Connection connection,
                           final String[] officeId,
                           final String[] officeName) throws DbIoException;


    /**
     * Creates a user with the specified user name and password.
     * @throws DbIoException database exception
     * @deprecated no longer supported
     */
    @Deprecated
    void createUser(final Connection connection,
                    final String userName,
                    final List<String> records,
                    final String password) throws DbIoException;

    /**
     * Attempts to update the optional user information for a database user as long as the logged in user has write permission to the database
     * @throws DbIoException database exception
     * @deprecated no longer supported
     */
    @Deprecated
    void updateUserData(final Connection connection,
                        final String userName,
                        final String password,
                        final String usernameFull,
                        final String organization,
                        final String emailAddress,
                        final String phoneNumber) throws DbIoException;

    /**
     * Attempts to delete a CWMS user as long as the logged in user has write permission to the database
     * @throws DbIoException database exception
     * @deprecated no longer supported
     */
    @Deprecated
    void deleteUser(final Connection connection,
                    final String userName) throws DbIoException;

    /**
     * Locks a CWMS user account
     * @throws DbIoException database exception
     */
    void lockUser(final Connection connection,
                  final String userName,
                  final String officeId) throws DbIoException;

    /**
     * Unlocks a CWMS user account
     * @throws DbIoException database exception
     */
    void unlockUser(final Connection connection,
                    final String userName,
                    final String officeId) throws DbIoException;

     /**
     * Adds the user to a group
     * @throws DbIoException database exception
     */
    void addUserToGroup(final Connection connection,
                        final String userName,
                        final String groupName,
                        final String officeId) throws DbIoException;

     /**
     * Removes the user from a group
     * @throws DbIoException database exception
     */
    void removeUserFromGroup(final Connection connection,
                             final String userName,
                             final String groupName,
                             final String officeId) throws DbIoException;

    /**
     * Gets the list of privileges groups assigned to the given user for the given office
     * @param connection - database connection
     * @throws DbIoException database exception
     */
    UserGroupList getUserPrivilegeGroups(final Connection connection,
                                              String userName,
                                              String officeId)
                                              throws DbIoException;

    /**
     * Gets the list of groups assigned to the current user for the given office
     */
    UserGroupList getCurrentUserAssignedPrivilegeGroups(final Connection connection,
                                                        String officeId) throws DbIoException;

    /**
     * Returns the state of the given user (active or disabled) for the given office.
     */
    String getUserState(final Connection connection,
                        String userName,
                        String officeId)  throws DbIoException;

    /**
     * Add the given groups for the given user.
     */
    void storePrivilegeGroups(final Connection connection,
                              String userName,
                              UserGroupList groups) throws DbIoException;

    /**
     * Returns the office ID of the logged in session
     */
    String getDbOfficeId(Connection connection) throws DbIoException;

    /**
     * Gets the office name of the logged in session
     */
    String getDbOfficeName(Connection connection) throws DbIoException;

    /**
     * Returns the CWMS permissions for the session user and the given office as a single String.
     * The overload below returns a List and can expand shortcut permissions.
     */
    String getCwmsPermissions(Connection connection, String officeID) throws DbIoException;

    /**
     * The currently session userID and given officeId to expand permission shortcuts
     */
    List<String> getCwmsPermissions(Connection connection, String officeID, boolean expand) throws DbIoException;


    /**
     * Lists database users for the given office.
     */
    List<String> getDBUsers(Connection connection, String officeId) throws DbIoException;


    /**
     * Returns the office IDs where userName is assigned a privilege group matching authLevel. A
     * Set is returned, so each office appears at most once.
     */
    Set<String> getOfficeIdSetForAssignedUserPrivilegeGroups(Connection connection,
                                                             String userName,
                                                             String authLevel)
                                                             throws DbIoException;




    /**
     * Executes CWMS_APP.SET_APPLICATION_LOGIN stored procedure to setup an application user login.
     * @param connection a connection to a CWMS database.
     * @param appUserPid Application user PID.
     * @param appUserClientPid Application user Client PID.
     * @param applicationType The type of application whose login is to be set up.
     * @param applicationName The name of the application.
     * @param officeId the user's office (if user object is CWMS type).
     * @return a SessionInfo object.
     */
    SessionInfo setApplicationLogin(final Connection connection,
                                    final Long appUserPid,
                                    final String appUserClientPid,
                                    final String applicationType,
                                    final String applicationName,
                                    final String officeId)
                                    throws DbIoException;

    /**
     * Executes CWMS_APP.SET_APPLICATION_LOGOUT stored procedure to invalidate an application session code.
     * @param connection a connection to a CWMS database.
     * @param sessionCode Application session ID.
     * @return a SessionInfo object.
     */
    SessionInfo setApplicationLogout(final Connection connection,
                                     final String sessionCode)
                                     throws DbIoException;

    /**
     * Executes CWMS_APP.SET_APPLICATION_SESSION stored procedure to mark an application session as active.
     * @param connection a connection to a CWMS database.
     * @param sessionCode Application session ID.
     * @param officeId The office ID (if user object is CWMS type).
     */
    void setApplicationSession(final Connection connection,
                               final String sessionCode,
                               final String officeId)
                               throws DbIoException;

    /**
     * Returns the current time (system date) on the CWMS database server.
     * @return the current time (system date) on the CWMS database server as a UTC ZonedDateTime object.
     */
    ZonedDateTime getCurrentDatabaseTime(Connection connection) throws DbIoException;

    /**
     * Returns a list of office ids that the data access key has access to
     * @deprecated use {@link #getOffices(DataAccessKey)}
     */
    @Deprecated
    List<OfficeId> getOffices(Connection connection) throws DbIoException;

    /**
     * Returns a list of office ids that the data access key has access to
     */
    List<OfficeId> getOffices(DataAccessKey key) throws DbIoException;

    /**
     * Returns the current user name from the CWMS database
     */
    String getCurrentUserId(Connection connection) throws DbIoException;
}
