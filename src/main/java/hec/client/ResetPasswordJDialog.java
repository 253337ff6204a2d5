/*
 * Collects the old password and the new one typed twice, checks locally that the new one is
 * non-empty and matches, then asks the login server to change it for the given user. The dialog
 * stays open after any refusal or remote failure so the user can correct the entry, and is
 * disposed only on success or Cancel.
 */
package hec.client;

import hec.csinterface.RmiLogin;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.rmi.RemoteException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Tools > Reset Password... (opened by name from the main window, when the login server keeps a password file): the
 * user's old password and the new one twice; the login server sets the new one.
 */
public class ResetPasswordJDialog extends JDialog
{
	private final String _user;
	private final RmiLogin _login;
	private final JPasswordField _old = new JPasswordField(15);
	private final JPasswordField _new = new JPasswordField(15);
	private final JPasswordField _confirm = new JPasswordField(15);

	public ResetPasswordJDialog(Frame parent, Boolean modal, String user, RmiLogin login)
	{
		super(parent, "Reset Password for " + user, modal.booleanValue());
		_user = user;
		_login = login;
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.add(new JLabel("Old password:"));
		fields.add(_old);
		fields.add(new JLabel("New password:"));
		fields.add(_new);
		fields.add(new JLabel("Confirm new password:"));
		fields.add(_confirm);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> reset());
		JButton cancel = new JButton("Cancel");
		// Cancel disposes without contacting the server.
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setLocationRelativeTo(parent);
	}

	private void reset()
	{
		char[] newPassword = _new.getPassword();
		// Checked before any remote call: Arrays.equals compares the two char arrays element by
		// element, so "abc" against "abc" passes while an empty new password, or "abc" against
		// "abd", is refused here.
		if (newPassword.length == 0 || !Arrays.equals(newPassword, _confirm.getPassword()))
		{
			JOptionPane.showMessageDialog(this, "The new password is empty or does not match its confirmation.", getTitle(),
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		try
		{
			// A false answer from the server is reported as a wrong old password; a
			// RemoteException is shown with its message instead.
			if (!_login.resetPassword(_user, new String(_old.getPassword()), new String(newPassword)))
			{
				JOptionPane.showMessageDialog(this, "The old password is not correct.", getTitle(), JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		catch (RemoteException e)
		{
			JOptionPane.showMessageDialog(this, "Cannot reset the password: " + e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		JOptionPane.showMessageDialog(this, "The password of " + _user + " is reset.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
		dispose();
	}
}
