// Stand-in for the outside class rma.util.wmf.WMF: a Windows metafile holding the picture its WMFGraphics2D drew,
// written as one device-independent bitmap record.
package rma.util.wmf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WMF
{
	BufferedImage _picture;

	/** Writes the placeable metafile: its header, the picture stretched over (left, top)-(right, bottom) and the end record. */
	public void writePlaceableWMF(java.io.FileOutputStream out, int left, int top, int right, int bottom, int unitsPerInch) throws IOException
	{
		int w = _picture == null ? 0 : _picture.getWidth(), h = _picture == null ? 0 : _picture.getHeight();
		int rowBytes = (w * 3 + 3) & ~3;
		ByteArrayOutputStream dib = new ByteArrayOutputStream();
		int32(dib, 40); int32(dib, w); int32(dib, h); int16(dib, 1); int16(dib, 24);
		int32(dib, 0); int32(dib, rowBytes * h); int32(dib, 0); int32(dib, 0); int32(dib, 0); int32(dib, 0);
		for (int y = h - 1; y >= 0; y--)
		{
			for (int x = 0; x < w; x++)
			{
				int rgb = _picture.getRGB(x, y);
				dib.write(rgb & 0xff); dib.write((rgb >> 8) & 0xff); dib.write((rgb >> 16) & 0xff);
			}
			for (int pad = w * 3; pad < rowBytes; pad++) dib.write(0);
		}
		int stretchWords = 3 + 11 + dib.size() / 2;
		ByteArrayOutputStream wmf = new ByteArrayOutputStream();
		int32(wmf, 0x9AC6CDD7); int16(wmf, 0);
		int16(wmf, left); int16(wmf, top); int16(wmf, right); int16(wmf, bottom); int16(wmf, unitsPerInch);
		int32(wmf, 0);
		int checksum = 0x9AC6CDD7 & 0xffff ^ 0x9AC6CDD7 >>> 16 ^ left ^ top ^ right ^ bottom ^ unitsPerInch;
		int16(wmf, checksum);
		int16(wmf, 1); int16(wmf, 9); int16(wmf, 0x300);
		int32(wmf, 9 + 5 + 5 + stretchWords + 3); int16(wmf, 0); int32(wmf, stretchWords); int16(wmf, 0);
		// META_SETWINDOWORG and META_SETWINDOWEXT: the picture's logical extent
		int32(wmf, 5); int16(wmf, 0x020B); int16(wmf, top); int16(wmf, left);
		int32(wmf, 5); int16(wmf, 0x020C); int16(wmf, bottom - top); int16(wmf, right - left);
		// META_STRETCHDIB: raster operation SRCCOPY, source and destination rectangles, then the bitmap
		int32(wmf, stretchWords); int16(wmf, 0x0F43); int32(wmf, 0x00CC0020); int16(wmf, 0);
		int16(wmf, h); int16(wmf, w); int16(wmf, 0); int16(wmf, 0);
		int16(wmf, bottom - top); int16(wmf, right - left); int16(wmf, top); int16(wmf, left);
		dib.writeTo(wmf);
		int32(wmf, 3); int16(wmf, 0);
		wmf.writeTo(out);
	}
	private static void int16(ByteArrayOutputStream out, int v)
	{
		out.write(v & 0xff);
		out.write((v >> 8) & 0xff);
	}
	private static void int32(ByteArrayOutputStream out, int v)
	{
		int16(out, v & 0xffff);
		int16(out, v >>> 16);
	}
}
