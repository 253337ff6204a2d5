// Stand-in for the outside class hec.map.streamAlignment.StreamAlignmentIfc: the members the project calls; an
// alignment holds the nodes its junctions find.
package hec.map.streamAlignment;

public interface StreamAlignmentIfc extends StreamAlignmentNodeIfc
{
}
