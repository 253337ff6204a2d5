// Stand-in for the outside class hec.properties.SystemProperties: system properties that the user keeps in
// <user home>/.hec/SystemProperties.properties, set at start where not set already.
package hec.properties;

public class SystemProperties extends HECProperties
{
	public static void load()
	{
		SystemProperties p = new SystemProperties();
		p.loadProperties();
		for (String name : p.names())
		{
			if (System.getProperty(name) == null)
			{
				System.setProperty(name, p.getProp(name));
			}
		}
	}
}
