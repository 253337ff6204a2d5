package hec.db.cwms;

import hec.data.location.LocationTemplate;
import hec.data.lookup.ILookupType;
import hec.data.watersupply.IContractWaterSupplyAccounting;
import hec.data.watersupply.IWaterSupplyPump;
import hec.data.watersupply.IWaterUser;
import hec.data.watersupply.IWaterUserContract;
import hec.data.watersupply.IWaterUserContractRef;
import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.StatelessDao;

import java.util.Date;
import java.util.List;

/**
 *
 * A database access object for CWMS water users and water user contracts.
 *
 */
public interface CwmsWaterSupplyDao extends StatelessDao {


    /**
     * Retrieves the list of water users that match the template.
     *
     * @param key a data access key
     * @param template a template where the individual attributes must match if they are populated
     *
     * @return Returns the water user list.
     *
     * @throws DbIoException default database exception on errors
     */
    List<IWaterUser> retrieveWaterUserList( DataAccessKey key, LocationTemplate template )
        throws DbIoException;


    /**
     * Stores a water user.
     *
     * @param key a data access key
     * @param waterUser a water user to store in the database
     *
     * @throws DbIoException default database exception on errors
     */
    void storeWaterUser( DataAccessKey key, IWaterUser waterUser )
        throws DbIoException;


    /**
     * Retrieves the water user matching the given parameters
     *
     * @param key data access key
     * @param template Location template containing the office ID
     * @param waterUserName The name of the water user
     *
     * @return Returns the requested water user.
     *
     * @throws DbIoException default database exception
     */
    IWaterUser retrieveWaterUser( DataAccessKey key, LocationTemplate template, String waterUserName )
        throws DbIoException;


    /**
     * Retrieves the water user contract list of contracts.
     * NOTE: pumps are NOT returned with the water users.
     *
     * @param key a data access key
     * @param waterUser the water user to search
     *
     * @return Returns the contract for the given water user
     *
     * @throws DbIoException Default database exception
     */
    List<IWaterUserContract> retrieveWaterUserContractList( DataAccessKey key, IWaterUser waterUser )
        throws DbIoException;


    /**
     * Writes the water user contract with the "don't overwrite existing values" option.
     *
     * @param key a data access key
     * @param contract the water user contract to write
     *
     * @throws  DbIoException default database exception
     */
    void storeWaterUserContract( DataAccessKey key, IWaterUserContract contract )
        throws DbIoException;


    /**
     * Writes a water user contract to the database.
     *
     * @param key a data access key
     * @param contract the water user contract to write
     * @param overwriteExisting indicates whether to overwrite existing values.
     * @param ignoreNulls indicates whether to ignore null attribute values.
     *
     * @throws DbIoException default database exception
     */
    void storeWaterUserContract(
        DataAccessKey key, IWaterUserContract contract, boolean overwriteExisting, boolean ignoreNulls
    )
        throws DbIoException;


    /**
     * Retrieves the water user with the given contract ref.
     *
     * @param key a data access key
     * @param contractRef the water user contract ref to read
     *
     * @return Returns the water user contract.
     *
     * @throws DbIoException Default database exception.
     */
    IWaterUserContract retrieveWaterUserContract( DataAccessKey key, IWaterUserContractRef contractRef )
        throws DbIoException;


    /**
     * Gets a list of water user contract types that correspond to the office. These contract
     * types can then be applied to new instances of water user contracts.
     *
     * @param key a data access key
     * @param officeId Office that owns the contract types.
     *
     * @return Returns the list of contract types.
     *
     * @throws DbIoException default exception on errors with reading or writing of the database.
     */
    List<ILookupType> retrieveWaterSupplyContractTypeList( DataAccessKey key, String officeId )
        throws DbIoException;


    /**
     * Sets the list of contract types for the given office. This method will first remove
     * all entries for the list office and then write the list into the list of allowed contract
     * types for the office.
     *
     * @param key a data access key
     * @param contractTypesLookup the types to write to the list
     *
     * @throws DbIoException default database exception on errors
     */
    void setWaterSupplyContractTypeList( DataAccessKey key, List<ILookupType> contractTypesLookup )
        throws DbIoException;


    /**
     * Deletes the water user contract type from a given office.
     *
     * @param key a data access key
     * @param officeId the office to remove the contract type from.
     * @param contractTypeToDelete the contract type to delete.
     *
     * @throws DbIoException default database exception on errors
     */
    void deleteWaterSupplyContractType(
        DataAccessKey key, String officeId, String contractTypeToDelete
    )
        throws DbIoException;


