// Stand-in for the outside class rma.util.logging.marking.MapPropLoggingMarker: the members the project calls.
package rma.util.logging.marking;

public class MapPropLoggingMarker
{
}
