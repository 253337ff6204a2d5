// Stand-in for the outside class hec.lang.ApplicationProperties: names the server property that holds the application's home directory.
package hec.lang;

public class ApplicationProperties
{
	/** @return CWMS_HOME, the application home the client's options and scheduler use */
	public static java.lang.String getAppHomeVariable()
	{
		return "CWMS_HOME";
	}
}
