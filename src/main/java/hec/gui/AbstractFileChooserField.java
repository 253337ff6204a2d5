package hec.gui;

import hec.event.FileSelectedEvent;
import hec.event.FileSelectedListener;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.text.Document;

import rma.swing.text.PathnameDocument;

/**
 * A text field that holds a file path; a double click opens the chooser of the subclass, which
 * puts the chosen path in the field.
 */
public abstract class AbstractFileChooserField extends JTextField
{
	private String _defaultPath;
	private String _chooserTitle;
	private List _filters;
	/**
	 * By default the chooser opens files only.
	 */
	private boolean _opening = true;
	private int _openType = JFileChooser.FILES_ONLY;
	private boolean _modified;

	public AbstractFileChooserField()
	{
		// With 0 columns the width comes from the text and the layout.
		this("", 0);
	}

	public AbstractFileChooserField(String fullpath)
	{
		this(fullpath, 0);
	}

	public AbstractFileChooserField(String fullpath, int cols)
	{
		super(fullpath, cols);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// Only a double click opens the chooser; its result is not used here.
				if (e.getClickCount() == 2) displayFileChooserDialog();
			}
		});
	}

	/** Shows the chooser; @return true when a file was chosen */
	public abstract boolean displayFileChooserDialog();

	@Override
	protected Document createDefaultModel()
	{
		// JTextField calls this while it is being built, so the field holds a PathnameDocument
		// from the start.
		return new PathnameDocument();
	}

	public String getPath()
	{
		// The path is trimmed, so leading or trailing blanks typed in the field are dropped.
		return getText().trim();
	}

	public String getDefaultPath()
	{
		return _defaultPath;
	}

	public void setDefaultPath(String defaultPath)
	{
		_defaultPath = defaultPath;
	}

	public String getChooserTitle()
	{
		return _chooserTitle;
	}

	public List getFilters()
	{
		return _filters;
	}

	/** @return true for an Open chooser, false for a Save chooser */
	public boolean isOpening()
	{
		return _opening;
	}

	public int getOpenType()
	{
		return _openType;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	/** The chooser picks a directory to open. */
	public void setOpenDirectory()
	{
		// Picking a directory always means an Open chooser.
		_opening = true;
		_openType = JFileChooser.DIRECTORIES_ONLY;
	}

	public void addFileSelectedListener(FileSelectedListener listener)
	{
		// listenerList is shared with the component's other listeners and kept apart by listener
		// class.
		listenerList.add(FileSelectedListener.class, listener);
	}

	/** Tells the field's action listeners and file-selected listeners that a file was chosen. */
	protected void fireFileChosen()
	{
		// Action listeners hear first, then each file-selected listener gets its own event with
		// the trimmed path.
		postActionEvent();
		for (FileSelectedListener l : listenerList.getListeners(FileSelectedListener.class))
		{
			l.fileSelected(new FileSelectedEvent(this, getPath()));
		}
	}
}
