package hec.io;

/**
 * Where the javadoc pages of the program are: the setting hec.javadoc.home (a URL ending in '/'),
 * by default the folder the help pages were built to.
 */
public class JavaDocParser
{
	public static final String JAVADOC_HOME_PROPERTY = "hec.javadoc.home";

	private JavaDocParser()
	{
	}

	public static String getJavaDocHome()
	{
		// Without the setting, the built-in folder URL is used.
		return System.getProperty(JAVADOC_HOME_PROPERTY, "file:///j|/ResSim/dev/apps/javaDocs/");
	}
}
