// Stand-in for the outside class rma.swing.FindDialog: a find dialog over a text component; Find Next and Find
// Previous ask its FindListener to select the next or previous match.
package rma.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FindDialog extends javax.swing.JDialog
{
	private final FindListener _listener;
	private final JTextField _searchText = new JTextField(20);
	private final JCheckBox _caseSensitive = new JCheckBox("Match case");
	private final JCheckBox _wholeWord = new JCheckBox("Whole word");
	private final JLabel _status = new JLabel(" ");

	public FindDialog(javax.swing.JDialog owner, FindListener listener)
	{
		super(owner, "Find", false);
		_listener = listener;
		build();
	}
	public FindDialog(javax.swing.JFrame owner, FindListener listener)
	{
		super(owner, "Find", false);
		_listener = listener;
		build();
	}
	private void build()
	{
		JPanel fields = new JPanel(new GridLayout(0, 1));
		JPanel text = new JPanel(new FlowLayout(FlowLayout.LEFT));
		text.add(new JLabel("Find what:"));
		text.add(_searchText);
		fields.add(text);
		fields.add(_caseSensitive);
		fields.add(_wholeWord);
		fields.add(_status);
		JButton next = new JButton("Find Next");
		next.addActionListener(e -> found(_listener.selectFirstRecord(getSearchText(), true, isWholeWordSearch(), isCaseSensitiveSearch())));
		JButton previous = new JButton("Find Previous");
		previous.addActionListener(e -> found(_listener.selectLastRecord(getSearchText(), isWholeWordSearch(), isCaseSensitiveSearch())));
		JButton close = new JButton("Close");
		close.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new GridLayout(0, 1));
		buttons.add(next);
		buttons.add(previous);
		buttons.add(close);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.EAST);
		getRootPane().setDefaultButton(next);
	}
	private void found(boolean found)
	{
		_status.setText(found ? " " : "\"" + getSearchText() + "\" not found");
	}
	public java.lang.String getSearchText()
	{
		return _searchText.getText();
	}
	public boolean isCaseSensitiveSearch()
	{
		return _caseSensitive.isSelected();
	}
	public boolean isWholeWordSearch()
	{
		return _wholeWord.isSelected();
	}
	public void setSearchText(java.lang.String text)
	{
		_searchText.setText(text);
	}
}
