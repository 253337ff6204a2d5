// Stand-in for the outside class rma.util.logging.marking.InterpolationMessageLoggingMarker: the marker of a time-series record's interpolation messages.
package rma.util.logging.marking;

public class InterpolationMessageLoggingMarker
{
}
