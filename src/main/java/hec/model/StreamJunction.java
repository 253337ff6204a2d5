package hec.model;

import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentNodeIfc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Where stream elements meet: the nodes of each joined stream, at one location.
 */
public class StreamJunction extends AbstractDataObject
{
	StreamAlignmentNodeIfc _alignment;
	Vector _nodeVector = new Vector();
	WorldPt _location;

	public StreamJunction(StreamAlignmentNodeIfc alignment)
	{
		_alignment = alignment;
	}

	public StreamJunction()
	{
	}

	/** Where the junction's nodes are found when it is read. */
	public void setAlignment(StreamAlignmentNodeIfc alignment)
	{
		_alignment = alignment;
	}

	/** A junction is kept by its index. */
	public long getId()
	{
		return getIndex();
	}

	public boolean setId(long id)
	{
		setIndex((int) id);
		return true;
	}

	public Vector getNodeVector()
	{
		return _nodeVector;
	}

	public void addNode(StreamNode node)
	{
		if (!_nodeVector.contains(node)) _nodeVector.addElement(node);
		// The node's back-reference is set here, but the node is not removed from a junction it
		// was in before.
		node._junction = this;
	}

	public void removeNode(StreamNode node)
	{
		_nodeVector.removeElement(node);
		// Clears the back-reference only if it points here, so a node that has joined another
		// junction stays linked to it.
		if (node._junction == this) node._junction = null;
	}

	/**
	 * Removes from the end until the vector is empty, since removeNode shrinks it.
	 */
	public void removeAllNodes()
	{
		while (!_nodeVector.isEmpty()) removeNode((StreamNode) _nodeVector.lastElement());
	}

	/** True for one of its nodes or for a stream one of its nodes is on. */
	public boolean contains(Object obj)
	{
		for (int i = 0; i < _nodeVector.size(); ++i)
		{
			StreamNode n = (StreamNode) _nodeVector.elementAt(i);
			// Compares by identity, not equals.
			if (n == obj || n.getStream() == obj) return true;
		}
		return false;
	}

	public WorldPt getLocation()
	{
		// Computed once and then kept; after nodes move, updateLocation must be called again.
		if (_location == null) updateLocation();
		return _location;
	}

	/** The junction stands at the mean of its nodes' locations. */
	public void updateLocation()
	{
		WorldPt pt = new WorldPt();
		int count = 0;
		for (int i = 0; i < _nodeVector.size(); ++i)
		{
			WorldPt p = ((StreamNode) _nodeVector.elementAt(i)).getLocation();
			if (p != null)
			{
				pt.e += p.e;
				pt.n += p.n;
				++count;
			}
		}
		// With no located nodes, the earlier location stays, which is null if there was none.
		if (count > 0)
		{
			// Nodes at (0,0) and (4,2) give (2,1).
			pt.e /= count;
			pt.n /= count;
			_location = pt;
		}
	}

	/** Adds a segment for each joined stream that flows on downstream from here. */
	public void getOutflowingStreamSegments(Vector segments)
	{
		for (int i = 0; i < _nodeVector.size(); ++i)
		{
			StreamNode n = (StreamNode) _nodeVector.elementAt(i);
			// Nodes with no stream, or at the downstream end (coordinate 0 or less), start no
			// segment. Only the upstream fields are filled.
			if (n.getStream() == null || n.getStreamCoord() <= 0) continue;
			StreamSegment seg = new StreamSegment();
			seg.stream = n.getStream();
			seg.streamIndex = n.getStream().getIndex();
			seg.upstreamStation = n.getStation();
			seg.upstreamCoord = n.getStreamCoord();
			segments.addElement(seg);
		}
	}

	/** Reads the lines after "StreamJunction=index" up to "StreamJunctionEnd"; its nodes are the alignment's. */
	public boolean readData(BufferedReader in) throws IOException
	{
		for (String line = in.readLine(); line != null; line = in.readLine())
		{
			if (line.equals("StreamJunctionEnd"))
			{
				updateLocation();
				// A junction needs at least two nodes to count as read.
				return _nodeVector.size() > 1;
			}
			if (RMAIO.getType(line, "=").equals("Nodes"))
			{
				StringTokenizer tok = new StringTokenizer(RMAIO.getParam(line, "="), ",");
				while (tok.hasMoreTokens())
				{
					// An unreadable index becomes -1; a null node from the alignment is skipped.
					StreamNode n = _alignment.getNode(RMAIO.parseInt(tok.nextToken().trim(), -1));
					if (n != null) addNode(n);
				}
			}
		}
		return false;
	}

	public void writeData(BufferedWriter out) throws IOException
	{
		StringBuilder nodes = new StringBuilder();
		for (int i = 0; i < _nodeVector.size(); ++i)
		{
			// Node indices separated by commas, the form readData reads.
			nodes.append(i > 0 ? "," : "").append(((StreamNode) _nodeVector.elementAt(i)).getIndex());
		}
		RMAIO.fout(out, "StreamJunction=" + getIndex());
		RMAIO.fout(out, "Nodes=" + nodes);
		RMAIO.fout(out, "StreamJunctionEnd");
	}
}
