// Stand-in for the outside class rma.util.png.PngEncoder: the members the project calls.
package rma.util.png;

public class PngEncoder
{
	public PngEncoder(java.awt.image.BufferedImage a0)
	{
	}
	public PngEncoder()
	{
	}
	public byte[] pngEncode()
	{
		return null;
	}
}
