package hec.io;

import java.io.ByteArrayInputStream;

/** The bytes of a file read into memory, as a stream, with the file they came from. */
public class HecByteArrayInputStream extends ByteArrayInputStream
{
	/**
	 * The stream reads the given array itself, not a copy.
	 */
	public HecByteArrayInputStream(byte[] bytes, HecFileImpl file)
	{
		super(bytes);
	}
}
