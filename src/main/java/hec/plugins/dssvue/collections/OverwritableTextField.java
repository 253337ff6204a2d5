package hec.plugins.dssvue.collections;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field in overwrite mode: a typed character replaces the one after the caret, so a mask
 * keeps its length and its characters stay over the F part they stand for.
 */
public class OverwritableTextField extends JTextField
{
	public OverwritableTextField()
	{
		setDocument(new PlainDocument()
		{
			@Override
			public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
			{
				// setText puts in the new text whole, so nothing after it is overwritten.
				if (text != null && !_settingText)
				{
					// Only characters after the caret are replaced: "ABCD" with "x" typed at 1
					// gives "AxCD", and typing at the end appends.
					int n = Math.min(text.length(), getLength() - offset);
					if (n > 0) remove(offset, n);
				}
				super.insertString(offset, text, attributes);
			}
		});
	}

	/** True while setText replaces the whole text. */
	private boolean _settingText;

	@Override
	public void setText(String text)
	{
		_settingText = true;
		// finally clears the flag even if setText throws, so typing keeps overwriting afterwards.
		try
		{
			super.setText(text);
		}
		finally
		{
			_settingText = false;
		}
	}
}
