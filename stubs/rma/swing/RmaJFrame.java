// Stand-in for rma.swing.RmaJFrame (outside widget library).
package rma.swing;

import javax.swing.JFrame;

public class RmaJFrame extends JFrame
{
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

	public static java.util.Vector getOpenWindows()
	{
		return null;
	}

	public boolean isSystemClosable()
	{
		return false;
	}

	public void setModified(boolean a0)
	{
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
