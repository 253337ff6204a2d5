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

	/** Shows the text of the file (the record-store log, for one). */
	public void initialize(String fileName, boolean editable)
	{
		TextContainer tc = new TextContainer();
		tc.fullName = fileName;
		try
		{
			tc.text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(fileName)));
		}
		catch (java.io.IOException e)
		{
			tc.text = "";
		}
		initialize(tc, editable);
	}

	public void initialize(TextContainer tc, boolean editable)
	{
		setTitle(tc.fullName);
		_textArea.setText(tc.text);
		_textArea.setEditable(editable);
		_textArea.setCaretPosition(0);
	}

	public TextDialog()
	{
	}

	public boolean saved()
	{
		return false;
	}

	public void setEditMode(boolean a0)
	{
	}

	public void showMenuItems(boolean a0, boolean a1, boolean a2, boolean a3)
	{
	}
}
