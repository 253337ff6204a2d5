// Stand-in for the outside widget library's image loader (rma.swing.RmaImage): icons from the class path, a blank placeholder when missing.
package rma.swing;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

public final class RmaImage
{
	private RmaImage()
	{
	}

	public static ImageIcon getImageIcon(String resource)
	{
		URL url = RmaImage.class.getClassLoader().getResource(resource);
		return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}

	/** The image of that resource, relative to the class of the owner (or the class path), or null when missing. */
	public static java.awt.Image loadURLImage(Object owner, String resource)
	{
		URL url = (owner == null ? RmaImage.class : owner.getClass()).getClassLoader().getResource(resource);
		return url == null ? null : new ImageIcon(url).getImage();
	}
}
