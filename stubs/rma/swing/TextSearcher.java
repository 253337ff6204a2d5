// Stand-in for the outside widget library's find helper for text components (rma.swing.TextSearcher).
package rma.swing;

import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/** Finds text in a text component: asks for it, then selects the next or previous match, wrapping around. */
public class TextSearcher
{
	private final JTextComponent _text;
	private String _find;

	public TextSearcher(JTextComponent text)
	{
		_text = text;
	}

	public void displayFindDialog()
	{
		String find = JOptionPane.showInputDialog(_text, "Find:", _find);
		if (find == null || find.isEmpty()) return;
		_find = find;
		search();
	}

	/** Selects the first match from the start of the text. */
	public void search()
	{
		select(_text.getText().indexOf(_find));
	}

	public void searchNext()
	{
		if (_find == null) return;
		String text = _text.getText();
		int at = text.indexOf(_find, _text.getSelectionEnd());
		select(at >= 0 ? at : text.indexOf(_find));
	}

	public void searchPrevious()
	{
		if (_find == null) return;
		String text = _text.getText();
		int at = _text.getSelectionStart() > 0 ? text.lastIndexOf(_find, _text.getSelectionStart() - 1) : -1;
		select(at >= 0 ? at : text.lastIndexOf(_find));
	}

	private void select(int at)
	{
		if (at < 0) return;
		_text.setCaretPosition(at);
		_text.moveCaretPosition(at + _find.length());
	}
}
