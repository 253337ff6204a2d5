// Stand-in for the outside class hec.lang.ApplicationProperties: the members the project calls.
package hec.lang;

public class ApplicationProperties
{
	public static java.lang.String getAppHomeVariable()
	{
		return null;
	}
}
