// Stand-in for the outside class rma.util.wmf.WMFGraphics2D: graphics that draw into the picture of a WMF (here a
// bitmap of the given size, filled with the background colour).
package rma.util.wmf;

import java.awt.image.BufferedImage;

public class WMFGraphics2D extends javax.swing.DebugGraphics
{
	public WMFGraphics2D(rma.util.wmf.WMF wmf, int width, int height, java.awt.Color foreground, java.awt.Color background)
	{
		super(createPicture(wmf, width, height, foreground, background));
	}
	private static java.awt.Graphics createPicture(WMF wmf, int width, int height, java.awt.Color foreground, java.awt.Color background)
	{
		BufferedImage picture = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = picture.getGraphics();
		g.setColor(background);
		g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
		g.setColor(foreground);
		wmf._picture = picture;
		return g;
	}
}
