package hec.model;

public class StreamElement extends hec.lang.NamedType
{
	public StreamElement(hec.model.StreamAlignment a0, int a1)
	{
	}
	public StreamElement()
	{
	}
	public void addNode(hec.model.StreamNode a0)
	{
	}
	public void deleteStreamNode(hec.model.StreamNode a0)
	{
	}
	public double getCoordByLocation(hec.map.WorldPt a0)
	{
		return 0;
	}
	public double getCoordByStation(double a0)
	{
		return 0;
	}
	public hec.model.StreamNode getDownstreamNode()
	{
		return null;
	}
	public hec.map.WorldLine getLine()
	{
		return null;
	}
	public java.util.Vector getNodeVector()
	{
		return null;
	}
	public hec.model.StreamNode getUpstreamNode()
	{
		return null;
	}
	public boolean readData(java.io.BufferedReader a0)
	{
		return false;
	}
	public void resetNodeCoord()
	{
	}
	public void setLine(hec.model.StreamPolyLine a0)
	{
	}
	public void setReferencePt(java.lang.Object a0)
	{
	}
	public void writeData(java.io.BufferedWriter a0)
	{
	}
}
