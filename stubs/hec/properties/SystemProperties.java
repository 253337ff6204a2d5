// Stand-in for the outside class hec.properties.SystemProperties: the members the project calls.
package hec.properties;

public class SystemProperties
{
	public static void load()
	{
	}
}
