package hec.model;

public class Node
{
	public int getStreamIndex()
	{
		return 0;
	}
	public double getStreamStation()
	{
		return 0;
	}
}
