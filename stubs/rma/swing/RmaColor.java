// Stand-in for the outside class rma.swing.RmaColor: the members the project calls.
package rma.swing;

public class RmaColor
{
	public static java.lang.Object color2String(java.awt.Color a0)
	{
		return null;
	}
	public static java.awt.Color parseColorString(java.lang.Object a0)
	{
		return null;
	}
}
