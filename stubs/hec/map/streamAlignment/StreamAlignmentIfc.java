// Stand-in for the outside class hec.map.streamAlignment.StreamAlignmentIfc: the members the project calls.
package hec.map.streamAlignment;

public interface StreamAlignmentIfc
{
}
