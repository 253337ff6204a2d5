/*
 * A stretch of one stream element, bounded by stream coordinates and stations at both ends.
 */
package hec.model;

public class StreamSegment
{
	public double downstreamCoord;
	public double downstreamStation;
	public hec.model.StreamElement stream;
	public int streamIndex;
	public double upstreamCoord;
	public double upstreamStation;
}
