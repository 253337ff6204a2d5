// Stand-in for rma.swing.SearchableJEditorPane (outside widget library): an editor pane with a find dialog and find next.
package rma.swing;

import javax.swing.JEditorPane;

public class SearchableJEditorPane extends JEditorPane
{
	private final TextSearcher _searcher = new TextSearcher(this);

	/** Asks for the text to find and selects its first match. */
	public void displayFindDialog()
	{
		_searcher.displayFindDialog();
	}

	/** Selects the next match of the text last asked for, wrapping around. */
	public void search()
	{
		_searcher.searchNext();
	}
}
