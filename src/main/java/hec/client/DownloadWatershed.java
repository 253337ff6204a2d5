/*
 * Builds and runs a dialog that downloads every watershed file known to the client cache, either
 * into the cache directory or into a folder on disk. build cuts the watershed part from the
 * workspace path, lays out a checkbox, a target-folder row and an OK/Cancel panel, and wires their
 * listeners. The checkbox decides which branch downloadWatershedAction takes, and the folder row
 * is enabled only while the checkbox is cleared. If the workspace path lacks the expected folder,
 * build stops early and setVisible then refuses to show the dialog.
 */
package hec.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;

class DownloadWatershed extends JDialog
{
	/**
	 * Left null when build stops early; setVisible reads null as the sign that the dialog was
	 * never built.
	 */
	JCheckBox _watershedToCacheDir = null;
	JLabel toDirLabel;
	RmaJTextField _watershedDir;
	JButton browseWatershedDir;
	/**
	 * Watershed part of the workspace directory, beginning at the separator before the watershed
	 * folder; the other-folder branch appends it to the chosen folder.
	 */
	String _dir;

	/**
	 * Constructor
	 *
	 */
	public DownloadWatershed()
	{
		build();
	}


	protected void build()
	{
		ClientApp.app();
		String baseDir = ClientApp.getWorkspaceDir();

		// Backing up two characters from the match starts the cut at the separator before the
		// folder name. For "C:/data/Watershed/Basin", indexOf gives 9, idx is 7 and _dir becomes
		// "/Watershed/Basin". No match (-1), or a match at index 0 or 1, gives a negative idx.
		int idx = baseDir.indexOf("atershed/") - 2;
		if (idx < 0)
		{
			JOptionPane.showMessageDialog(null,
										  "Directory does not follow conventions for Watershed:\n" +
										  baseDir, "Error", JOptionPane.ERROR_MESSAGE);
			// Returning here leaves the checkbox and other controls null, so no later step of
			// build may run on a malformed path.
			return;
		}

		_dir = baseDir.substring(idx);

		setTitle("Download Watershed " + _dir);
		getContentPane().setLayout(new GridBagLayout());

		// Build download panel
		// ====================

		JPanel panel = new JPanel( new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(20, 10, 0, 0);
		getContentPane().add(panel,  gbc);

		_watershedToCacheDir = new JCheckBox("To Cache Directory");
		_watershedToCacheDir.setSelected(true);
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 10, 0);
		panel.add(_watershedToCacheDir, gbc);

		JPanel p = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(p, gbc);

		toDirLabel = new JLabel("To Directory:");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		p.add(toDirLabel, gbc);

		_watershedDir = new RmaJTextField();
		gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		p.add(_watershedDir, gbc);

		browseWatershedDir = new JButton("Browse...");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5505;
		p.add(browseWatershedDir, gbc);

		// Use the following as a spacer panel
		p = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		getContentPane().add(p, gbc);

		// Build command panel
		// ===================
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
		cmdPanel.setApplyAlwaysOn(true);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2,2,2,2);
		((GridBagLayout)getContentPane().getLayout()).setConstraints(cmdPanel, gbc);
		getContentPane().add(cmdPanel);

