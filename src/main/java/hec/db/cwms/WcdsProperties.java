/*
 * Merges a cwms.properties file into the JVM system properties once and caches two settings read
 * from them: a debug level and a flag for converting units and time zones. The static initializer
 * calls load, and every getter calls it again while the loaded flag is still false. Because the
 * file's entries are put into the System properties, a key in the file replaces a system property
 * of the same name, and getProperty afterwards just reads System properties.
 */
package hec.db.cwms;

import com.google.common.flogger.FluentLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import rma.util.RMAIO;

/**
 * Loads and provide access to properties used in this package.
 */
public final class WcdsProperties
{
	private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
	
	private static int WCDS_DEBUG = 0;
	private static boolean CONVERT_UNIT_AND_TZ = false;
	private static final String WCDS_FILENAME  = RMAIO.getPropertyFilePath("cwms.properties");
	private static boolean loaded = false;
	
	private WcdsProperties()
	{
		throw new AssertionError("Utility class");
	}
	
	static
	{
		load();
	}
	
	public static int getWcdsDebug()
	{
		if (!loaded)
		{
			load();
		}
		return WCDS_DEBUG;
	}
	
	/**
	 * Checks the system preference as to whether data should be converted to TSC units and timezones.
	 */
	public static boolean convertUnitsAndTimeZone()
	{
		if (!loaded)
		{
			load();
		}
		return CONVERT_UNIT_AND_TZ;
	}
	
	public static void load()
	{
		if (!isLoaded())
		{
			// The file's entries are loaded into the current System properties, which are then set
			// back.
			Properties prop = System.getProperties();
			loadFromFile(prop);
			System.setProperties(prop);
			loaded = true;
			// cwms.debug defaults to 0 when absent.
			WCDS_DEBUG = RMAIO.parseInt(System.getProperty("cwms.debug", "0"));
			// An absent key gives true, so after loading the flag defaults to true even though the
			// field starts false; any value other than "true" in any letter case gives false.
			CONVERT_UNIT_AND_TZ = Boolean.parseBoolean(System.getProperty("cwms.convert.unit.and.timezone", "true"));
		}
	}

	private static void loadFromFile(Properties prop)
	{
		try
		{
			File file = new File(WCDS_FILENAME);
			// A missing or unreadable file only logs a warning, and the defaults in load then
			// apply.
			if (file.canRead())
			{
				LOGGER.atInfo().log("Loading WcdsProperties from "+ file.getAbsolutePath());
				try(FileInputStream fis = new FileInputStream(file))
				{
				    prop.load(fis);
				}
			}
			else
			{
				LOGGER.atWarning().log("No read access to WcdsProperties path: "+ WCDS_FILENAME);
			}
		}
		catch (RuntimeException|IOException e)
		{
			// Read failures are logged, not thrown, so load still marks the properties as loaded.
			LOGGER.atSevere().withCause(e).log("Unable read access to WcdsProperties path: "+ WCDS_FILENAME);
		}		
	}
	
	public static String getProperty(String key)
	{
		if (!loaded)
		{
			load();
		}
		return System.getProperty(key);
	}
	
	public static String getProperty(String key, String defaultVal)
	{
		if (!loaded)
		{
			load();
		}
		return System.getProperty(key, defaultVal);
	}
	
	public static boolean isLoaded()
	{
		return loaded;
	}
}
