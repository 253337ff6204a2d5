// Stand-in for the outside interface hec.map.streamAlignment.StreamAlignmentNodeIfc: what holds the nodes of a stream
// alignment, for its junctions to find their nodes in (the members the project calls).
package hec.map.streamAlignment;

public interface StreamAlignmentNodeIfc
{
	hec.model.StreamNode getNode(int id);
}
