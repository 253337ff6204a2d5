/*
 * Builds a form of three read-only fields (file, user, lock holder) with an OK button that
 * disposes of it. The caller fills it through fillForm, which sets the file path and the holders,
 * and setUserId, which sets the user. When no holder list is given, fillForm asks the remote file
 * manager over RMI, and a failed call leaves the holder field empty.
 */
package hec.client;

import hec.csinterface.RmiFileManager;
import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Tells why a file could not be locked: the locked file's path, the user asking and who holds the lock.
 */
public class FileLockInfoJDialog extends javax.swing.JDialog
{
	protected JTextField _fileField = new JTextField(40);
	protected JTextField _userField = new JTextField();
	protected JTextField _lockedByField = new JTextField();

	public FileLockInfoJDialog(java.lang.Object parent)
	{
		// Only a Window can be the owner, so any other parent leaves the dialog without one; a
		// Frame or Dialog parent makes it application-modal, anything else modeless.
		super(parent instanceof Window ? (Window)parent : null, "File Lock Info", parent instanceof Frame || parent instanceof Dialog ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		buildControls();
	}
	public FileLockInfoJDialog()
	{
		this(null);
	}

	protected void buildControls()
	{
		// Labels and fields sit in two single-column grids added in pairs, so the i-th label stays
		// level with the i-th field.
		JPanel labels = new JPanel(new GridLayout(0, 1));
		JPanel fields = new JPanel(new GridLayout(0, 1));
		labels.add(new JLabel("File:"));
		fields.add(_fileField);
		labels.add(new JLabel("User:"));
		fields.add(_userField);
		labels.add(new JLabel("Locked By:"));
		fields.add(_lockedByField);
		_fileField.setEditable(false);
		_userField.setEditable(false);
		_lockedByField.setEditable(false);
		JPanel form = new JPanel(new BorderLayout(5, 5));
		form.add(labels, BorderLayout.WEST);
		form.add(fields, BorderLayout.CENTER);
		getContentPane().add(form, BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Shows the file and who holds its lock: the holders in the list, or with no list, the one the file manager
	 * names.
	 */
	public void fillForm(Identifier fileId, Vector lockList)
	{
		_fileField.setText(fileId == null ? "" : fileId.getPath());
		String holders = "";
		// A list given, even an empty one, is used as it is and the file manager is not asked, so
		// an empty list shows no holder.
		if (lockList != null)
		{
			for (int i = 0; i < lockList.size(); i++)
			{
				// Holders are joined with commas, so a list of "ann" and "bob" shows "ann, bob".
				holders += (i == 0 ? "" : ", ") + lockList.get(i);
			}
		}
		else if (fileId != null && ClientApp.app() != null && ClientApp.app().getFileManager() != null)
		{
			try
			{
				// The remote file manager names the user holding the edit lock; null becomes an
				// empty field.
				String holder = ((RmiFileManager)ClientApp.app().getFileManager().getRemote()).getEditLockedBy(fileId);
				holders = holder == null ? "" : holder;
			}
			catch (RemoteException re)
			{
				// The error is only printed, so the holder field stays empty.
				System.out.println("fillForm: RMI Error asking who locks " + fileId.getPath() + " Error:" + re);
			}
		}
		_lockedByField.setText(holders);
	}

	public void setUserId(java.lang.Object userId)
	{
		_userField.setText(userId == null ? "" : userId.toString());
	}
}
