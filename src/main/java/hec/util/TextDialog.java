package hec.util;

import hec.io.TextContainer;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Window showing the text of a text record.
 */
public class TextDialog extends JDialog
{
	private final JTextArea _textArea = new JTextArea();

	public TextDialog(Frame parent)
	{
		super(parent, false);
		getContentPane().add(new JScrollPane(_textArea), BorderLayout.CENTER);
	}

	public void initialize(TextContainer tc, boolean editable)
	{
		setTitle(tc.fullName);
		_textArea.setText(tc.text);
		_textArea.setEditable(editable);
		_textArea.setCaretPosition(0);
	}
}
