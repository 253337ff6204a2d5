package hec.heclib.util;

import java.io.Serializable;

/**
 * A String that a called method fills in for its caller.
 */
public class stringContainer implements Serializable
{
	public String string;

	public stringContainer() {}
	public stringContainer(String s)
	{
		string = s;
	}
	@Override
	public String toString()
	{
		// Null when no string has been set.
		return string;
	}
}
