// Stand-in for rma.swing.RmaJFrame (outside widget library).
package rma.swing;

import javax.swing.JFrame;

public class RmaJFrame extends JFrame
{
	private boolean _modified;

	public RmaJFrame()
	{
	}
	public RmaJFrame(String title)
	{
		super(title);
	}
	/** Centres the frame on the screen. */
	public void setLocation()
	{
		setLocationRelativeTo(null);
	}

	public void clearForm()
	{
	}

	/** The showing frame of the widget library with that title, null if none. */
	public static RmaJFrame getWindow(String title)
	{
		for (java.awt.Frame frame : java.awt.Frame.getFrames())
		{
			if (frame instanceof RmaJFrame && frame.isShowing() && frame.getTitle().equals(title))
			{
				return (RmaJFrame)frame;
			}
		}
		return null;
	}

	public static java.util.Vector getOpenWindows()
	{
		return null;
	}

	public boolean isSystemClosable()
	{
		return false;
	}

	/** True when the frame, or a DefaultJPanel in it, has unsaved changes. */
	public boolean isModified()
	{
		return _modified || isModified(getContentPane());
	}
	private static boolean isModified(java.awt.Container container)
	{
		for (java.awt.Component c : container.getComponents())
		{
			if (c instanceof DefaultJPanel && ((DefaultJPanel)c).isModified()
					|| c instanceof java.awt.Container && isModified((java.awt.Container)c))
			{
				return true;
			}
		}
		return false;
	}
	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	public void setSystemClosable(boolean a0)
	{
	}

	private boolean _ignoreModifiedEvents;

	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}
	public boolean isIgnoringModifiedEvents()
	{
		return _ignoreModifiedEvents;
	}
}
