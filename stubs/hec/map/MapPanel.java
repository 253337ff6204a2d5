// Stand-in for the outside class hec.map.MapPanel: a plain map. It keeps the maps, the extents and the tools it is
// given and draws the extents on a blank canvas; its layers are the stream alignment and the simulation run of the
// managers it is given (the run's glyph draws its model glyphs, none in this client).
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
		if (maps != null)
		{
			_maps.addAll(maps);
		}
		paintMap();
	}

	public void removeAllMaps()
	{
		_maps.clear();
		paintMap();
	}

	/** Each stream alignment and simulation run among the managers (none for null) becomes a layer of its own. */
	public void resetManagerMaps(Vector managers)
	{
		_glyphs.clear();
		for (Object m : managers == null ? new Vector() : managers)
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

	public Object resetManagerOrder(List order)
	{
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

	public void updateExtents()
	{
		paintMap();
	}

	public void showAll()
	{
		_extents = new WorldRect(0, 1, 1, 0);
		paintMap();
	}
}
