/*
 * Dialog that asks for a watershed name and folder for an export, checks them against the remote
 * file system and reports the result through getters. Cancel and an OK that passes isValidData set
 * _canceled and hide the dialog; an OK that fails validation keeps it open. isValidData may also
 * record whether an existing workspace file may be overwritten. Callers show the dialog, then read
 * isCanceled, getDirectory, getWatershedName and shouldOverwrite.
 */
package hec.client;

import hec.csinterface.RmiFileChooserField;
import hec.csinterface.RmiFileManager;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

public class ExportWatershedDialog extends RmaJDialog {
	
	private RmaJTextField _watershedNameFld;
	private RmiFileChooserField _watershedDirFld;
	private ButtonCmdPanel _cmdPanel;
	/**
	 * Starts false; Cancel sets it true and an OK that passes validation sets it false.
	 */
	protected boolean _canceled;
	/**
	 * Changed only when the workspace file already exists: true after the user agrees to
	 * overwrite, false after a refusal; otherwise it keeps its last value.
	 */
	private boolean _overwriteOk;
	
	
	/**
	 * Create a new ExportWatershedDialog
	 * @param parent the parent frame
	 * @param modal true if the dialog is modal, else false
	 */
	public ExportWatershedDialog(Frame parent, boolean modal) {
		super(parent, modal);
			buildControls();
			addListeners();
			
			pack();
			setSize(350,170);
			setLocationRelativeTo(getParent());
	}
	
	/**
	 * Create the controls for this dialog
	 */
	protected void buildControls() {
		getContentPane().setLayout(new GridBagLayout());
		
		setTitle("Export Watershed");
		
		JLabel label = new JLabel("Watershed Name:");
		// One constraints object serves every control; GridBagLayout copies it on add, so each
		// field must be set again before the next add.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(label, gbc);
		
		_watershedNameFld = new RmaJTextField();
		label.setLabelFor(_watershedNameFld);
		gbc.gridx = 1; gbc.gridy = 0;
		gbc.weightx = 1; gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_watershedNameFld, gbc);
		
		label = new JLabel("Watershed Folder:");
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(label, gbc);
		
		_watershedDirFld = new RmiFileChooserField();
		label.setLabelFor(_watershedDirFld);
		gbc.gridx = 1; gbc.gridy = 1;
		// This is the only nonzero weighty, so this row takes all extra height and the command
		// panel stays at the bottom.
		gbc.weightx = 1; gbc.weighty = 0.01;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_watershedDirFld, gbc);
		
		_cmdPanel = new ButtonCmdPanel(12);
		// Row 10 only places the panel below rows 0 and 1, since the empty rows in between take no
		// space; gridwidth 2 spans both columns.
		gbc.gridx = 0; gbc.gridy = 10;
		gbc.weightx = 1.0; gbc.weighty = 0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_cmdPanel, gbc);
		
	} // buildControls method
	
	
	/**
	 * Add listeners for the dialog controls
	 */
	protected void addListeners() {
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()	{
			public void buttonCmdActionPerformed(ActionEvent e)	{
				switch (e.getID())	{
					case 4: // cancel
						_canceled = true;
						setVisible(false);
						break;

					case 8: // ok
						if (isValidData()) {
							_canceled = false;
							setVisible(false);
						}
						break;
				}
			}
		});
		
	} // addListeners method
	
	/**
	 * Ensure that the data is entered correctly
	 * @return false if the data is not valid
	 */
	protected boolean isValidData() {
		String path = _watershedDirFld.getPath();
		if (path == null || path.length() == 0) {
			JOptionPane.showMessageDialog(this, "Please select a Watershed Folder",
						"Missing Watershed Folder", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		
		String name = _watershedNameFld.getText();
		if (name == null || name.length() == 0) {
			JOptionPane.showMessageDialog(this, "Please select a Watershed Name",
						"Missing Watershed Name", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		
		// Checks the workspace file the export would create: for folder "/exp" it is "/exp/" plus
		// the name converted by userNameToFileName plus ".wksp".
		String wkspFile = path + "/" + RMAIO.userNameToFileName(name) + ".wksp";
		RmiFileManager fm = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
		try	{
			// A file that does not exist yet passes without a question and leaves _overwriteOk as
			// it was.
			if (!fm.fileExists(wkspFile)) {
				return true;
			}
			
			int opt = JOptionPane.
						showConfirmDialog(
							this, 
							"Watershed File already exists.\nDo you want to overwrite it?",
							"File Exists",
							JOptionPane.YES_NO_OPTION);
			// OK_OPTION and YES_OPTION share the value 0, so this matches the Yes answer.
			if (opt == JOptionPane.OK_OPTION) {
				_overwriteOk = true;
				return true;
			}
			
			_overwriteOk = false;
			return false;
		}
		catch(RemoteException e) {
			System.out.println("isValidData: RemoteException "+e);
		}
		
		return true;
	} // isValidData method

	/**
	 * Get the state of the OK button
	 * @return true if the cancel button was pressed, else false
	 */
	public boolean isCanceled() {
		return _canceled;
	}

	/**
	 * Get the Directory
	 * @return Watershed Directory
	 */
	public String getDirectory() {
		return _watershedDirFld.getPath();
	}
	
	/**
	 * Get the name of the watershed to export
	 * @return watershed name
	 */
	public String getWatershedName() {
		return _watershedNameFld.getText();
	}
	
	public boolean shouldOverwrite() {
		return _overwriteOk;
	}
}
