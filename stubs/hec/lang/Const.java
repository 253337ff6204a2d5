// Stand-in for the outside class hec.lang.Const: the values that mark a number as undefined (the members the project
// calls).
package hec.lang;

public final class Const
{
	public static final int UNDEFINED_INT = Integer.MIN_VALUE;
	public static final long UNDEFINED_LONG = Long.MIN_VALUE;
	public static final float UNDEFINED_FLOAT = -Float.MAX_VALUE;
	public static final double UNDEFINED_DOUBLE = -Float.MAX_VALUE;

	private Const()
	{
	}

	public static boolean isUndefined(int value)
	{
		return value == UNDEFINED_INT;
	}

	public static boolean isDefined(int value)
	{
		return value != UNDEFINED_INT;
	}

	public static boolean isUndefined(long value)
	{
		return value == UNDEFINED_LONG;
	}

	public static boolean isUndefined(float value)
	{
		return value == UNDEFINED_FLOAT;
	}

	public static boolean isUndefined(double value)
	{
		return value == UNDEFINED_DOUBLE;
	}
}
