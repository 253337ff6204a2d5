/*
 * Asks for an object's new name and description, with an optional file-name row, and reports
 * whether the user confirmed. The caller fills the fields, shows the dialog, then reads
 * getCanceled() and the fields; only OK with a non-blank name clears the canceled flag, so any
 * other way of closing reads as canceled.
 */
package hec.client;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

/** Asks for a new name and description (and, when shown, a file name) of an object; an empty name is refused. */
public class RenameDlg extends RmaJDialog
{
	private final RmaJTextField _nameField = new RmaJTextField();
	private final RmaJTextField _descriptionField = new RmaJTextField();
	private final RmaJTextField _fileNameField = new RmaJTextField();
	private final JLabel _fileNameLabel = new JLabel("File Name:");
	/**
	 * Starts true; only an accepted OK sets it false.
	 */
	private boolean _canceled = true;

	public RenameDlg(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		getContentPane().setLayout(new GridBagLayout());
		addRow(0, new JLabel("Name:"), _nameField);
		addRow(1, new JLabel("Description:"), _descriptionField);
		addRow(2, _fileNameLabel, _fileNameField);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON + ButtonCmdPanel.CANCEL_BUTTON);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				if (e.getID() == ButtonCmdPanel.OK_BUTTON)
				{
					// This goes through the overridden getName(), so it reads the name field; a
					// name of only spaces is refused and the dialog stays open.
					if (getName().trim().length() == 0)
					{
						JOptionPane.showMessageDialog(RenameDlg.this, "Please enter a name.", "Rename", JOptionPane.WARNING_MESSAGE);
						return;
					}
					_canceled = false;
				}
				setVisible(false);
			}
		});
		GridBagConstraints gbc = new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				RmaInsets.insets(5, 5, 5, 5), 0, 0);
		getContentPane().add(buttons, gbc);
		pack();
		// Keeps the packed height but makes the dialog at least 360 pixels wide.
		setSize(Math.max(getWidth(), 360), getHeight());
		setLocationRelativeTo(parent);
	}

	private void addRow(int row, JLabel label, RmaJTextField field)
	{
		getContentPane().add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, RmaInsets.insets(5, 5, 0, 0), 0, 0));
		// The field column takes all extra width (weightx 1, horizontal fill) while labels keep
		// their natural size.
		getContentPane().add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, RmaInsets.insets(5, 5, 0, 5), 0, 0));
	}

	/** The name typed (the dialog's own component name is not used). */
	@Override
	public String getName()
	{
		// The superclass constructor may call this before the field initializers run, so a null
		// field falls back to the component name.
		return _nameField == null ? super.getName() : _nameField.getText();
	}

	@Override
	public void setName(String name)
	{
		if (_nameField == null) super.setName(name);
		else _nameField.setText(name);
	}

	public String getDescription()
	{
		return _descriptionField.getText();
	}

	public void setDescription(String description)
	{
		_descriptionField.setText(description);
	}

	public void setFileNameVisible(boolean visible)
	{
		_fileNameLabel.setVisible(visible);
		_fileNameField.setVisible(visible);
	}

	public boolean getCanceled()
	{
		return _canceled;
	}
}
