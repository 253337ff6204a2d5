package hec.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/** Unpacks bytes packed with java.util.zip.Deflater (zlib), as the file manager packs them. */
public class ZipUtility
{
	/** @return the unpacked bytes, null when they are not zlib data */
	public static byte[] unzip(byte[] zipped)
	{
		Inflater inflater = new Inflater();
		inflater.setInput(zipped);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try
		{
			while (!inflater.finished())
			{
				int n = inflater.inflate(buffer);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
		catch (DataFormatException e)
		{
			return null;
		}
		finally
		{
			inflater.end();
		}
	}
}
