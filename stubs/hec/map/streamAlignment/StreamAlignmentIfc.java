// Stand-in for the outside interface hec.map.streamAlignment.StreamAlignmentIfc: a stream alignment, whose reaches,
// junctions and nodes are found by id (the model's StreamAlignment implements it).
package hec.map.streamAlignment;

public interface StreamAlignmentIfc extends StreamAlignmentNodeIfc
{
	hec.model.StreamElement getReach(int id);

	hec.model.StreamJunction getJunction(int id);
}
