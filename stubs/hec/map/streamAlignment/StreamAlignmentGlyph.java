// Stand-in for the outside class hec.map.streamAlignment.StreamAlignmentGlyph: the map layer of a stream alignment.
// It draws the reaches as lines with their names, the nodes as squares and the junctions as circles, as the drawing
// properties say; it keeps no
// selection (the map's pointer tool that selects is outside code too).
package hec.map.streamAlignment;

import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

public class StreamAlignmentGlyph extends MapGlyph
{
	private final StreamAlignment _alignment;

	public StreamAlignmentGlyph(StreamAlignment alignment)
	{
		_alignment = alignment;
	}

	@Override
	public hec.map.MapObjectInterface getMap()
	{
		return _alignment;
	}

	public void clearSelection()
	{
	}

	public void clearSelection(String name)
	{
	}

	private static LocalPt lp(MapScale scale, WorldPt wp)
	{
		LocalPt lp = new LocalPt();
		scale.wp2lp(wp, lp);
		return lp;
	}

	public void draw(Graphics g, MapScale scale)
	{
		StreamAlignmentDPData props = StreamAlignmentDrwPro.getInstance().getDrawingProperties();
		((Graphics2D) g).setStroke(new BasicStroke(props.getStreamWidth()));
		Vector reaches = _alignment.getElementVector();
		for (int i = 0; i < reaches.size(); ++i)
		{
			StreamElement reach = (StreamElement) reaches.get(i);
			g.setColor(props.getStreamColor());
			Vector pts = reach.getLine().pts;
			for (int j = 1; j < pts.size(); ++j)
			{
				LocalPt a = lp(scale, (WorldPt) pts.get(j - 1)), b = lp(scale, (WorldPt) pts.get(j));
				g.drawLine(a.x, a.y, b.x, b.y);
			}
			if (props.isShowStreamName() && !pts.isEmpty())
			{
				LocalPt mid = lp(scale, (WorldPt) pts.get(pts.size() / 2));
				g.drawString(reach.getName(), mid.x + 4, mid.y - 4);
			}
		}
		((Graphics2D) g).setStroke(new BasicStroke(1));
		g.setColor(props.getNodeColor());
		for (Object n : props.isDrawNodes() ? _alignment.getNodeVector() : new Vector())
		{
			LocalPt p = lp(scale, ((StreamNode) n).getLocation());
			g.fillRect(p.x - props.getNodeWidth() / 2, p.y - props.getNodeWidth() / 2, props.getNodeWidth(), props.getNodeWidth());
		}
		g.setColor(props.getJunctionColor());
		for (Object j : props.isDrawJunctions() ? _alignment.getJunctionVector() : new Vector())
		{
			LocalPt p = lp(scale, ((StreamJunction) j).getLocation());
			int w = props.getJunctionWidth();
			g.drawOval(p.x - w, p.y - w, 2 * w, 2 * w);
		}
	}
}
