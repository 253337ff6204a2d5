// Stand-in for the outside class hec.lang.ApplicationProperties: the name of the server property (or environment
// variable) that holds the application's home directory.
package hec.lang;

public class ApplicationProperties
{
	public static java.lang.String getAppHomeVariable()
	{
		return "CWMS_HOME";
	}
}
