// Stand-in for the outside widget library's document of a file name field (rma.swing.text.FilenameDocument): refuses characters that no file name takes.
package rma.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FilenameDocument extends PlainDocument
{
	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
	{
		if (text != null) super.insertString(offset, text.replaceAll("[\\\\/:*?\"<>|]", ""), attributes);
	}
}
