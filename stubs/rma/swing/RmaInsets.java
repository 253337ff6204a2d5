// Stand-in for the outside class rma.swing.RmaInsets: the members the project calls.
package rma.swing;

public class RmaInsets
{
	public static java.awt.Insets INSETS0505;
	public static java.awt.Insets INSETS5005;
	public static java.awt.Insets INSETS5505;
	public static java.awt.Insets insets(int a0, int a1, int a2, int a3)
	{
		return null;
	}
}
