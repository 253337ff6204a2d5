// Stand-in for the outside widget library's document of a path field (rma.swing.text.PathnameDocument): refuses characters that no file path takes.
package rma.swing.text;

import java.util.HashSet;
import java.util.Set;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class PathnameDocument extends PlainDocument
{
	private boolean _allowWindowsPath;
	private final Set<Character> _allowed = new HashSet<>();

	public void setAllowWindowsPath(boolean allow)
	{
		_allowWindowsPath = allow;
	}

	/** @param position kept for callers; the character is allowed anywhere */
	public void addAllowableChar(char c, int position)
	{
		_allowed.add(c);
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
	{
		if (text == null) return;
		StringBuilder b = new StringBuilder();
		for (char c : text.toCharArray())
		{
			boolean bad = "*?\"<>|".indexOf(c) >= 0 || c < ' ' || (c == ':' || c == '\\') && !_allowWindowsPath;
			if (!bad || _allowed.contains(c)) b.append(c);
		}
		super.insertString(offset, b.toString(), attributes);
	}
}
