package hec.io;

import java.io.IOException;

/**
 * Collects what is written to a remote HecFile and, on close, sends it to the file in one piece:
 * replacing its contents, or appended to them.
 */
public class HecByteArrayOutputStream extends java.io.ByteArrayOutputStream
{
	private HecFileImpl _file;
	private boolean _append;
	private boolean _closed;

	public HecByteArrayOutputStream(hec.io.HecFileImpl file)
	{
		this(file, false);
	}
	public HecByteArrayOutputStream(hec.io.HecFileImpl file, boolean append)
	{
		_file = file;
		_append = append;
	}
	@Override
	public synchronized void close() throws IOException
	{
		// The bytes are sent only once. Later closes, and a stream made without a file, do
		// nothing.
		if (_file == null || _closed)
		{
			return;
		}
		// Marked closed before sending, so a failed send is not repeated by another close.
		_closed = true;
		boolean sent = _append ? _file.appendByteArray(toByteArray()) : _file.setByteArray(toByteArray());
		if (!sent)
		{
			throw new IOException("Can not write " + _file.getPath());
		}
	}
}
