// Stand-in for the outside class hec.gfx2d.Symbol: draws a plot point symbol.
package hec.gfx2d;

import java.awt.Color;
import java.awt.Graphics;

public class Symbol
{
	/** Draws the symbol (0 none, 1 square, else a circle) centred at x, y. */
	public static void draw(Graphics g, int x, int y, int type, Color line, Color fill, float size)
	{
		int s = Math.round(size), h = s / 2;
		if (type == 0)
		{
			return;
		}
		g.setColor(fill);
		if (type == 1) g.fillRect(x - h, y - h, s, s); else g.fillOval(x - h, y - h, s, s);
		g.setColor(line);
		if (type == 1) g.drawRect(x - h, y - h, s, s); else g.drawOval(x - h, y - h, s, s);
	}
}
