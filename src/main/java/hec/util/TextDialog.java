package hec.util;

import hec.io.TextContainer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Window showing the text of a text record or file; its File menu can save the text back to the
 * file, save it as another file, print it and close the window.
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
		_save.addActionListener(e -> save(_fileName));
		_saveAs.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(_fileName);
			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
				save(chooser.getSelectedFile().getPath());
		});
		_print.addActionListener(e -> {
			try
			{
				_textArea.print();
			}
			catch (PrinterException pe)
			{
				JOptionPane.showMessageDialog(this, pe.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
			}
		});
		_close.addActionListener(e -> dispose());
	}

	private void save(String fileName)
	{
		try
		{
			Files.write(Paths.get(fileName), _textArea.getText().getBytes());
			_saved = true;
		}
		catch (IOException | RuntimeException e)
		{
			JOptionPane.showMessageDialog(this, "Cannot write " + fileName + ": " + e.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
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

	/** @return whether the text was saved to a file */
	public boolean saved()
	{
		return _saved;
	}

	public void setEditMode(boolean edit)
	{
		_textArea.setEditable(edit);
	}

	/** Which File menu items show. */
	public void showMenuItems(boolean save, boolean saveAs, boolean print, boolean close)
	{
		_save.setVisible(save);
		_saveAs.setVisible(saveAs);
		_print.setVisible(print);
		_close.setVisible(close);
	}
}
