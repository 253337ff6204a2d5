package hec.model;

import hec.csinterface.RmiFileManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * The user's preference files, by location: 0 and 1 the user's own for the open watershed (the
 * user's own when none is open), 2 the open watershed's, 3 the user's own for every watershed. The
 * files are kept under the base directory (the application home; ~/.hec when none is set).
 */
public class PreferencesManager
{
	private static String _baseDirectory = System.getProperty("user.home") + File.separator + ".hec";
	private static String _userName = System.getProperty("user.name");
	private static String _workspaceName;
	private static RmiFileManager _fileManager;

	private static File directory(int location)
	{
		File user = new File(new File(_baseDirectory, "users"), _userName);
		if (location == 2 && _workspaceName != null)
		{
			return new File(new File(_baseDirectory, "watersheds"), _workspaceName);
		}
		return location < 2 && _workspaceName != null ? new File(user, _workspaceName) : user;
	}

	public static BufferedReader getBufferedReader(int location, String name)
	{
		try
		{
			return new BufferedReader(new FileReader(getFileName(location, name, false)));
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public static BufferedWriter getBufferedWriter(int location, String name)
	{
		try
		{
			return new BufferedWriter(new FileWriter(getFileName(location, name, true)));
		}
		catch (IOException e)
		{
			System.out.println("PreferencesManager: cannot write " + name + ": " + e);
			return null;
		}
	}

	public static String getFileName(int location, String name)
	{
		return getFileName(location, name, false);
	}

	/** The file's path at the location; makeDirectory creates its directory. */
	public static String getFileName(int location, String name, boolean makeDirectory)
	{
		File dir = directory(location);
		if (makeDirectory)
		{
			dir.mkdirs();
		}
		return new File(dir, name).getPath();
	}

	/** The properties in the file at the location, or null when there is no such file. */
	public static Properties getProperties(int location, String name)
	{
		try (Reader reader = getBufferedReader(location, name))
		{
			if (reader == null)
			{
				return null;
			}
			Properties properties = new Properties();
			properties.load(reader);
			return properties;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** Sets the base directory (null keeps it); returns the one before. */
	public static Object setBaseDirectory(Object dir)
	{
		Object old = _baseDirectory;
		if (dir != null)
		{
			_baseDirectory = dir.toString();
		}
		return old;
	}

	public static void setFileManager(RmiFileManager fileManager)
	{
		_fileManager = fileManager;
	}

	/** Writes the properties to the file at the location; returns its path, or null when it fails. */
	public static Object setProperties(int location, String name, Properties properties, String comment)
	{
		try (Writer writer = getBufferedWriter(location, name))
		{
			if (writer == null)
			{
				return null;
			}
			properties.store(writer, comment);
			return getFileName(location, name);
		}
		catch (IOException e)
		{
			System.out.println("PreferencesManager: cannot write " + name + ": " + e);
			return null;
		}
	}

	public static void setUserDirectory(Object userName)
	{
		if (userName != null)
		{
			_userName = userName.toString();
		}
	}

	public static void setWorkspaceName(Object name)
	{
		_workspaceName = name == null ? null : name.toString();
	}

	public static void setWorkspaceName(String name)
	{
		setWorkspaceName((Object) name);
	}
}
