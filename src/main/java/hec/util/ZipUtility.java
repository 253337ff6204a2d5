package hec.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

/** Unzips the deflated byte arrays a file manager sends (lists of file names). */
public class ZipUtility
{
	/** The bytes inflated, or null when they are not deflated data. */
	public static byte[] unzip(byte[] zipped)
	{
		try (InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(zipped)))
		{
			// On error this prints to standard output and returns null, so callers must check for
			// null.
			return in.readAllBytes();
		}
		catch (IOException e)
		{
			System.out.println("unzip: error unzipping: " + e);
			return null;
		}
	}
}
