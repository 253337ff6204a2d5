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

	private int _maxLength = -1;
	private boolean _uppercaseOnly;

	/** At most that many characters can be typed (the field's document at the time keeps the limit). */
	public void setMaxLength(int maxLength)
	{
		_maxLength = maxLength;
		limitDocument();
	}

	/** Letters typed are made upper case. */
	public void setUppercaseOnly(boolean uppercaseOnly)
	{
		_uppercaseOnly = uppercaseOnly;
		limitDocument();
	}

	/** The field is checked by its dialog, which refuses an empty name itself. */
	public void setEmptyOk(boolean emptyOk)
	{
	}

	private void limitDocument()
	{
		if (!(getDocument() instanceof javax.swing.text.AbstractDocument)) return;
		((javax.swing.text.AbstractDocument) getDocument()).setDocumentFilter(new javax.swing.text.DocumentFilter()
		{
			@Override
			public void replace(FilterBypass fb, int offset, int length, String text, javax.swing.text.AttributeSet attrs)
					throws javax.swing.text.BadLocationException
			{
				if (text == null) text = "";
				if (_uppercaseOnly) text = text.toUpperCase();
				if (_maxLength >= 0) text = text.substring(0, Math.max(0, Math.min(text.length(), _maxLength - fb.getDocument().getLength() + length)));
				super.replace(fb, offset, length, text, attrs);
			}

			@Override
			public void insertString(FilterBypass fb, int offset, String text, javax.swing.text.AttributeSet attrs)
					throws javax.swing.text.BadLocationException
			{
				replace(fb, offset, 0, text, attrs);
			}
		});
	}

	@Override
	protected void processKeyEvent(java.awt.event.KeyEvent e)
	{
		super.processKeyEvent(e);
		if (e.getID() == java.awt.event.KeyEvent.KEY_TYPED && isEditable()) _modified = true;
	}
}
