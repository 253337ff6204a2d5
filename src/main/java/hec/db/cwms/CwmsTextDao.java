package hec.db.cwms;

import hec.db.DbIoException;
import hec.db.StatelessDao;

/**
 * Provides read and write access to the CWMS database interface to work with stored text.
 * Facilitates writing, updating, retrieving, and removing formatted text.
 */
public interface CwmsTextDao extends StatelessDao
{
    /**
     * Store new text into the database
     * @param dataAccess - Defines the connection to the data store.
     * @param officeId - The office location code of the text to be stored
     * @param textId - the ID of the stored text
     * @param description - Description of the text content.
     * @param failIfExists - If identifier exists, throw exception
     * @param text - text to be stored.
     */
    void storeText(DataAccessKey dataAccess,
                   String officeId,
                   String textId,
                   String description,
                   boolean failIfExists,
                   String text) throws DbIoException;

    /**
     * Retrieve the text from the database, given the text ID and office ID.
     * @param dataAccess - Defines the connection to the data store.
     * @param textId - the text specific identifier
     * @param officeId - the office ID of the user
     * @return the text stored in the database
     */
    String retrieveText(DataAccessKey dataAccess,
                        String textId,
                        String officeId) throws DbIoException;

    /**
     * Store/update text into the database
     * @param dataAccess Defines the connection to the data store.
     * @param officeId The office location code of the text to be stored
     * @param textId the ID of the stored text, should be unique
     * @param description Description of the text content.
     * @param failIfNotExists - If identifier does not exist, throw exception
     * @param text Text to be stored.
     * @throws DbIoException Failed to update text
     */
    void updateText(DataAccessKey dataAccess,
                    String officeId,
                    String textId,
                    String description,
                    boolean failIfNotExists,
                    String text) throws DbIoException;

    /**
     * Delete the text from the database, given the text ID and office ID.
     * @param dataAccess Defines the connection to the data store.
     * @param officeId The office location code of the text to be deleted
     * @param textId the text specific identifier
     */
    void deleteText(final DataAccessKey dataAccess,
                    String officeId,
                    String textId) throws DbIoException;

    /**
     * Retrieve all texts that match the mask.
     * @param dataAccess - Defines the connection to the data store.
     * @param officeIdMask - If null, office ID from current context will be used.
     * @param textIdMask - Text identifier mask.  Searches for textIdMask in identifiers.
     * @return an array of arrays of text Ids matching the mask.
     * @throws DbIoException - Failed to run query
     */
    String[][] getMatchingIds(final DataAccessKey dataAccess,
                              final String officeIdMask,
                              final String textIdMask) throws DbIoException;
}
