// Stand-in for the outside class hec.csinterface.RmiFileDialog: a file dialog on the server's files. It lists a
// directory through its file opener (the local disk when it has none), filtered by its masks (a mask that is a file filter
// takes the files its accept(File) takes); a double click (or
// Enter in "Look in") opens a directory, Up its parent; OK takes the names in "File name" (several split by ';'),
// in the directory of "Look in", or that directory itself when choosing a directory.
package hec.csinterface;

import hec.appInterface.FileOpener;
import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.FileSystems;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class RmiFileDialog extends javax.swing.JDialog
{
	private static final int FILES = 0, DIRECTORY = 1, DIRECTORY_OR_FILES = 2;

	private final JTextField _directory = new JTextField(30);
	private final JTextField _names = new JTextField(30);
	private final DefaultListModel<Identifier> _entries = new DefaultListModel<>();
	private final JList<Identifier> _list = new JList<>(_entries);
	private final List<Object> _masks = new ArrayList<>();
	private FileOpener _fileOpener;
	private int _mode = FILES;
	private boolean _canceled = true;
	private Identifier[] _chosen;

	public RmiFileDialog(java.awt.Window owner, boolean modal)
	{
		super(owner);
		setModal(modal);
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_list.setCellRenderer(new javax.swing.DefaultListCellRenderer()
		{
			@Override
			public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus)
			{
				Identifier id = (Identifier) value;
				return super.getListCellRendererComponent(list, id.getName() + (id._directory ? "/" : ""), index, selected, focus);
			}
		});
		_list.addListSelectionListener(e -> {
			List<String> names = new ArrayList<>();
			for (Identifier id : _list.getSelectedValuesList()) names.add(id.getName());
			if (!names.isEmpty()) _names.setText(String.join("; ", names));
		});
		_list.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				Identifier id = _list.getSelectedValue();
				if (e.getClickCount() == 2 && id != null && id._directory) list(id.getPath());
			}
		});
		_directory.addActionListener(e -> list(_directory.getText()));
		JButton up = new JButton("Up");
		up.addActionListener(e -> {
			String parent = new File(_directory.getText()).getParent();
			if (parent != null) list(parent);
		});
		JPanel top = new JPanel(new BorderLayout(5, 5));
		top.add(new JLabel("Look in:"), BorderLayout.WEST);
		top.add(_directory, BorderLayout.CENTER);
		top.add(up, BorderLayout.EAST);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> ok());
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		JPanel bottom = new JPanel(new BorderLayout(5, 5));
		bottom.add(new JLabel("File name:"), BorderLayout.WEST);
		bottom.add(_names, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		bottom.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_list), BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		setSize(500, 400);
		setTitle("Open");
	}
	public RmiFileDialog(java.awt.Window owner, boolean modal, java.lang.String title, java.util.List fileMasks)
	{
		this(owner, modal);
		setStartDir(title);
		if (fileMasks != null) _masks.addAll(fileMasks);
	}

	/** Lists the directory: its directories, then its files that match a mask. */
	private void list(String directory)
	{
		_directory.setText(directory);
		_entries.clear();
		List<Identifier> ids = new ArrayList<>();
		if (_fileOpener != null)
		{
			List listed = _fileOpener.getFileList(directory, null);
			if (listed != null) for (Object id : listed) ids.add((Identifier) id);
		}
		else
		{
			File[] files = new File(directory).listFiles();
			for (int i = 0; files != null && i < files.length; i++)
			{
				Identifier id = new Identifier(files[i].getPath());
				id._directory = files[i].isDirectory();
				ids.add(id);
			}
		}
		ids.sort((a, b) -> a._directory != b._directory ? (a._directory ? -1 : 1) : a.compareTo(b));
		for (Identifier id : ids)
		{
			if (id._directory || _mode != DIRECTORY && matches(id.getName())) _entries.addElement(id);
		}
	}

	private boolean matches(String name)
	{
		for (Object mask : _masks)
		{
			if (mask instanceof javax.swing.filechooser.FileFilter ? ((javax.swing.filechooser.FileFilter) mask).accept(new File(name))
					: mask.equals("*.*") || mask.equals("*") || FileSystems.getDefault().getPathMatcher("glob:" + mask).matches(new File(name).toPath()))
				return true;
		}
		return _masks.isEmpty();
	}

	/** Takes the names typed (or the directory); a directory chosen where files are asked for is opened instead. */
	private void ok()
	{
		String directory = _directory.getText().trim();
		List<Identifier> chosen = new ArrayList<>();
		for (String name : _names.getText().split(";"))
		{
			name = name.trim();
			if (name.isEmpty()) continue;
			String path = new File(name).isAbsolute() ? name : new File(directory, name).getPath();
			Identifier id = new Identifier(path.replace('\\', '/'));
			for (int i = 0; i < _entries.size(); i++)
			{
				if (new File(_entries.get(i).getPath()).equals(new File(path))) id = _entries.get(i);
			}
			chosen.add(id);
		}
		if (chosen.isEmpty() && _mode == DIRECTORY)
		{
			Identifier id = new Identifier(directory.replace('\\', '/'));
			id._directory = true;
			chosen.add(id);
		}
		if (chosen.size() == 1 && chosen.get(0)._directory && _mode == FILES)
		{
			_names.setText("");
			list(chosen.get(0).getPath());
			return;
		}
		if (chosen.isEmpty()) return;
		_chosen = chosen.toArray(new Identifier[0]);
		_canceled = false;
		dispose();
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			_canceled = true;
			_names.setText("");
			list(_directory.getText().isEmpty() ? System.getProperty("user.dir") : _directory.getText());
		}
		super.setVisible(visible);
	}
	public java.lang.String getDirectory()
	{
		return _directory.getText();
	}
	public hec.io.Identifier[] getIdentifierList()
	{
		return _canceled ? null : _chosen;
	}
	public hec.io.Identifier getIdentifier()
	{
		return _canceled ? null : _chosen[0];
	}
	public boolean isCanceled()
	{
		return _canceled;
	}
	public void setFileOpener(hec.appInterface.FileOpener fileOpener)
	{
		_fileOpener = fileOpener;
	}
	public void setMultipleSelectionAllowed(boolean allowed)
	{
		_list.setSelectionMode(allowed ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
	}
	public void setOpenDirectoryOrFiles()
	{
		_mode = DIRECTORY_OR_FILES;
	}
	public void setOpenDirectory()
	{
		_mode = DIRECTORY;
	}
	public void setOpenTitle()
	{
		setTitle("Open");
	}
	public void setStartDir(java.lang.String dir)
	{
		_directory.setText(dir == null ? "" : dir);
	}
	public void setFileMask(java.util.Vector masks)
	{
		_masks.clear();
		_masks.addAll(masks);
	}
}
