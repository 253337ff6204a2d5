package hec.model;

import hec.csinterface.RmiFileManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

/**
 * The user's preference files: location 0 is the user's own folder (<user home>/.hec/preferences/
 * <user>), location 1 the open workspace's folder in it, location 2 the open workspace's own folder, other locations the application's base
 * directory when the server names one.
 */
public class PreferencesManager
{
	private static String _userDirectory;
	private static String _workspaceName;
	private static Object _baseDirectory;
	private static RmiFileManager _fileManager;

	public static void setUserDirectory(Object userName)
	{
		// A null user leaves location 0 under the system's "user.name".
		_userDirectory = userName == null ? null : userName.toString();
	}

	public static void setWorkspaceName(String workspaceName)
	{
		_workspaceName = workspaceName;
	}

	public static void setWorkspaceName(Object workspaceName)
	{
		// The workspace is named by its toString; null keeps location 1 on its "default" folder.
		setWorkspaceName(workspaceName == null ? null : workspaceName.toString());
	}

	/** Sets the application's base directory; returns the one before. */
	public static Object setBaseDirectory(Object baseDirectory)
	{
		Object old = _baseDirectory;
		_baseDirectory = baseDirectory;
		return old;
	}

	public static void setFileManager(RmiFileManager fileManager)
	{
		_fileManager = fileManager;
	}

	/**
	 * Locations 0 and 1 always sit under <user home>/.hec/preferences/<user>, with no check that
	 * the folder exists.
	 */
	private static File directory(int location)
	{
		File user = new File(new File(new File(System.getProperty("user.home"), ".hec"), "preferences"),
				_userDirectory == null ? System.getProperty("user.name") : _userDirectory);
		if (location == 0)
		{
			return user;
		}
		if (location == 1)
		{
			return new File(user, _workspaceName == null ? "default" : _workspaceName);
		}
		// Location 2 needs an open workspace; without one it falls through to the base directory,
		// or to the user's folder when no base directory is set.
		if (location == 2 && hec.client.ClientApp.Workspace() != null)
		{
			return new File(hec.client.ClientApp.Workspace().getWorkspacePath());
		}
		// Every other location, negative ones included, lands here.
		return _baseDirectory == null ? user : new File(_baseDirectory.toString());
	}

	public static String getFileName(int location, String name)
	{
		return getFileName(location, name, false);
	}

	/** The path of the preference file; with create, its folder is made. */
	public static String getFileName(int location, String name, boolean create)
	{
		File dir = directory(location);
		if (create)
		{
			// The result of mkdirs is not read; a folder that could not be made shows up when the
			// file is opened.
			dir.mkdirs();
		}
		return new File(dir, name).getPath();
	}

	/** A reader of the file, or null when there is none. */
	public static BufferedReader getBufferedReader(int location, String name)
	{
		try
		{
			return new BufferedReader(new FileReader(getFileName(location, name)));
		}
		catch (IOException e)
		{
			// A missing or unreadable file gives null rather than an exception, so callers must
			// check.
			return null;
		}
	}

	public static BufferedWriter getBufferedWriter(int location, String name)
	{
		try
		{
			// Only writing creates the folder; FileWriter replaces an existing file rather than
			// appending.
			return new BufferedWriter(new FileWriter(getFileName(location, name, true)));
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** The properties kept in the file, or null when there is no such file. */
	public static Properties getProperties(int location, String name)
	{
		// try-with-resources skips closing a null reader, so the missing-file case reaches the
		// check below.
		try (BufferedReader in = getBufferedReader(location, name))
		{
			if (in == null)
			{
				return null;
			}
			Properties p = new Properties();
			p.load(in);
			return p;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** Writes the properties to the file, with the header as its comment; returns whether it worked. */
	public static Object setProperties(int location, String name, Properties properties, String header)
	{
		// As in getProperties, a null writer is not closed and gives false.
		try (BufferedWriter out = getBufferedWriter(location, name))
		{
			if (out == null)
			{
				return false;
			}
			properties.store(out, header);
			// The result is a boxed Boolean, returned as Object.
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
