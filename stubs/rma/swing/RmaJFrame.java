// Stand-in for rma.swing.RmaJFrame (outside widget library): a JFrame that knows its unsaved changes, the frames open and which the program may close.
package rma.swing;

import javax.swing.JFrame;

public class RmaJFrame extends JFrame
{
	private boolean _modified;

	private static final java.util.Vector<RmaJFrame> OPEN = new java.util.Vector<>();
	private boolean _systemClosable = true;

	public RmaJFrame()
	{
		track();
	}
	public RmaJFrame(String title)
	{
		super(title);
		track();
	}
	private void track()
	{
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			@Override
			public void windowOpened(java.awt.event.WindowEvent e)
			{
				OPEN.add(RmaJFrame.this);
			}

			@Override
			public void windowClosed(java.awt.event.WindowEvent e)
			{
				OPEN.remove(RmaJFrame.this);
			}
		});
	}
	/** Centres the frame on the screen. */
	public void setLocation()
	{
		setLocationRelativeTo(null);
	}

	/** Empties the frame's text fields. */
	public void clearForm()
	{
		RmaJDialog.clear(getContentPane());
		setModified(false);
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

	/** The frames now open. */
	public static java.util.Vector getOpenWindows()
	{
		return new java.util.Vector<>(OPEN);
	}

	/** Whether the program may close this frame itself (as it does the open windows when a workspace closes). */
	public boolean isSystemClosable()
	{
		return _systemClosable;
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

	public void setSystemClosable(boolean closable)
	{
		_systemClosable = closable;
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
