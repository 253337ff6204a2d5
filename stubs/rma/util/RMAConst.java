// Stand-in for the outside utility class rma.util.RMAConst: the undefined-value markers.
package rma.util;

public final class RMAConst
{
	public static final int UNDEF_INT = Integer.MIN_VALUE;

	private RMAConst()
	{
	}

	public static boolean isUndefinedValue(int value)
	{
		return value == UNDEF_INT;
	}

	public static boolean isUndefinedValue(double value)
	{
		return value == -3.4028234663852886E38;
	}

	/** Whether the value is a defined one. */
	public static boolean isValidValue(int value)
	{
		return value != UNDEF_INT;
	}
}
