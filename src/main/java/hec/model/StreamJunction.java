package hec.model;

public class StreamJunction
{
	public StreamJunction(hec.model.StreamAlignment a0)
	{
	}
	public StreamJunction()
	{
	}
	public void addNode(hec.model.StreamNode a0)
	{
	}
	public boolean contains(java.lang.Object a0)
	{
		return false;
	}
	public int getIndex()
	{
		return 0;
	}
	public hec.map.WorldPt getLocation()
	{
		return null;
	}
	public java.util.Vector getNodeVector()
	{
		return null;
	}
	public void getOutflowingStreamSegments(java.util.Vector a0)
	{
	}
	public boolean readData(java.io.BufferedReader a0)
	{
		return false;
	}
	public void removeAllNodes()
	{
	}
	public void removeNode(hec.model.StreamNode a0)
	{
	}
	public void setIndex(int a0)
	{
	}
	public void updateLocation()
	{
	}
	public void writeData(java.io.BufferedWriter a0)
	{
	}
}
