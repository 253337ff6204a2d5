// Stand-in for the outside class rma.text.ColorFormatter: colours by name ("red", "blue" ... as java.awt.Color names
// them, or "#rrggbb").
package rma.text;

import java.awt.Color;

public final class ColorFormatter
{
	private ColorFormatter()
	{
	}

	/** The colour of the name, or null when there is none of that name. */
	public static Color colorForName(String name)
	{
		if (name == null)
		{
			return null;
		}
		if (name.startsWith("#"))
		{
			return Color.decode(name);
		}
		try
		{
			return (Color) Color.class.getField(name.toLowerCase()).get(null);
		}
		catch (ReflectiveOperationException e)
		{
			return null;
		}
	}
}
