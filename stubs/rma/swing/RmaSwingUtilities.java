// Stand-in for the outside class rma.swing.RmaSwingUtilities: validation of a form's fields.
package rma.swing;

import java.awt.Component;

public final class RmaSwingUtilities
{
	private RmaSwingUtilities()
	{
	}

	/** Plain Swing fields hold no invalid entry of their own: always valid. */
	public static boolean validateComponents(Component c)
	{
		return true;
	}
}
