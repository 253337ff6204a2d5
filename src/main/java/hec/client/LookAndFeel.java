/*
 * setLookAndFeel does nothing, leaving Swing's current look and feel in place.
 */
package hec.client;

public class LookAndFeel
{
	public static void setLookAndFeel()
	{
	}
}
