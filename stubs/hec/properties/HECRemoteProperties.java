// Stand-in for the outside class hec.properties.HECRemoteProperties: properties kept in the named file under
// <user home>/.hec; when there is no file yet, the subclass's defaults are used and it counts as a new file.
package hec.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class HECRemoteProperties
{
	public boolean _newFile;
	public Properties properties = new Properties();
	private final String _fileName;

	public HECRemoteProperties(String fileName, int location)
	{
		_fileName = fileName;
		initializeProperties();
	}

	private File getFile()
	{
		return new File(new File(System.getProperty("user.home"), ".hec"), _fileName);
	}

	/** The defaults; the subclass fills them in. */
	public Properties createProperties(Properties props)
	{
		return props;
	}

	/** Reads the file when there is one, else takes the defaults as a new file. */
	public void initializeProperties()
	{
		_newFile = !getFile().isFile();
		if (_newFile)
		{
			createProperties(properties);
		}
		else
		{
			loadProperties();
		}
	}

	public void clearProperties()
	{
		properties.clear();
	}

	public String getProp(String name)
	{
		return properties.getProperty(name);
	}

	public String getProp(String name, String defaultValue)
	{
		return properties.getProperty(name, defaultValue);
	}

	public void setProp(String name, String value)
	{
		properties.setProperty(name, value);
	}

	public void loadProperties()
	{
		try (InputStream in = new FileInputStream(getFile()))
		{
			properties.load(in);
		}
		catch (IOException e)
		{
			System.out.println("HECRemoteProperties: cannot read " + getFile() + ": " + e);
		}
	}

	/** Writes the user's file, wherever the location asks for. */
	public void saveProperties(int location)
	{
		getFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(getFile()))
		{
			properties.store(out, _fileName);
			_newFile = false;
		}
		catch (IOException e)
		{
			System.out.println("HECRemoteProperties: cannot write " + getFile() + ": " + e);
		}
	}
}
