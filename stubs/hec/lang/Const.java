// Stand-in for the outside class hec.lang.Const: the undefined integer marker.
package hec.lang;

public final class Const
{
	public static final int UNDEFINED_INT = Integer.MIN_VALUE;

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
}
