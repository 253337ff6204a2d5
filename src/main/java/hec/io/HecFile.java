package hec.io;

/** A file of a workspace, on the local disk or on the file manager's server (HecFileImpl). */
public interface HecFile
{
	boolean canRead();

	boolean exists();

	/**
	 * Readers and writers belong to the caller to close, as HecAsciiSerializer.write and
	 * HecAsciiDeserializer.read do.
	 */
	java.io.BufferedReader getBufferedReader();

	java.io.BufferedWriter getBufferedWriter();

	java.io.ByteArrayInputStream getByteArrayInputStream();

	java.io.ByteArrayOutputStream getByteArrayOutputStream();

	long getCheckSum();

	java.io.InputStream getDataInputStream();

	java.lang.String getName();

	java.lang.String getPath();

	boolean isDirectory();

	boolean isNetworked();

	long length();

	boolean mkdirs();

	boolean save();

	void setUseCompression(boolean compress);
}
