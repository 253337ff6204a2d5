// Stand-in for the map library's symbol registry (hec.map.LayerSymbol), a renderer: symbol shapes kept by type code and drawn plainly.
package hec.map;

import java.awt.Color;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

public class LayerSymbol
{
	private static final Map<Integer, LayerSymbolShape> _symbols = new HashMap<>();

	public static void addLayerSymbol(int type, LayerSymbolShape symbol)
	{
		_symbols.put(type, symbol);
	}

	/** Draws the symbol of that type centred at x, y; an unknown type draws nothing. */
	public static void draw2(Graphics g, int x, int y, int type, Color lineColor, Color fillColor, float size)
	{
		LayerSymbolShape symbol = _symbols.get(type);
		if (symbol != null) symbol.draw(g, x, y, size, lineColor, fillColor);
	}

	/** A symbol's shape; the coordinate arrays are its polygon's work space. */
	public abstract static class LayerSymbolShape
	{
		protected int[] xcoord = new int[8];
		protected int[] ycoord = new int[8];

		public abstract void draw(Graphics g, int x, int y, float size, Color lineColor, Color fillColor);

		protected void polygon(Graphics g, int n, Color lineColor, Color fillColor)
		{
			if (fillColor != null)
			{
				g.setColor(fillColor);
				g.fillPolygon(xcoord, ycoord, n);
			}
			g.setColor(lineColor == null ? Color.black : lineColor);
			g.drawPolygon(xcoord, ycoord, n);
		}
	}

	/** A triangle standing on its base. */
	public static class Triangle1Symbol extends LayerSymbolShape
	{
		public void draw(Graphics g, int x, int y, float size, Color lineColor, Color fillColor)
		{
			int h = Math.round(size / 2);
			xcoord[0] = x - h; ycoord[0] = y + h;
			xcoord[1] = x + h; ycoord[1] = y + h;
			xcoord[2] = x; ycoord[2] = y - h;
			polygon(g, 3, lineColor, fillColor);
		}
	}

	/** A diamond. */
	public static class DiversionSymbol extends LayerSymbolShape
	{
		public void draw(Graphics g, int x, int y, float size, Color lineColor, Color fillColor)
		{
			int h = Math.round(size / 2);
			xcoord[0] = x - h; ycoord[0] = y;
			xcoord[1] = x; ycoord[1] = y - h;
			xcoord[2] = x + h; ycoord[2] = y;
			xcoord[3] = x; ycoord[3] = y + h;
			polygon(g, 4, lineColor, fillColor);
		}
	}
}
