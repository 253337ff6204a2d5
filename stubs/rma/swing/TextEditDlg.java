// Stand-in for the outside class rma.swing.TextEditDlg: a window showing a text in a scrolling text area, editable or not.
package rma.swing;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextEditDlg extends javax.swing.JDialog
{
	private final JTextArea _text = new JTextArea(20, 60);
	private boolean _systemClosable = true;

	public TextEditDlg(java.awt.Frame owner, java.lang.String title, boolean modal)
	{
		super(owner, title, modal);
		getContentPane().add(new JScrollPane(_text));
		pack();
		setLocationRelativeTo(owner);
	}
	public void setEditable(boolean editable)
	{
		_text.setEditable(editable);
	}
	/** @param closable whether the program may close this window itself */
	public void setSystemClosable(boolean closable)
	{
		_systemClosable = closable;
	}
	/** Shows (and, when editable, edits) the document itself, so it follows later changes. */
	public void setTextDocument(javax.swing.text.Document document)
	{
		_text.setDocument(document);
	}
	public void setText(java.lang.String text)
	{
		_text.setText(text);
	}
}
