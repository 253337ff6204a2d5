/*
 * Keeps a list of folder and file shortcuts for a JFileChooser, loaded from and saved to
 * java.util.prefs under the caller's key as one string of paths joined by the platform path
 * separator. Add and Remove change the list and save it at once; picking an entry points the
 * chooser at it. With a null key nothing is loaded or saved, and with a null chooser nothing is
 * added or navigated.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The shortcuts beside a file chooser: folders (and files, unless only folders are allowed) kept
 * in the Java preferences under the caller's key. Add takes the chooser's selected folder or
 * file, else its current folder; Remove drops the selected shortcut; selecting one moves the
 * chooser there.
 */
public class ShortcutsAccessory extends javax.swing.JPanel
{
	private JFileChooser _chooser;
	private String _key;
	private boolean _fileShortcutAllowed = true;
	private DefaultListModel<File> _shortcuts = new DefaultListModel<>();
	private JList<File> _list = new JList<>(_shortcuts);

	public ShortcutsAccessory(javax.swing.JFileChooser chooser, java.lang.String key)
	{
		super(new BorderLayout(5, 5));
		_chooser = chooser;
		_key = key;
		setBorder(BorderFactory.createTitledBorder("Shortcuts"));
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_list.setCellRenderer(new DefaultListCellRenderer()
		{
			@Override
			public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus)
			{
				File file = (File) value;
				// A root such as "/" has an empty name, so its full path is shown instead; the
				// tooltip always gives the full path.
				super.getListCellRendererComponent(list, file.getName().isEmpty() ? file.getPath() : file.getName(), index, selected, focus);
				setToolTipText(file.getPath());
				return this;
			}
		});
		_list.addListSelectionListener(e -> {
			File file = _list.getSelectedValue();
			// Ignores intermediate events of a drag selection and the clearing of the selection.
			if (e.getValueIsAdjusting() || file == null || _chooser == null)
			{
				return;
			}
			if (file.isDirectory())
			{
				_chooser.setCurrentDirectory(file);
			}
			else
			{
				_chooser.setSelectedFile(file);
			}
		});
		JButton add = new JButton("Add");
		add.addActionListener(e -> addShortcut());
		JButton remove = new JButton("Remove");
		remove.addActionListener(e -> removeShortcut());
		JPanel buttons = new JPanel(new GridLayout(1, 2, 5, 5));
		buttons.add(add);
		buttons.add(remove);
		add(new JScrollPane(_list), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		setPreferredSize(new java.awt.Dimension(180, 200));
		String saved = _key == null ? "" : preferences().get(_key, "");
		// Example: with ":" as separator, "/data/a:/data/b" loads two entries; an empty saved
		// value splits into one empty segment, which is skipped.
		for (String path : saved.split(File.pathSeparator))
		{
			if (!path.isEmpty())
			{
				_shortcuts.addElement(new File(path));
			}
		}
	}
	public ShortcutsAccessory()
	{
		this(null, null);
	}
	public void setFileShortcutAllowed(boolean allowed)
	{
		// Only affects later Add presses; file shortcuts already loaded stay in the list.
		_fileShortcutAllowed = allowed;
	}

	private void addShortcut()
	{
		if (_chooser == null)
		{
			return;
		}
		File file = _chooser.getSelectedFile();
		// Falls back to the current folder when nothing existing is selected, or when a plain file
		// is selected but only folders are allowed.
		if (file == null || !file.exists() || !_fileShortcutAllowed && !file.isDirectory())
		{
			file = _chooser.getCurrentDirectory();
		}
		// contains uses File.equals, so a path already listed is not added twice.
		if (file == null || _shortcuts.contains(file))
		{
			return;
		}
		_shortcuts.addElement(file);
		save();
	}

	private void removeShortcut()
	{
		int index = _list.getSelectedIndex();
		if (index < 0)
		{
			return;
		}
		_shortcuts.remove(index);
		save();
	}

	private void save()
	{
		if (_key == null)
		{
			return;
		}
		StringBuilder paths = new StringBuilder();
		for (int i = 0; i < _shortcuts.size(); i++)
		{
			paths.append(i == 0 ? "" : File.pathSeparator).append(_shortcuts.get(i).getPath());
		}
		preferences().put(_key, paths.toString());
		try
		{
			// Pushes the change to the backing store; a failure here is only printed.
			preferences().flush();
		}
		catch (java.util.prefs.BackingStoreException e)
		{
			System.out.println("ShortcutsAccessory: failed to save the shortcuts " + e);
		}
	}

	private Preferences preferences()
	{
		// Uses the runtime class's package, so a subclass in another package reads and writes a
		// different node.
		return Preferences.userNodeForPackage(getClass()).node("shortcuts");
	}
}
