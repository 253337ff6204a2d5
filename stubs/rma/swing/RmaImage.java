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
}
