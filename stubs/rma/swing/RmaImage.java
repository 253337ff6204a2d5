// Stand-in for rma.swing.RmaImage (outside widget library): loads an icon from the class path, a blank placeholder when the image is missing.
package rma.swing;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

public class RmaImage
{
	public static ImageIcon getImageIcon(String name)
	{
		URL url = RmaImage.class.getClassLoader().getResource(name);
		return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
