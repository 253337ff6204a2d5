// Stand-in for the outside class rma.util.logging.marking.DataStorageLoggingMarker: the marker the data storages log under.
package rma.util.logging.marking;

public class DataStorageLoggingMarker
{
}
