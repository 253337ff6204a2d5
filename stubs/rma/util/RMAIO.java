// Stand-in for the outside utility class rma.util.RMAIO: only the members the project calls.
package rma.util;

import java.io.File;

public final class RMAIO
{
	private RMAIO()
	{
	}

	/**
	 * Path of a property file: the working directory's copy when there is one, else the one in the
	 * user's home directory.
	 */
	public static String getPropertyFilePath(String fileName)
	{
		File local = new File(System.getProperty("user.dir"), fileName);
		if (local.isFile())
		{
			return local.getAbsolutePath();
		}
		return new File(System.getProperty("user.home"), fileName).getAbsolutePath();
	}

	/** Integer value of the text, or Integer.MIN_VALUE when it is no integer. */
	public static int parseInt(String s)
	{
		if (s == null)
		{
			return Integer.MIN_VALUE;
		}
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return Integer.MIN_VALUE;
		}
	}

	/** The path with its separators turned into this system's, trimmed. */
	public static String parsePathName(String path)
	{
		if (path == null)
		{
			return null;
		}
		return path.trim().replace('\\', '/').replace('/', File.separatorChar);
	}
}
