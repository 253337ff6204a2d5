package hec.model;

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
 * Preference files by location. Location 0 is this machine's own settings for the user; 3 is the
 * user's settings for all watersheds, 2 the current watershed's, and 1 (the preferred location) the
 * user's settings in the current watershed. Locations 1 to 3 lie under the base directory, or
 * under ~/.hec when the server names none; location 2 is missing while no watershed is open.
 */
public class PreferencesManager
{
	private static Object _baseDirectory;
	private static Object _userDirectory;
	private static String _workspaceName;
	private static hec.csinterface.RmiFileManager _fileManager;

	private static File getDirectory(int location)
	{
		File local = new File(System.getProperty("user.home"), ".hec");
		File root = _baseDirectory != null ? new File(_baseDirectory.toString()) : local;
		String user = _userDirectory != null ? _userDirectory.toString() : "default";
		switch (location)
		{
			case 0:
				return new File(new File(local, "local"), user);
			case 1:
				return _workspaceName == null ? new File(new File(root, "users"), user)
					: new File(new File(new File(root, "watersheds"), _workspaceName), "users/" + user);
			case 2:
				return _workspaceName == null ? null : new File(new File(root, "watersheds"), _workspaceName);
			case 3:
				return new File(new File(root, "users"), user);
			default:
				return null;
		}
	}

	/** The named file at the location, or null when the location has no such file. */
	public static java.io.BufferedReader getBufferedReader(int a0, java.lang.String a1)
	{
		String name = getFileName(a0, a1, true);
		try
		{
			return name == null ? null : new BufferedReader(new FileReader(name));
		}
		catch (IOException e)
		{
			return null;
		}
	}
	/** A writer to the named file at the location (its folders made), or null when it cannot be opened. */
	public static java.io.BufferedWriter getBufferedWriter(int a0, java.lang.String a1)
	{
		String name = getFileName(a0, a1);
		if (name == null)
		{
			return null;
		}
		try
		{
			new File(name).getParentFile().mkdirs();
			return new BufferedWriter(new FileWriter(name));
		}
		catch (IOException e)
		{
			return null;
		}
	}
	public static java.lang.String getFileName(int a0, java.lang.String a1)
	{
		return getFileName(a0, a1, false);
	}
	/** The path of the named file at the location; with a2 true, null unless that file exists. */
	public static java.lang.String getFileName(int a0, java.lang.String a1, boolean a2)
	{
		File dir = getDirectory(a0);
		if (dir == null || a1 == null)
		{
			return null;
		}
		File file = new File(dir, a1);
		return a2 && !file.exists() ? null : file.getPath();
	}
	/** The properties stored in the named file at the location, or null when there are none. */
	public static java.util.Properties getProperties(int a0, java.lang.String a1)
	{
		BufferedReader reader = getBufferedReader(a0, a1);
		if (reader == null)
		{
			return null;
		}
		Properties properties = new Properties();
		try (Reader r = reader)
		{
			properties.load(r);
			return properties;
		}
		catch (IOException e)
		{
			return null;
		}
	}
	/** Returns the base directory it replaces. */
	public static java.lang.Object setBaseDirectory(java.lang.Object a0)
	{
		Object old = _baseDirectory;
		_baseDirectory = a0;
		return old;
	}
	public static void setFileManager(hec.csinterface.RmiFileManager a0)
	{
		_fileManager = a0;
	}
	/** Stores the properties under the header a3; returns null when written, else the error. */
	public static java.lang.Object setProperties(int a0, java.lang.String a1, java.util.Properties a2, java.lang.String a3)
	{
		BufferedWriter writer = getBufferedWriter(a0, a1);
		if (writer == null)
		{
			return "cannot write " + a1;
		}
		try (Writer w = writer)
		{
			a2.store(w, a3);
			return null;
		}
		catch (IOException e)
		{
			return e;
		}
	}
	public static void setUserDirectory(java.lang.Object a0)
	{
		_userDirectory = a0;
	}
	public static void setWorkspaceName(java.lang.Object a0)
	{
		setWorkspaceName(a0 == null ? null : a0.toString());
	}
	public static void setWorkspaceName(java.lang.String a0)
	{
		_workspaceName = a0;
	}
}
