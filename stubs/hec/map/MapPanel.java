// Stand-in for the outside class hec.map.MapPanel: a plain map. It keeps the maps, the extents and the tools it is
// given and draws the maps (images at their place) and the extents on a blank canvas; its layers are the stream
// alignment and the simulation run of the managers it is given, in the manager order given (the run's glyph draws its
// model glyphs, none in this client). It shows the open workspace's extents; Zoom to All shows those grown to what
// it holds when the workspace says so (or when it has none).
package hec.map;

import hec.client.HecClientFrame;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MapPanel extends JPanel
{
	private final MapCanvas _viewport = new MapCanvas(this);
	private final MapScale _scale = new MapScale(this);
	private final Vector _maps = new Vector();
	private final Vector _glyphs = new Vector();
	private final JLabel _status = new JLabel(" ");
	private WorldRect _extents = new WorldRect(0, 1, 1, 0);
	private List _managerOrder = new Vector();
	private boolean _paintEnabled = true;
	private HecClientFrame _userInterface;
	private MapToolPanel _mapTools;

	public MapPanel()
	{
		super(new BorderLayout());
		add(_viewport, BorderLayout.CENTER);
		add(_status, BorderLayout.SOUTH);
	}

	public MapCanvas viewport()
	{
		return _viewport;
	}

	public MapScale scale()
	{
		return _scale;
	}

	public void setUserInterface(HecClientFrame userInterface)
	{
		_userInterface = userInterface;
	}

	public void setMapTools(Object mapTools)
	{
		_mapTools = (MapToolPanel) mapTools;
	}

	public void setPaintEnabled(boolean enabled)
	{
		_paintEnabled = enabled;
	}

	public void paintMap()
	{
		if (_paintEnabled)
		{
			_viewport.repaint();
		}
	}

	/** Painting is done on the event thread; nothing is left to wait for. */
	public void waitforPaintComplete()
	{
	}

	public void printStatus(String text)
	{
		_status.setText(text);
	}

	public void addMaps(List maps)
	{
		for (Object map : maps == null ? List.of() : maps)
		{
			if (!_maps.contains(map)) _maps.add(map);
		}
		firePropertyChange("maps", null, getMaps());
		paintMap();
	}

	public void removeAllMaps()
	{
		_maps.clear();
		firePropertyChange("maps", null, getMaps());
		paintMap();
	}

	/** The maps held, drawn in this order. */
	public List getMaps()
	{
		return new Vector(_maps);
	}

	/** Each stream alignment and simulation run among the managers (none for null) becomes a layer of its own. */
	public void resetManagerMaps(Vector managers)
	{
		_glyphs.clear();
		List sorted = new Vector(managers == null ? new Vector() : managers);
		sorted.sort(java.util.Comparator.comparingInt(m -> {
			int i = _managerOrder.indexOf(m.getClass().getName());
			return i < 0 ? _managerOrder.size() : i;
		}));
		for (Object m : sorted)
		{
			if (m instanceof hec.model.StreamAlignment)
				_glyphs.add(new hec.map.streamAlignment.StreamAlignmentGlyph((hec.model.StreamAlignment) m));
			else if (m instanceof hec.model.SimulationRun)
				_glyphs.add(new hec.client.SimulationRunGlyph(this, (hec.model.SimulationRun) m));
		}
		paintMap();
	}

	void drawGlyphs(java.awt.Graphics g)
	{
		for (Object map : _maps)
		{
			((MapObject) map).draw(g, _scale);
		}
		for (Object glyph : _glyphs)
		{
			if (((MapGlyph) glyph).isShown()) ((MapGlyph) glyph).draw(g, _scale);
		}
	}

	/** The glyph's level: its place among the layers, the first drawn first. */
	public int getGlyphLevel(MapGlyph glyph)
	{
		return _glyphs.indexOf(glyph);
	}

	/** The managers' layers are drawn in that order of their class names, those not named last. */
	public Object resetManagerOrder(List order)
	{
		_managerOrder = order == null ? new Vector() : new Vector(order);
		paintMap();
		return order;
	}

	/** The glyphs of the managers shown. */
	public List managerGlyphList()
	{
		return new Vector(_glyphs);
	}

	/** The glyphs of the background maps; the background maps are not drawn as glyphs here. */
	public List backGroundGlyphList()
	{
		return new Vector();
	}

	public MapGlyph findGlyphOfClass(String className)
	{
		for (Object glyph : _glyphs)
		{
			if (glyph.getClass().getName().equals(className)) return (MapGlyph) glyph;
		}
		return null;
	}

	public WorldRect getCurrentExtents()
	{
		return _extents;
	}

	/** Set by the extents dialog. */
	public void setCurrentExtents(WorldRect extents)
	{
		_extents = extents;
	}

	/** Shows the open workspace's extents. */
	public void updateExtents()
	{
		WorldRect extents = hec.client.ClientApp.Workspace() == null ? null : hec.client.ClientApp.Workspace().getExtents();
		if (extents != null) _extents = extents;
		paintMap();
	}

	/** Shows the workspace's extents, grown to the reaches of the alignments and the maps held when it grows to them. */
	public void showAll()
	{
		hec.client.ClientWorkspace wksp = hec.client.ClientApp.Workspace();
		WorldRect all = wksp == null ? null : wksp.getExtents();
		if (all == null || wksp.getGrowToExtents())
		{
			for (Object glyph : _glyphs)
			{
				if (!(((MapGlyph) glyph).getMap() instanceof hec.model.StreamAlignment)) continue;
				for (Object reach : ((hec.model.StreamAlignment) ((MapGlyph) glyph).getMap()).getElementVector())
				{
					for (Object pt : ((hec.model.StreamElement) reach).getLine().pts)
						all = grow(all, new WorldRect(((WorldPt) pt).e, ((WorldPt) pt).n, ((WorldPt) pt).e, ((WorldPt) pt).n));
				}
			}
			for (Object map : _maps)
			{
				all = grow(all, ((MapObject) map).getBounds());
			}
		}
		if (all != null && all.east > all.west && all.north > all.south) _extents = all;
		paintMap();
	}

	private static WorldRect grow(WorldRect r, WorldRect by)
	{
		if (by == null) return r;
		return r == null ? by : new WorldRect(Math.min(r.west, by.west), Math.max(r.north, by.north), Math.max(r.east, by.east), Math.min(r.south, by.south));
	}
}
