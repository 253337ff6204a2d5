// Stand-in for the outside widget library's shared insets (rma.swing.RmaInsets).
package rma.swing;

import java.awt.Insets;

public final class RmaInsets
{
	public static final Insets INSETS0000 = new Insets(0, 0, 0, 0);
	public static final Insets INSETS0050 = new Insets(0, 0, 5, 0);
	public static final Insets INSETS5505 = new Insets(5, 5, 0, 5);
	public static final Insets INSETS5555 = new Insets(5, 5, 5, 5);
	public static final Insets INSETS0555 = new Insets(0, 5, 5, 5);

	private RmaInsets()
	{
	}

	public static Insets insets(int top, int left, int bottom, int right)
	{
		return new Insets(top, left, bottom, right);
	}

	public static final Insets INSETS0505 = new Insets(0, 5, 0, 5);

	public static final Insets INSETS5005 = new Insets(5, 0, 0, 5);
}
