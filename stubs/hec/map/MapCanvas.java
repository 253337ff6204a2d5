// Stand-in for the outside class hec.map.MapCanvas: the drawing area of the map; it draws the background, the grid
// lines when asked and the extents shown.
package hec.map;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class MapCanvas extends JPanel
{
	private final MapPanel _panel;
	private final MapMouseAdapter _mouseAdapter = new MapMouseAdapter();
	private boolean _drawGrids;

	public MapCanvas(MapPanel panel)
	{
		_panel = panel;
		setBackground(Color.white);
	}

	public MapMouseAdapter getMapMouseAdapter()
	{
		return _mouseAdapter;
	}

	public void setDrawGrids(boolean drawGrids)
	{
		_drawGrids = drawGrids;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (_drawGrids)
		{
			g.setColor(Color.lightGray);
			for (int x = 0; x < getWidth(); x += 50)
			{
				g.drawLine(x, 0, x, getHeight());
			}
			for (int y = 0; y < getHeight(); y += 50)
			{
				g.drawLine(0, y, getWidth(), y);
			}
		}
		_panel.drawGlyphs(g);
		WorldRect r = _panel.getCurrentExtents();
		g.setColor(Color.gray);
		g.drawString(String.format("%.1f, %.1f - %.1f, %.1f", r.west, r.south, r.east, r.north), 5, getHeight() - 5);
	}
}
