// Stand-in for the outside class rma.util.FillPatternFactory: fill paints by pattern number.
package rma.util;

import java.awt.Color;
import java.awt.Paint;

public class FillPatternFactory
{
	/** A plain fill in the colour; patterns are not drawn by this stand-in. */
	public static Paint createFillPattern(int pattern, Color color)
	{
		return color;
	}
}
