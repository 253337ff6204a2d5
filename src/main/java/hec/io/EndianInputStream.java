package hec.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A data input stream that also reads numbers stored least significant byte first, as Intel machines and dBASE keep them. */
public class EndianInputStream extends DataInputStream
{
	/** Byte order argument: least significant byte first. */
	public static final int LITTLE_ENDIAN = 200;

	public EndianInputStream(InputStream in)
	{
		super(in);
	}

	/** Reads an int in the byte order given: LITTLE_ENDIAN, else most significant byte first. */
	public int readInt(int byteOrder) throws IOException
	{
		// Reads most significant byte first, then swaps when asked: bytes 01 00 00 00 read little
		// endian give 1.
		int value = readInt();
		return byteOrder == LITTLE_ENDIAN ? Integer.reverseBytes(value) : value;
	}

	/** Reads a short in the byte order given: LITTLE_ENDIAN, else most significant byte first. */
	public short readShort(int byteOrder) throws IOException
	{
		short value = readShort();
		// Any byteOrder other than LITTLE_ENDIAN, including 0, means most significant byte first.
		return byteOrder == LITTLE_ENDIAN ? Short.reverseBytes(value) : value;
	}
}
