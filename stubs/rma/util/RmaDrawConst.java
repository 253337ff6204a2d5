// Stand-in for the outside drawing constants (rma.util.RmaDrawConst): names of the fill patterns.
package rma.util;

public final class RmaDrawConst
{
	private static final String[] FILL_PATTERNS = { "solid", "horizontal", "vertical", "cross", "diagonal", "diagonal cross" };

	private RmaDrawConst()
	{
	}

	public static String lookupFillPatternName(int pattern)
	{
		return pattern >= 0 && pattern < FILL_PATTERNS.length ? FILL_PATTERNS[pattern] : "none";
	}
}
