// Stand-in for the outside class hec.properties.HECProperties: a program's properties, kept in the file
// <user home>/.hec/<class name>.properties, loaded on first use and written when saved.
package hec.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class HECProperties
{
	private final Properties _properties = new Properties();
	private boolean _loaded;
	private boolean _modified;

	/** The file the properties are kept in. */
	protected File getFile()
	{
		return new File(new File(System.getProperty("user.home"), ".hec"), getClass().getSimpleName() + ".properties");
	}

	public String getProp(String name)
	{
		return _properties.getProperty(name);
	}

	public String getProp(String name, String defaultValue)
	{
		return _properties.getProperty(name, defaultValue);
	}

	/** Sets the property; a null value removes it. */
	public void setProp(String name, String value)
	{
		if (value == null)
		{
			_properties.remove(name);
		}
		else
		{
			_properties.setProperty(name, value);
		}
		_modified = true;
	}

	public void setProp(String name, Object value)
	{
		setProp(name, value == null ? null : value.toString());
	}

	java.util.Set<String> names()
	{
		return _properties.stringPropertyNames();
	}

	public boolean isLoaded()
	{
		return _loaded;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void loadProperties()
	{
		_properties.clear();
		File file = getFile();
		if (file.isFile())
		{
			try (InputStream in = new FileInputStream(file))
			{
				_properties.load(in);
			}
			catch (IOException e)
			{
				System.out.println("HECProperties: cannot read " + file + ": " + e);
			}
		}
		_loaded = true;
		_modified = false;
	}

	public void saveProperties()
	{
		File file = getFile();
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file))
		{
			_properties.store(out, getClass().getName());
			_modified = false;
		}
		catch (IOException e)
		{
			System.out.println("HECProperties: cannot write " + file + ": " + e);
		}
	}

	/** Saves to the user's file, wherever the location asks for. */
	public void saveProperties(int location)
	{
		saveProperties();
	}
}
