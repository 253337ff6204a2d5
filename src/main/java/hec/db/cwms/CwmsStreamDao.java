package hec.db.cwms;

import hec.data.stream.IStream;
import hec.data.stream.IStreamLocation;
import hec.data.stream.IStreamReach;
import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.StatelessDao;

import java.util.List;

/**
 * Provides read and write access to the CWMS database stream interface: streams, their reaches and
 * their locations. Every method throws DbIoException on database failure.
 */
public interface CwmsStreamDao extends StatelessDao
{
    /**
     * Gets the upstream locations from the given stream and office.
     */
    List<IStreamLocation> getUpstreamLocations(DataAccessKey dataAccess, String streamId, Boolean includeAllUpstream, Boolean includeAllTerminal, String officeId) throws DbIoException;

    /**
     * Gets the downstream locations from the given stream and office.
     */
    List<IStreamLocation> getDownstreamLocations(DataAccessKey dataAccess, String streamId, Boolean getAllDownstream, Boolean retrieveAllLocations, String officeId) throws DbIoException;


    /**
     * Retrieves the list of reaches in the given stream and office
     * @param dataAccess - Defines the connection to the data store.
     * @param officeId - office ID of the user. If null/empty it will use the users office ID.
     * @param streamId - The stream ID of the information requested.
     * @return List of IStreamReach objects
     */
    List<IStreamReach> getReachesInStream(DataAccessKey dataAccess, String officeId, String streamId) throws DbIoException;

    /**
     * Retrieves one stream by name within an office. The name here is a stream name, while the
     * reach and location methods take a stream ID.
     */
    IStream getStream(DataAccessKey dataAccess, String officeId, String streamName) throws DbIoException;

    /**
     * Retrieves list of IStreamLocation objects from the stream ID and office
     * @param dataAccess - Defines the connection to the data store.
     * @param officeId - office ID of the user. If null/empty it will use the users office ID.
     * @param streamId - The stream ID of the information requested.
     * @param locationIdMask - The Stream iD mask.  If null - will return all Stream locations .
     * @return List of IStreamLocation objects
     */
    List<IStreamLocation> getStreamLocations(DataAccessKey dataAccess,
                                             String officeId,
                                             String streamId,
                                             String locationIdMask) throws DbIoException;

    /**
     * Store the stream.
     * @param dataAccess - Defines the connection to the data store.
     * @param stream - IStream obj with Stream info to be saved to the database.
     */
    void storeStream(final DataAccessKey dataAccess, final IStream stream) throws DbIoException;

    /**
     * Stores Stream object.
     * @param dataAccess - Defines the connection to the data store.
     * @param stream - IStream obj with Stream info to be saved to the database.
     * @param replaceComponents If true, existing components will be replaced with this stream's components.
     */
    void storeStream(final DataAccessKey dataAccess, final IStream stream, boolean replaceComponents) throws DbIoException;

    /**
     * Stores Stream Reach object.
     * @param dataAccess - Defines the connection to the data store.
     * @param streamReach - IStreamReach obj with Stream info to be saved to the database.
     */
    void storeStreamReach(final DataAccessKey dataAccess, final IStreamReach streamReach) throws DbIoException;

    /**
     * Stores Stream Reach object.
     * @param dataAccess - Defines the connection to the data store.
     * @param streamReach - IStreamReach obj with Stream info to be saved to the database.
     */
    void storeStreamReach(final DataAccessKey dataAccess, final IStreamReach streamReach, final boolean replaceComponents) throws DbIoException;

    /**
     * Deletes the given Stream Reach
     * @param dataAccess - Defines the connection to the data store.
     * @param streamReach - stream reach object to delete
     */
    void deleteStreamReach(final DataAccessKey dataAccess, final IStreamReach streamReach) throws DbIoException;

    /**
     * Deletes the location from the list of stream locations on the stream
     * @param dataAccess - Defines the connection to the data store.
     * @param officeId - The office ID of the user.  If null/empty it will use the users office ID.
     * @param streamLocationId - the ID of the stream location to remove
     * @param stream - the Stream ID of the stream in which the stream location will be removed from
     */
    void deleteStreamLocation(final DataAccessKey dataAccess, final String officeId, final String streamLocationId, final String stream) throws DbIoException;

    /**
     * Lists the streams that flow in at the given location within the office.
     */
    List<IStream> getInflowStreams(final DataAccessKey dataAccess, final String locationId, final String officeId) throws DbIoException;

    /**
     * Rename the Stream Reach ID .
     * @param dataAccess - Defines the connection to the data store.
     * @param officeId - The office ID of the user.  If null/empty then it will use the users office ID.
     * @param oldStreamReachId - the current Stream Reach ID in the database.
     * @param newStreamReachId - the new Stream Reach ID to rename to.
     */
    void renameStreamReach(DataAccessKey dataAccess, String officeId, String oldStreamReachId, String newStreamReachId) throws DbIoException;

    /**
     * Store Stream Location object to an existing stream and reach ID
     * @param dataAccess - Defines the connection to the data store.
     * @param streamLocation - IStreamLocation obj with Stream Location info to be saved to the database.
     */
    void storeStreamLocation(DataAccessKey dataAccess, IStreamLocation streamLocation) throws DbIoException;

    /**
     * Stores the Stream Location object.
     * @param dataAccess - Defines the connection to the data store.
     * @param streamLocation - IStreamLocation obj with Stream Location info to be saved to the database.
     * @param replaceComponent - If true, components will be replaced with the components included in this object, otherwise they will be maintained.
     */
    void storeStreamLocation(DataAccessKey dataAccess, IStreamLocation streamLocation, boolean replaceComponent) throws DbIoException;

    /**
     * Returns every stream stored for the office.
     */
    List<IStream> retrieveAllStreams(DataAccessKey dataAccessKey, String officeId) throws DbIoException;

    /**
     * Deletes a stream by name. action, a DeleteAction, decides what happens to data that depends
     * on the stream.
     */
    void deleteStream(final DataAccessKey dataAccess, final String streamName, final DeleteAction action, final String officeId) throws DbIoException;
}
