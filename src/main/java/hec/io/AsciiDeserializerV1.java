package hec.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * Reads a file written without the serializer's version line. Looking for that line has already
 * read the object's own "{=class" line, so the rest is read behind a version 2 header for the
 * object's class.
 */
class AsciiDeserializerV1 implements AsciiSerializableConstants
{
	private final BufferedReader _in;

	AsciiDeserializerV1(BufferedReader in)
	{
		_in = in;
	}

	boolean deserializeObject(Object obj)
	{
		// Rebuilds the two lines already consumed: a version 2 header and the begin line naming
		// obj's class.
		StringBuilder text = new StringBuilder(HEADER + DELIM + "2\n" + BEGIN_OBJECT + DELIM + obj.getClass().getName() + "\n");
		try
		{
			for (String line = _in.readLine(); line != null; line = _in.readLine())
			{
				// The rest of the stream is held in memory in full before any of it is parsed.
				text.append(line).append('\n');
			}
		}
		catch (IOException e)
		{
			System.out.println("Error reading file in AsciiDeserializerV1." + e);
			// On a read error nothing partial is parsed and obj is left as it was.
			return false;
		}
		return new AsciiDeserializer(new BufferedReader(new StringReader(text.toString()))).deserializeObject(obj);
	}
}
