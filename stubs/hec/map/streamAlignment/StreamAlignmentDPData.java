// Stand-in for the outside class hec.map.streamAlignment.StreamAlignmentDPData: the members the project calls.
package hec.map.streamAlignment;

public class StreamAlignmentDPData
{
	public StreamAlignmentDPData(int a0)
	{
	}
	public StreamAlignmentDPData()
	{
	}
	public java.awt.Color getJunctionColor()
	{
		return null;
	}
	public java.lang.Object getJunctionWidth()
	{
		return null;
	}
	public java.lang.Object getMajorTicLength()
	{
		return null;
	}
	public double getMapScale()
	{
		return 0;
	}
	public java.awt.Color getNodeColor()
	{
		return null;
	}
	public java.awt.Color getNodeOutlineColor()
	{
		return null;
	}
	public java.lang.Object getNodeWidth()
	{
		return null;
	}
	public java.awt.Color getStreamColor()
	{
		return null;
	}
	public java.lang.Object getStreamWidth()
	{
		return null;
	}
	public java.lang.Object getTicLength()
	{
		return null;
	}
	public boolean isDrawJunctions()
	{
		return false;
	}
	public boolean isDrawNodes()
	{
		return false;
	}
	public boolean isDrawTicLabels()
	{
		return false;
	}
	public boolean isDrawTics()
	{
		return false;
	}
	public boolean isShowStreamName()
	{
		return false;
	}
	public void setDrawJunctions(boolean a0)
	{
	}
	public void setDrawNodes(boolean a0)
	{
	}
	public void setDrawTicLabels(boolean a0)
	{
	}
	public void setDrawTics(boolean a0)
	{
	}
	public void setJunctionColor(java.awt.Color a0)
	{
	}
	public void setJunctionWidth(int a0)
	{
	}
	public void setMajorTicLength(int a0)
	{
	}
	public void setNodeColor(java.awt.Color a0)
	{
	}
	public void setNodeOutlineColor(java.awt.Color a0)
	{
	}
	public void setNodeWidth(int a0)
	{
	}
	public void setShowStreamName(boolean a0)
	{
	}
	public void setStreamColor(java.awt.Color a0)
	{
	}
	public void setStreamWidth(int a0)
	{
	}
	public void setTicLength(int a0)
	{
	}
}
