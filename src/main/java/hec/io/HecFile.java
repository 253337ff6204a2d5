package hec.io;

public interface HecFile
{
	default boolean canRead()
	{
		return false;
	}
	default boolean exists()
	{
		return false;
	}
	default java.io.BufferedReader getBufferedReader()
	{
		return null;
	}
	default java.io.BufferedWriter getBufferedWriter()
	{
		return null;
	}
	default java.io.ByteArrayInputStream getByteArrayInputStream()
	{
		return null;
	}
	default java.io.ByteArrayOutputStream getByteArrayOutputStream()
	{
		return null;
	}
	default long getCheckSum()
	{
		return 0;
	}
	default java.io.InputStream getDataInputStream()
	{
		return null;
	}
	default java.lang.String getName()
	{
		return null;
	}
	default java.lang.String getPath()
	{
		return null;
	}
	default boolean isDirectory()
	{
		return false;
	}
	default boolean isNetworked()
	{
		return false;
	}
	default long length()
	{
		return 0;
	}
	default boolean mkdirs()
	{
		return false;
	}
	default boolean save()
	{
		return false;
	}
	default void setUseCompression(boolean a0)
	{
	}
}
