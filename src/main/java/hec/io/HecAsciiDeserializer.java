package hec.io;

import java.io.BufferedReader;

/** Reads objects written by HecAsciiSerializer back into the objects handed in. */
public class HecAsciiDeserializer extends AsciiDeserializer
{
	public HecAsciiDeserializer(BufferedReader in)
	{
		super(in);
	}

	public HecAsciiDeserializer()
	{
		super(null);
	}

	/** Reads the object's fields from the file; false when it cannot be read. */
	public static boolean read(Object obj, HecFile file)
	{
		java.io.BufferedReader reader = file == null ? null : file.getBufferedReader();
		if (reader == null) return false;
		// The reader is closed when reading ends, even when it fails. An IOException or
		// RuntimeException gives false instead of leaving the method.
		try (java.io.BufferedReader in = reader)
		{
			return new HecAsciiDeserializer(in).deserializeObject(obj);
		}
		catch (java.io.IOException | RuntimeException e)
		{
			return false;
		}
	}
}