    /**
     * Writes a list of contracts to the database. The attributes will only be written to the
     * database if they appear in the contract object itself (rather than being derived from the
     * superclass). Services attributes will always get written. Properties will get written over the top
     * of the service properties. But, services not in the original contract are untouched. Pumps are
     * "additive" only with storeIndexedList. Only pumps in contracts will be added to the
     * database. Other pumps will be left untouched.
     *
     * @param key a data access key
     * @param contracts the contracts to write to the database
     *
     * @throws DbIoException default database exception on errors
     */
    void storeContractList( DataAccessKey key, List<IWaterUserContract> contracts )
        throws DbIoException;


    /**
     * Writes a list of contracts to the database. The attributes will only be written to the
     * database if they appear in the contract object itself (rather than being derived from the
     * superclass). Services attributes will always get written. Properties will get written over the top
     * of the service properties. But, services not in the original contract are untouched. Pumps are
     * "additive" only with storeIndexedList. Only pumps in contracts will be added to the
     * database. Other pumps will be left untouched.
     *
     * @param key a data access key
     * @param contracts The contracts to write to the database
     * @param overwriteExisting Indicates whether to overwrite existing values.
     * @param ignoreNulls Indicates whether to ignore null attribute values.
     *
     * @throws DbIoException default database exception on errors
     */
    void storeContractList(
        DataAccessKey key, List<IWaterUserContract> contracts, boolean overwriteExisting, boolean ignoreNulls
    )
        throws DbIoException;


    /**
     * Writes a list of water users to the database.
     *
     * @param key a data access key
     * @param waterUsers the water users to write to the database
     *
     * @throws DbIoException default database exception on errors
     */
    void storeWaterUserList( DataAccessKey key, List<IWaterUser> waterUsers )
        throws DbIoException;


    /**
     * Rename a water user record using location ID and office ID from the template.
     * Contract must already be present.
     *
     * @param key a data access key
     * @param waterUser The contract associated with the template
     * @param newName The new name for the water user
     *
     * @throws DbIoException unable to store the water itself.
     */
    void renameWaterUser( DataAccessKey key, IWaterUser waterUser, String newName )
        throws DbIoException;


    /**
     * Renames the given water user contract using the given ID and office ID. The
     * target contract must already exist in the database.
     *
     * @param key a data access key
     * @param contractRef The contract ref to rename
     * @param newName The new name for the given contract
     *
     * @throws DbIoException Unable to store the water user contract
     */
    void renameWaterUserContract( DataAccessKey key, IWaterUserContractRef contractRef, String newName )
        throws DbIoException;


    /**
     * Deletes a water user from the database.
     *
     * @param key a data access key
     * @param officeId the office that owns the water user
     * @param locationId a location id associated with a project
     * @param name the name of the the water user to delete
     * @param deleteAction DeleteAction [D,T,A]
     *
     * @throws DbIoException default database exception
     */
    void deleteWaterUser(
        DataAccessKey key, String officeId, String locationId, String name, DeleteAction deleteAction
    )
        throws DbIoException;


    /**
     * Deletes a contract from the database.
     *
     * @param key a data access ky
     * @param ref the contract reference that identifies a single contract
     * @param deleteAction An enumeration specifying whether just the data, attrs, or
     *        data + attrs should be deleted
     *
     * @throws DbIoException default database exception
     */
    void deleteWaterUserContract( DataAccessKey key, IWaterUserContractRef ref, DeleteAction deleteAction )
        throws DbIoException;


    /**
     * Retrieves contract accounting.
     *
     * @param key a data access key
     * @param contractRef the water user contract to load
     * @param startTime the starting time of accounting data
     * @param endTime the ending time of accounting data
     * @param getTotalA include the entire A field in the return (A plus A1 to A7)
     * @param getA1toA7 include A1 to A7 in the return
     * @param getCtoD get C to D in the return
     * @param contractYear the contract year
     *
     * @return Returns the accounting data
     *
     * @throws DbIoException default database exception
     */
    IContractWaterSupplyAccounting retrieveAccounting(
        DataAccessKey key,
        IWaterUserContractRef contractRef,
        Date startTime,
        Date endTime,
        boolean getTotalA,
        boolean getA1toA7,
        boolean getCtoD,
        int contractYear
    )
        throws DbIoException;


    /**
     * Writes water user contract accounting information.
     *
     * @param key a data access key
     * @param accounting the contract accounting data to store in the database
     *
     * @throws DbIoException default database exception
     */
    void storeAccounting( DataAccessKey key, IContractWaterSupplyAccounting accounting )
        throws DbIoException;


    /**
     * Removes a pump from a water user contract.
     *
     * @param key a data access key
     * @param contractRef the contract to remove the pump from
     * @param pump the pump to remove
     *
     * @throws DbIoException default database exception
     */
    void removePumpFromContract(
        DataAccessKey key, IWaterUserContractRef contractRef, IWaterSupplyPump pump
    ) throws DbIoException;


}
