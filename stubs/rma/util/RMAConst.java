// Stand-in for the outside class rma.util.RMAConst: the members the project calls.
package rma.util;

public class RMAConst
{
	public static boolean isUndefinedValue(int a0)
	{
		return false;
	}
	public static boolean isValidValue(int a0)
	{
		return false;
	}
}
