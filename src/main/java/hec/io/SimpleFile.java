package hec.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/** A HecFile on a file of the local disk. */
public class SimpleFile implements HecFile
{
	private final File _file;

	public SimpleFile(String path)
	{
		_file = new File(path);
	}

	@Override
	public boolean exists()
	{
		return _file.exists();
	}

	@Override
	public String getPath()
	{
		return _file.getPath();
	}

	@Override
	public long length()
	{
		return _file.length();
	}

	/** @return a reader of the file, null when it cannot be read */
	@Override
	public BufferedReader getBufferedReader()
	{
		try
		{
			return new BufferedReader(new FileReader(_file));
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
