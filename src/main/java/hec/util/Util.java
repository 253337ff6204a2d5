package hec.util;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Small Swing helpers.
 */
public class Util
{
	/** @return the frame whose menu bar holds the item (through its menus), or null */
	public static JFrame getParentFrameFromJMenuItem(JMenuItem item)
	{
		Component c = item;
		while (c != null && !(c instanceof JFrame))
		{
			// A popup menu is not a child of its JMenu, so the walk jumps to the invoker. It ends
			// at null when no JFrame is above.
			c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
		}
		return (JFrame) c;
	}

	/** Starts the program or script file in its own directory; does not wait for it. */
	public static Process runProcess(String file) throws java.io.IOException
	{
		java.io.File f = new java.io.File(file);
		// Relative paths used by the program resolve against its own directory, and its output
		// goes to this process's console.
		return new ProcessBuilder(f.getAbsolutePath()).directory(f.getAbsoluteFile().getParentFile()).inheritIO().start();
	}
}
