// Stand-in for the outside class rma.util.logging.marking.AsciiDeserializerLoggingMarker: the members the project calls.
package rma.util.logging.marking;

public class AsciiDeserializerLoggingMarker
{
}
