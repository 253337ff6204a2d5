package hec.client;

import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.lang.UserId;
import hec.model.PreferencesManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import rma.swing.RmaInsets;

/**
 * Chooses a preference file (a plot template, ...) by location and name. The locations are the
 * user's own folders ("User Watershed", preference location 1, and "User", location 0) in the
 * sub-folder set, and those the caller adds with their own sub-folders; the list shows the files
 * of the chosen location that match the filters, and a file picked or a name typed gives the
 * identifier.
 */
public class SavePreferencesDialog extends JDialog
{
	/**
	 * These three lists are kept in step with the combo's items: index i of each is the combo's
	 * item i.
	 */
	private final Vector _locationNames = new Vector();
	private final Vector _locationSubDirectories = new Vector();
	private final Vector _locationLevels = new Vector();
	private JComboBox _locationCombo;
	private JList _fileList;
	private JTextField _nameField;
	private RmiFileManager _fileManager;
	private String _subDirectory = "";
	private Vector _fileFilters = new Vector();
	private boolean _canceled = true;

	public SavePreferencesDialog(HecG2dDialog parent, boolean modal)
	{
		super(parent, modal);
		// The combo must exist before the first location is added.
		buildControls();
		// The combo's first location (index 0) is "User Watershed" at level 1.
		addLocation("User Watershed", null, 1);
		addLocation("User", null, 0);
	}

	public SavePreferencesDialog()
	{
		this(null, true);
	}

	private void buildControls()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(new JLabel("Location:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, RmaInsets.insets(5, 5, 0, 0), 0, 0));
		_locationCombo = new JComboBox();
		_locationCombo.addActionListener(e -> updateList());
		panel.add(_locationCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, RmaInsets.insets(5, 5, 0, 5), 0, 0));
		_fileList = new JList();
		_fileList.addListSelectionListener(e -> {
			// Picking a file fills the name; a name typed after it wins.
			if (_fileList.getSelectedValue() != null) _nameField.setText(_fileList.getSelectedValue().toString());
		});
		panel.add(new JScrollPane(_fileList), new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, RmaInsets.insets(5, 5, 0, 5), 0, 0));
		panel.add(new JLabel("Name:"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, RmaInsets.insets(5, 5, 0, 0), 0, 0));
		_nameField = new JTextField();
		panel.add(_nameField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, RmaInsets.insets(5, 5, 0, 5), 0, 0));
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			_canceled = false;
			setVisible(false);
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setSize(350, 300);
	}

	private void addLocation(String name, String subDirectory, int level)
	{
		// The lists are filled before the combo: adding its first item selects it and fires
		// updateList, which reads them.
		_locationNames.add(name);
		_locationSubDirectories.add(subDirectory);
		_locationLevels.add(level);
		_locationCombo.addItem(name);
	}

	/** Adds a location: preference location level, in its sub-folder. */
	public void addUserDefinedLocation(String name, String subDirectory, int level)
	{
		addLocation(name, subDirectory, level);
	}

	public void setFileManager(RmiFileManager fileManager)
	{
		_fileManager = fileManager;
	}

	/** The sub-folder of the user's own locations. */
	public void setSubDirectory(String subDirectory)
	{
		// The list is not refreshed here; call updateList after.
		_subDirectory = subDirectory;
	}

	/** The masks ("*.template") of the files listed. */
	public void setFileFilters(Vector filters)
	{
		// An empty list of filters lists no files.
		_fileFilters = filters;
	}

	/** The folder of the chosen location. */
	private String getDirectory()
	{
		// No selection (-1) is read as the first location.
		int i = Math.max(0, _locationCombo.getSelectedIndex());
		Object sub = _locationSubDirectories.get(i);
		// A location without its own sub-folder uses the shared one set by setSubDirectory.
		return PreferencesManager.getFileName((Integer) _locationLevels.get(i), sub == null ? _subDirectory : sub.toString());
	}

	/** Lists the files of the chosen location that match the filters. */
	public void updateList()
	{
		Vector names = new Vector();
		try
		{
			for (int i = 0; _fileManager != null && i < _fileFilters.size(); i++)
			{
				// One listing per filter; a file matching two filters is listed twice.
				for (Object id : _fileManager.getRemoteFileIDList(UserId.getUserId(), getDirectory(), _fileFilters.get(i).toString()))
				{
					names.add(new File(((Identifier) id).getPath()).getName());
				}
			}
		}
		catch (RemoteException e)
		{
			// On a failed listing the names found so far are still shown.
			System.out.println("SavePreferencesDialog.updateList: " + e);
		}
		_fileList.setListData(names);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/** The file of the name in the chosen location, or null without a name. */
	public Identifier getIdentifier()
	{
		String name = _nameField.getText().trim();
		if (name.length() == 0)
		{
			return null;
		}
		// Directory "d" and name "a.template" give the path "d/a.template".
		Identifier id = new Identifier(getDirectory() + "/" + name);
		id.setName(name);
		return id;
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// Every showing starts as canceled; only OK clears it.
			_canceled = true;
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(visible);
	}
}