		// Add listeners to the button panel
		// =================================
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent event)
			{
				switch (event.getID())
				{
					case 4: // cancel
						dispose();
					break;

					case 8: // ok
						downloadWatershedAction();
					break;
				}
			} // buttonCmdActionPerformed
		}); // cmdPanel.addCmdPanelListener


		toDirLabel.setEnabled(false);
		_watershedDir.setEnabled(false);
		browseWatershedDir.setEnabled(false);

		// Add listeners for browse buttons
		// ================================

		browseWatershedDir.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseWatershedDirAction();
			}
		});

		_watershedToCacheDir.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The folder row applies only when the download is not going to the cache, so its
				// enabled state is the inverse of the checkbox.
				boolean enabled = !_watershedToCacheDir.isSelected();
				toDirLabel.setEnabled(enabled);
				_watershedDir.setEnabled(enabled);
				browseWatershedDir.setEnabled(enabled);
			}
		});

		// The target folder defaults to the user's home directory; the full target is this text
		// followed by _dir.
		_watershedDir.setText(System.getProperty("user.home"));
		// The checkbox starts selected, so this leaves the folder row disabled at first.
		boolean enabled = !_watershedToCacheDir.isSelected();
		toDirLabel.setEnabled(enabled);
		_watershedDir.setEnabled(enabled);
		browseWatershedDir.setEnabled(enabled);
	}

	/**
	 * Runs on OK: asks for confirmation, then either hands the whole download to the cache or maps
	 * each remote name to a local path and downloads them with progress.
	 */
	private void downloadWatershedAction()
	{
		int number = ClientApp.app().getCache().getNumberWatershedFiles();
		if (_watershedToCacheDir.isSelected())
		{

			int opt = JOptionPane.showConfirmDialog(null,
				"Are you sure you want to download all " + number +
				" watershed files to the local cache?\nCached Directory: " +
				ClientApp.app().getCache().getCacheWatershedDir(),
				"Download Watershed", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

			if (opt == JOptionPane.YES_OPTION)
			{
				// The dialog is hidden before the cache download, and this branch does not dispose
				// it.
				setVisible(false);
				ClientApp.app().getCache().downloadAllWithProgress();
			}
		}
		else
		{
			int opt = JOptionPane.showConfirmDialog(null,
				"Are you sure you want to download all " + number +
				" watershed files to " + _watershedDir.getText() + _dir,
				"Download Watershed", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

			if (opt == JOptionPane.YES_OPTION)
			{
				boolean error = false;

				String[] names = ClientApp.app().getCache().getWatershedFiles();

				// A null or empty list, or a first name without the watershed folder, ends in the
				// warning below with the dialog still showing.
				if (names == null || names.length <= 0)
				{
					error = true;
				}
				else
				{
					String[] locals = new String[names.length];
					// The offset is taken from the first name only and used for every name, so all
					// names must have the same prefix length before the watershed folder.
					int idx = names[0].indexOf("atershed/") - 2;
					if (idx < 0)
					{
						error = true;
					}
					else
					{
						for (int i = 0; i < names.length; i++)
						{
							// With folder "/home/u" and name "X:/cache/Watershed/Basin/a.dss",
							// indexOf gives 10, idx is 8 and the local path is
							// "/home/u/Watershed/Basin/a.dss".
							String local = _watershedDir.getText() + names[i].substring(idx);
							locals[i] = local;
						}

						setVisible(false);
						ClientApp.app().getCache().downloadWithProgress(names, locals, true);
					}
				}

				if (error)
				{
					JOptionPane.showMessageDialog(null,
												  "Error in downloading watershed.",
												  "Download Watershed",
												  JOptionPane.WARNING_MESSAGE);
				}
				else
				{
					// Reached only after the download call returns; the dialog is then closed for
					// good.
					setVisible(false);
					dispose();
				}

			}
		}
	}

	/**
	 * Positions and sizes the dialog before showing it; does nothing if the
	 * dialog could not be built.
	 *
	 * @param value boolean
	 */
	@Override
	public void setVisible(boolean value)
	{
		// Showing is blocked when build stopped early; hiding goes straight to the superclass.
		if (value == true)
		{
			if (_watershedToCacheDir == null)
			{
				return;
			}
			// Position and size are applied again on every show, replacing any earlier move or
			// resize.
			setLocation(100, 100);
			setSize(580, 170);
		}
		super.setVisible(value);
	}

	/**
	 * Browse for a directory to export the current workspace directory to
	 */

	private void browseWatershedDirAction()
	{
		JFileChooser chooser = new JFileChooser(_watershedDir.getText());
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setApproveButtonText("OK");
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		File selectedFile = chooser.getSelectedFile();
		if (selectedFile == null)
		{
			return;
		}
		// The separators become forward slashes, the same form _dir uses, so the two join into one
		// path.
		String dir = selectedFile.getAbsolutePath().replace('\\', '/');
		File f = new File(dir);
		if (!f.exists())
		{
			// A folder that does not exist yet is created before its path goes into the field.
			f.mkdirs();
		}
		_watershedDir.setText(f.getAbsolutePath().replace('\\', '/'));
	}

} // class DownloadWatershed
