// Stand-in for the outside class rma.swing.RmaJMenuLabel: a bold title line at the top of a popup menu.
package rma.swing;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class RmaJMenuLabel extends JLabel
{
	public RmaJMenuLabel(String text)
	{
		super(text, SwingConstants.CENTER);
		setFont(getFont().deriveFont(Font.BOLD));
	}
}
