package hec.util;

import hec.io.TextContainer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.print.PrinterException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Window showing the text of a text record or file; its File menu can save the text back to the file (once it is in
 * edit mode), save it as another file, print it and close the window.
 */
public class TextDialog extends JDialog
{
	private final JTextArea _textArea = new JTextArea();
	private final JMenuItem _save = new JMenuItem("Save");
	private final JMenuItem _saveAs = new JMenuItem("Save As...");
	private final JMenuItem _print = new JMenuItem("Print...");
	private final JMenuItem _close = new JMenuItem("Close");
	private String _fileName;
	private boolean _saved;

	public TextDialog(Frame parent)
	{
		super(parent, false);
		getContentPane().add(new JScrollPane(_textArea), BorderLayout.CENTER);
		JMenu file = new JMenu("File");
		file.add(_save);
		file.add(_saveAs);
		file.add(_print);
		file.addSeparator();
		file.add(_close);
		JMenuBar bar = new JMenuBar();
		bar.add(file);
		setJMenuBar(bar);
		// _saved stays true once a Save worked; a later failed Save does not clear it.
		_save.addActionListener(e -> _saved |= write(_fileName));
		_saveAs.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(_fileName);
			// Save As changes neither _fileName nor _saved, so a later Save still writes the
			// original file.
			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) write(chooser.getSelectedFile().getPath());
		});
		_print.addActionListener(e -> {
			try
			{
				_textArea.print();
			}
			catch (PrinterException ex)
			{
				JOptionPane.showMessageDialog(this, "Cannot print: " + ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
			}
		});
		_close.addActionListener(e -> dispose());
		// Only Close shows until showMenuItems is called again.
		showMenuItems(false, false, false, true);
	}

	/** Writes the text into the file; false (after telling the user) when it cannot. */
	private boolean write(String fileName)
	{
		try
		{
			// Files.writeString writes UTF-8.
			java.nio.file.Files.writeString(java.nio.file.Paths.get(fileName), _textArea.getText());
			return true;
		}
		catch (java.io.IOException | RuntimeException e)
		{
			JOptionPane.showMessageDialog(this, "Cannot write " + fileName + ": " + e, getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/** Shows the text of the file (the record-store log, for one). */
	public void initialize(String fileName, boolean editable)
	{
		_fileName = fileName;
		TextContainer tc = new TextContainer();
		tc.fullName = fileName;
		try
		{
			// Read with the platform charset; a file that can't be read shows empty, still titled
			// with its name.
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
		// Caret to the start, so the view opens at the top of the text.
		_textArea.setCaretPosition(0);
	}

	public TextDialog()
	{
	}

	/** Whether the text was saved back to its file. */
	public boolean saved()
	{
		return _saved;
	}

	public void setEditMode(boolean edit)
	{
		// Only editability changes; the menu items stay as showMenuItems left them.
		_textArea.setEditable(edit);
	}

	public void showMenuItems(boolean save, boolean saveAs, boolean print, boolean close)
	{
		_save.setVisible(save);
		_saveAs.setVisible(saveAs);
		_print.setVisible(print);
		_close.setVisible(close);
	}
}
