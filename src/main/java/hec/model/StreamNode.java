package hec.model;

import hec.map.WorldPt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * A node on a stream element, at a stream coordinate (0 downstream end, 1 upstream end); where
 * streams meet, it belongs to a StreamJunction.
 */
public class StreamNode extends AbstractDataObject
{
	StreamAlignment _alignment;
	StreamElement _stream;
	int _streamIndex = -1;
	double _streamCoord;
	WorldPt _location;
	StreamJunction _junction;

	public StreamNode(StreamAlignment alignment, StreamElement stream)
	{
		_alignment = alignment;
		_stream = stream;
		// The index is kept so the node can be linked to its stream by index after reading.
		if (stream != null) _streamIndex = stream.getIndex();
	}

	public StreamNode(StreamAlignment alignment)
	{
		this(alignment, null);
	}

	public StreamNode()
	{
		this(null, null);
	}

	/** A node is kept by its index. */
	public long getId()
	{
		return getIndex();
	}

	public boolean setId(long id)
	{
		setIndex((int) id);
		return true;
	}

	public StreamElement getStream()
	{
		return _stream;
	}

	public StreamJunction getJunction()
	{
		return _junction;
	}

	public double getStreamCoord()
	{
		return _streamCoord;
	}

	/** Sets the coordinate; the location then follows the stream's line there, and the alignment is changed. */
	public void setStreamCoord(double coord)
	{
		_streamCoord = coord;
		// Cleared so getLocation derives the point from the stream's line.
		_location = null;
		// Marks the alignment, not the node itself.
		if (_alignment != null) _alignment.setModified(true);
	}

	/** Length along the stream from its downstream end. */
	public double getStation()
	{
		return _stream == null ? 0 : _streamCoord * _stream.getLength();
	}

	/** The stored location; with none, the point of the stream's line at the node's coordinate. */
	public WorldPt getLocation()
	{
		// The derived point is cached until the coordinate changes.
		if (_location == null && _stream != null) _location = _stream.getLocationByCoord(_streamCoord);
		return _location;
	}

	public void setLocation(WorldPt location)
	{
		_location = location;
	}

	static WorldPt parsePt(String s)
	{
		int i = s.indexOf(',');
		WorldPt pt = new WorldPt();
		// A missing comma or an unreadable number gives NaN, and so null.
		pt.e = RMAIO.parseDouble(i < 0 ? "" : s.substring(0, i), Double.NaN);
		pt.n = RMAIO.parseDouble(i < 0 ? "" : s.substring(i + 1), Double.NaN);
		return Double.isNaN(pt.e) || Double.isNaN(pt.n) ? null : pt;
	}

	/** Reads the lines after "StreamNode=index" up to "StreamNodeEnd". */
	public boolean readData(BufferedReader in) throws IOException
	{
		for (String line = in.readLine(); line != null; line = in.readLine())
		{
			String type = RMAIO.getType(line, "=");
			String param = RMAIO.getParam(line, "=");
			if (line.equals("StreamNodeEnd"))
			{
				setModified(false);
				// A node needs a stream index and a Location line; an unreadable coordinate
				// becomes 0.
				return _streamIndex >= 0 && _location != null;
			}
			else if (type.equals("Name"))
			{
				setName(param);
			}
			else if (type.equals("Stream"))
			{
				_streamIndex = RMAIO.parseInt(param, -1);
			}
			else if (type.equals("Coord"))
			{
				_streamCoord = RMAIO.parseDouble(param, 0);
			}
			else if (type.equals("Location"))
			{
				_location = parsePt(param);
			}
		}
		return false;
	}

	public void writeData(BufferedWriter out) throws IOException
	{
		// Derives and stores the location if none is set.
		WorldPt pt = getLocation();
		RMAIO.fout(out, "StreamNode=" + getIndex());
		if (getName() != null) RMAIO.fout(out, "Name=" + getName());
		// With no linked stream, the index read earlier is written back.
		RMAIO.fout(out, "Stream=" + (_stream != null ? _stream.getIndex() : _streamIndex));
		RMAIO.fout(out, "Coord=" + _streamCoord);
		if (pt != null) RMAIO.fout(out, "Location=" + pt.e + "," + pt.n);
		RMAIO.fout(out, "StreamNodeEnd");
	}
}
