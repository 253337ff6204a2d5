// Stand-in for the outside class hec.map.streamAlignment.StreamAlignmentDPData: the stream drawing properties for one
// map scale (-1 for the default entry), ordered by scale.
package hec.map.streamAlignment;

public class StreamAlignmentDPData implements Comparable<StreamAlignmentDPData>
{
	private final int _mapScale;
	private boolean _drawTicLabels = true;
	private boolean _drawTics = true;
	private boolean _showStreamName = true;
	private int _streamWidth = 6;
	private int _ticLength = 7;
	private int _majorTicLength = 14;
	private java.awt.Color _streamColor = new java.awt.Color(-32768);
	private java.awt.Color _nodeColor = new java.awt.Color(0, 128, 0);
	private java.awt.Color _nodeOutlineColor = new java.awt.Color(0, 64, 0);
	private boolean _drawNodes = true;
	private int _nodeWidth = 7;
	private java.awt.Color _junctionColor = java.awt.Color.green;
	private boolean _drawJunctions = true;
	private int _junctionWidth = 5;

	public StreamAlignmentDPData(int mapScale)
	{
		_mapScale = mapScale;
	}

	public double getMapScale()
	{
		return _mapScale;
	}

	@Override
	public int compareTo(StreamAlignmentDPData other)
	{
		return Integer.compare(_mapScale, other._mapScale);
	}

	public boolean isDrawTicLabels()
	{
		return _drawTicLabels;
	}

	public void setDrawTicLabels(boolean value)
	{
		_drawTicLabels = value;
	}

	public boolean isDrawTics()
	{
		return _drawTics;
	}

	public void setDrawTics(boolean value)
	{
		_drawTics = value;
	}

	public boolean isShowStreamName()
	{
		return _showStreamName;
	}

	public void setShowStreamName(boolean value)
	{
		_showStreamName = value;
	}

	public int getStreamWidth()
	{
		return _streamWidth;
	}

	public void setStreamWidth(int value)
	{
		_streamWidth = value;
	}

	public int getTicLength()
	{
		return _ticLength;
	}

	public void setTicLength(int value)
	{
		_ticLength = value;
	}

	public int getMajorTicLength()
	{
		return _majorTicLength;
	}

	public void setMajorTicLength(int value)
	{
		_majorTicLength = value;
	}

	public java.awt.Color getStreamColor()
	{
		return _streamColor;
	}

	public void setStreamColor(java.awt.Color value)
	{
		_streamColor = value;
	}

	public java.awt.Color getNodeColor()
	{
		return _nodeColor;
	}

	public void setNodeColor(java.awt.Color value)
	{
		_nodeColor = value;
	}

	public java.awt.Color getNodeOutlineColor()
	{
		return _nodeOutlineColor;
	}

	public void setNodeOutlineColor(java.awt.Color value)
	{
		_nodeOutlineColor = value;
	}

	public boolean isDrawNodes()
	{
		return _drawNodes;
	}

	public void setDrawNodes(boolean value)
	{
		_drawNodes = value;
	}

	public int getNodeWidth()
	{
		return _nodeWidth;
	}

	public void setNodeWidth(int value)
	{
		_nodeWidth = value;
	}

	public java.awt.Color getJunctionColor()
	{
		return _junctionColor;
	}

	public void setJunctionColor(java.awt.Color value)
	{
		_junctionColor = value;
	}

	public boolean isDrawJunctions()
	{
		return _drawJunctions;
	}

	public void setDrawJunctions(boolean value)
	{
		_drawJunctions = value;
	}

	public int getJunctionWidth()
	{
		return _junctionWidth;
	}

	public void setJunctionWidth(int value)
	{
		_junctionWidth = value;
	}
}
