// Stand-in for the outside widget library's text field (rma.swing.RmaJTextField).
package rma.swing;

import javax.swing.JTextField;

public class RmaJTextField extends JTextField
{
	public RmaJTextField()
	{
	}

	public RmaJTextField(String text)
	{
		super(text);
	}

	public RmaJTextField(int columns)
	{
		super(columns);
	}

	private boolean _trimWhiteSpace;

	/** Whether the key code moves the cursor rather than typing. */
	public static boolean isCursorKey(int keyCode)
	{
		switch (keyCode)
		{
			case java.awt.event.KeyEvent.VK_LEFT:
			case java.awt.event.KeyEvent.VK_RIGHT:
			case java.awt.event.KeyEvent.VK_UP:
			case java.awt.event.KeyEvent.VK_DOWN:
			case java.awt.event.KeyEvent.VK_HOME:
			case java.awt.event.KeyEvent.VK_END:
			case java.awt.event.KeyEvent.VK_PAGE_UP:
			case java.awt.event.KeyEvent.VK_PAGE_DOWN:
				return true;
			default:
				return false;
		}
	}

	public void setTrimWhiteSpace(boolean trim)
	{
		_trimWhiteSpace = trim;
	}

	@Override
	public String getText()
	{
		String text = super.getText();
		return _trimWhiteSpace && text != null ? text.trim() : text;
	}

	private boolean _modified;

	/** Whether the user typed into the field since setModified(false). */
	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	@Override
	protected void processKeyEvent(java.awt.event.KeyEvent e)
	{
		super.processKeyEvent(e);
		if (e.getID() == java.awt.event.KeyEvent.KEY_TYPED && isEditable()) _modified = true;
	}
}
