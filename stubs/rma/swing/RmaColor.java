// Stand-in for the outside widget library's colour helper (rma.swing.RmaColor): a colour's name, or its red, green and blue.
package rma.swing;

import java.awt.Color;

public final class RmaColor
{
	private static final Object[][] NAMES = { { Color.black, "black" }, { Color.white, "white" }, { Color.red, "red" },
		{ Color.green, "green" }, { Color.blue, "blue" }, { Color.yellow, "yellow" }, { Color.orange, "orange" },
		{ Color.magenta, "magenta" }, { Color.cyan, "cyan" }, { Color.pink, "pink" }, { Color.gray, "gray" },
		{ Color.lightGray, "lightgray" }, { Color.darkGray, "darkgray" } };

	private RmaColor()
	{
	}

	/** @return "red" for a named colour, else "r,g,b" */
	public static String color2String(Color c)
	{
		for (Object[] n : NAMES)
		{
			if (n[0].equals(c)) return (String) n[1];
		}
		return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
	}

	/** The colour of a name or of "r,g,b" text, as color2String writes it;

 null for other text. */
	public static Color parseColorString(Object text)
	{
		if (text == null)
		{
			return null;
		}
		String s = text.toString().trim();
		for (Object[] n : NAMES)
		{
			if (((String) n[1]).equalsIgnoreCase(s)) return (Color) n[0];
		}
		String[] rgb = s.split(",");
		try
		{
			return rgb.length == 3 ? new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim())) : null;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
