package hec.model;

public class StreamNode extends hec.lang.NamedType
{
	public StreamNode(hec.model.StreamAlignment a0, hec.model.StreamElement a1)
	{
	}
	public StreamNode(hec.model.StreamAlignment a0)
	{
	}
	public StreamNode()
	{
	}
	public hec.model.StreamJunction getJunction()
	{
		return null;
	}
	public hec.map.WorldPt getLocation()
	{
		return null;
	}
	public double getStation()
	{
		return 0;
	}
	public double getStreamCoord()
	{
		return 0;
	}
	public hec.model.StreamElement getStream()
	{
		return null;
	}
	public boolean readData(java.io.BufferedReader a0)
	{
		return false;
	}
	public void setLocation(hec.map.WorldPt a0)
	{
	}
	public void setLocation(java.lang.Object a0)
	{
	}
	public void setStreamCoord(double a0)
	{
	}
	public void setStreamCoord(java.lang.Object a0)
	{
	}
	public void writeData(java.io.BufferedWriter a0)
	{
	}
}
