package hec.model;

import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentNodeIfc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * A stream reach of a StreamAlignment: its line and the nodes on it. A stream coordinate is the
 * fraction of the line's length from its first point (0, downstream) to its last (1, upstream);
 * a station is the length along the line from the downstream end.
 */
public class StreamElement extends AbstractDataObject
{
	StreamAlignment _alignment;
	StreamPolyLine _line = new StreamPolyLine();
	WorldPt _referencePt;
	Vector _nodeVector = new Vector();

	/** The nodes of a StreamAlignment join the element when it is read; a storage of nodes keeps them apart. */
	public StreamElement(StreamAlignmentNodeIfc alignment, int index)
	{
		// Any other alignment type gives null, and then readData links no nodes.
		_alignment = alignment instanceof StreamAlignment ? (StreamAlignment) alignment : null;
		setIndex(index);
	}

	/** An element is kept by its index. */
	public long getId()
	{
		return getIndex();
	}

	public boolean setId(long id)
	{
		// The id is narrowed to int, so values outside int range wrap.
		setIndex((int) id);
		return true;
	}

	public void addNode(StreamNode node)
	{
		// A node already held is not added twice, but the element is marked modified either way.
		if (!_nodeVector.contains(node)) _nodeVector.addElement(node);
		setModified(true);
	}

	public void deleteStreamNode(StreamNode node)
	{
		_nodeVector.removeElement(node);
		setModified(true);
	}

	public Vector getNodeVector()
	{
		return _nodeVector;
	}

	public WorldLine getLine()
	{
		return _line;
	}

	public void setLine(StreamPolyLine line)
	{
		_line = line;
		// A new line drops the reference point, which then defaults to the new line's first point.
		_referencePt = null;
	}

	/** The point stream coordinates are measured from: the line's first point unless set. */
	public WorldPt getReferencePt()
	{
		return _referencePt != null ? _referencePt : _line.getFirstPt();
	}

	public void setReferencePt(WorldPt pt)
	{
		_referencePt = pt;
	}

	public double getCoordByLocation(WorldPt wpt)
	{
		return _line.getCoordAtLocation(wpt);
	}

	public double getCoordByStation(double station)
	{
		double len = getLength();
		// A line of fewer than two points has length 0 and maps every station to 0. Stations past
		// the length give coordinates above 1.
		return len == 0 ? 0 : station / len;
	}

	double getLength()
	{
		double len = 0;
		// Sums the segment lengths: points (0,0), (3,4), (3,10) give 5 + 6 = 11.
		for (int i = 1; i < _line.pts.size(); ++i)
		{
			len += ((WorldPt) _line.pts.get(i)).distToPoint((WorldPt) _line.pts.get(i - 1));
		}
		return len;
	}

	/** The point on the line at the stream coordinate. */
	WorldPt getLocationByCoord(double coord)
	{
		// Walks the segments, subtracting each length until the rest falls within one.
		double rest = coord * getLength();
		WorldPt pt = new WorldPt();
		for (int i = 1; i < _line.pts.size(); ++i)
		{
			WorldPt a = (WorldPt) _line.pts.get(i - 1), b = (WorldPt) _line.pts.get(i);
			double len = a.distToPoint(b);
			// The last segment takes any leftover, so coordinates above 1 end at the last point.
			if (rest <= len || i == _line.pts.size() - 1)
			{
				// A zero-length segment gives its start. A negative coordinate is not clamped and
				// lands before the first point.
				double t = len == 0 ? 0 : Math.min(1, rest / len);
				pt.e = a.e + t * (b.e - a.e);
				pt.n = a.n + t * (b.n - a.n);
				return pt;
			}
			rest -= len;
		}
		// With fewer than two points the loop never runs: one point gives that point, and none
		// gives a new WorldPt.
		if (!_line.pts.isEmpty()) pt.init(_line.getFirstPt());
		return pt;
	}

	public StreamNode getUpstreamNode()
	{
		StreamNode best = null;
		for (int i = 0; i < _nodeVector.size(); ++i)
		{
			StreamNode n = (StreamNode) _nodeVector.elementAt(i);
			// On equal coordinates, the first node found wins.
			if (best == null || n.getStreamCoord() > best.getStreamCoord()) best = n;
		}
		return best;
	}

	public StreamNode getDownstreamNode()
	{
		StreamNode best = null;
		for (int i = 0; i < _nodeVector.size(); ++i)
		{
			StreamNode n = (StreamNode) _nodeVector.elementAt(i);
			if (best == null || n.getStreamCoord() < best.getStreamCoord()) best = n;
		}
		return best;
	}

	/**
	 * After the line has changed: inner nodes take the coordinate of where they stand, and every
	 * node's location is then worked out again from its coordinate.
	 */
	public void resetNodeCoord()
	{
		for (int i = 0; i < _nodeVector.size(); ++i)
		{
			StreamNode n = (StreamNode) _nodeVector.elementAt(i);
			double coord = n.getStreamCoord();
			// End nodes (0 and 1) keep their coordinate so they stay at the ends. Inner nodes with
			// a stored location are projected onto the new line.
			if (coord > 0 && coord < 1 && n._location != null)
			{
				coord = getCoordByLocation(n._location);
			}
			// setStreamCoord clears the location, so it is later derived from the new line. A
			// result of negative infinity leaves the node untouched.
			if (coord != Double.NEGATIVE_INFINITY) n.setStreamCoord(coord);
		}
	}

	/** Reads the lines after "StreamElement=index" up to "StreamElementEnd"; the nodes read before it join it. */
	public boolean readData(BufferedReader in) throws IOException
	{
		// Points are replaced, not appended.
		_line.pts.removeAllElements();
		for (String line = in.readLine(); line != null; line = in.readLine())
		{
			String type = RMAIO.getType(line, "=");
			String param = RMAIO.getParam(line, "=");
			// Uses addElement, not addNode, so there is no duplicate check, and setModified(false)
			// follows.
			if (line.equals("StreamElementEnd"))
			{
				if (_alignment != null)
				{
					Vector nodes = _alignment.getNodeVector();
					for (int i = 0; i < nodes.size(); ++i)
					{
						StreamNode n = (StreamNode) nodes.elementAt(i);
						if (n._streamIndex == getIndex())
						{
							n._stream = this;
							_nodeVector.addElement(n);
						}
					}
				}
				setModified(false);
				// An element needs at least two points to count as read.
				return _line.pts.size() > 1;
			}
			else if (type.equals("Name"))
			{
				setName(param);
			}
			else if (type.equals("Description"))
			{
				// '|' in the file stands for a line break; writeData writes it the same way.
				setDescription(param.replace('|', '\n'));
			}
			else if (type.equals("Point"))
			{
				WorldPt pt = StreamNode.parsePt(param);
				// One unreadable point stops the read with false, leaving the rest of the block
				// unread.
				if (pt == null) return false;
				_line.pts.addElement(pt);
			}
		}
		// Reaching end of file before "StreamElementEnd" fails.
		return false;
	}

	public void writeData(BufferedWriter out) throws IOException
	{
		RMAIO.fout(out, "StreamElement=" + getIndex());
		RMAIO.fout(out, "Name=" + getName());
		RMAIO.fout(out, "Description=" + (getDescription() == null ? "" : getDescription().replace('\n', '|')));
		for (int i = 0; i < _line.pts.size(); ++i)
		{
			WorldPt pt = (WorldPt) _line.pts.get(i);
			RMAIO.fout(out, "Point=" + pt.e + "," + pt.n);
		}
		RMAIO.fout(out, "StreamElementEnd");
	}
}
