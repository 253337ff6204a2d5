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
}
