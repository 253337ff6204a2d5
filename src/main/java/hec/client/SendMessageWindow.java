/*
 * Lets a signed-in user send short messages to other users through the login server and keeps a
 * running transcript of messages sent and received. fillForm refreshes the recipient list from the
 * server, send validates and delivers the typed text, and postMessage appends incoming lines; all
 * three write into the same read-only text area.
 */
package hec.client;

import hec.csinterface.RmiLogin;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import rma.swing.RmaJDialog;

/**
 * Tools > Send Message...: sends a message through the login server to a user signed in at another client, and shows
 * the messages sent and received (a received one is posted here while the window shows).
 */
public class SendMessageWindow extends RmaJDialog
{
	private RmiLogin _login;
	private String _user;
	private String _clientUrl;
	private final JComboBox<String> _to = new JComboBox<>();
	private final JTextField _message = new JTextField(30);
	private final JTextArea _messages = new JTextArea(10, 30);

	public SendMessageWindow(RmaJDialog parent, boolean modal, RmiLogin login, String user, String clientUrl)
	{
		// The two constructors differ only in the owner type and share init.
		super((Dialog) parent, modal);
		init(login, user, clientUrl);
	}

	public SendMessageWindow(HecClientFrame parent, boolean modal, RmiLogin login, String user, String clientUrl)
	{
		super((Frame) parent, modal);
		init(login, user, clientUrl);
	}

	private void init(RmiLogin login, String user, String clientUrl)
	{
		_login = login;
		_user = user;
		_clientUrl = clientUrl;
		setTitle("Send Message");
		// Editable so a recipient not in the list can be typed in, which is why send reads the
		// editor's text.
		_to.setEditable(true);
		_messages.setEditable(false);
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.add(new JLabel("To:"));
		fields.add(_to);
		fields.add(new JLabel("Message:"));
		fields.add(_message);
		JButton send = new JButton("Send");
		send.addActionListener(e -> send());
		JButton close = new JButton("Close");
		// Close only hides the window, so the transcript survives and the window can be shown
		// again.
		close.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel();
		buttons.add(send);
		buttons.add(close);
		getContentPane().add(new JScrollPane(_messages), BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		south.add(fields, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(south, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(send);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/** Lists the users signed in now, the one given (who is answered) chosen. */
	public void fillForm(String user)
	{
		_to.removeAllItems();
		try
		{
			for (String u : _login.getUsers())
			{
				// The sender's own name is left out; a failed lookup leaves the list empty and
				// notes the error in the transcript.
				if (!u.equals(_user)) _to.addItem(u);
			}
		}
		catch (RemoteException e)
		{
			_messages.append("Cannot reach the login server: " + e.getMessage() + "\n");
		}
		// On an editable combo box this also accepts a name that is not in the list.
		if (user != null) _to.setSelectedItem(user);
		_message.setText("");
	}

	/** Shows a message received from the user. */
	public void postMessage(String from, String message)
	{
		_messages.append(from + ": " + message + "\n");
	}

	private void send()
	{
		// The editor item is what is typed, which may differ from the selected list item until the
		// edit is committed.
		Object to = _to.getEditor().getItem();
		String toUser = to == null ? "" : to.toString().trim();
		String message = _message.getText().trim();
		if (toUser.isEmpty() || message.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "Please choose a user and enter a message.", getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		try
		{
			// The last argument is the message type passed along with the text; a false result is
			// reported as the recipient not being signed in.
			if (!_login.sendMessage(_user, _clientUrl, toUser, message, JOptionPane.INFORMATION_MESSAGE))
			{
				JOptionPane.showMessageDialog(this, toUser + " is not signed in.", getTitle(), JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		catch (RemoteException e)
		{
			JOptionPane.showMessageDialog(this, "Cannot send the message: " + e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Only a delivered message is echoed and cleared; after a refusal or failure the text
		// stays for another try.
		_messages.append("to " + toUser + ": " + message + "\n");
		_message.setText("");
	}
}
