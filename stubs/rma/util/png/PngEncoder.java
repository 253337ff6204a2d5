// Stand-in for the outside class rma.util.png.PngEncoder: encodes the image as PNG, handing on to ImageIO.
package rma.util.png;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class PngEncoder
{
	private BufferedImage _image;

	public PngEncoder(BufferedImage image)
	{
		_image = image;
	}

	/** The PNG bytes of the image, or null when there is none or it cannot be encoded. */
	public byte[] pngEncode()
	{
		if (_image == null)
		{
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			ImageIO.write(_image, "png", out);
		}
		catch (IOException e)
		{
			return null;
		}
		return out.toByteArray();
	}
}
