// Stand-in for the outside class rma.swing.JarVersionDialog: lists the jars (name and version) it is given.
package rma.swing;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class JarVersionDialog extends javax.swing.JDialog
{
	private final JLabel _msg = new JLabel();
	private final JTextArea _jars = new JTextArea(15, 50);

	public JarVersionDialog(hec.client.HecClientFrame owner, boolean modal, String title)
	{
		super(owner, title, modal);
		_jars.setEditable(false);
		add(_msg, BorderLayout.NORTH);
		add(new JScrollPane(_jars), BorderLayout.CENTER);
		JButton close = new JButton("Close");
		close.addActionListener(e -> dispose());
		add(close, BorderLayout.SOUTH);
		pack();
	}
	// The client's own jars and, for a networked client, the servers whose jars go with them.
	private Hashtable _clientJars;
	private hec.rmi.csinterface.RmiApp _appServer;
	private hec.csinterface.RmiFileManager _fileManager;
	private hec.csinterface.RmiLogin _loginServer;

	public void setCaviServer(hec.rmi.csinterface.RmiApp appServer)
	{
		_appServer = appServer;
	}
	public void setClientJars(Hashtable clientJars)
	{
		_clientJars = clientJars;
	}
	public void setFileManager(hec.csinterface.RmiFileManager fileManager)
	{
		_fileManager = fileManager;
	}
	/** Shows each jar with its version. */
	public void setJars(Hashtable jars)
	{
		StringBuilder text = new StringBuilder();
		if (jars != null)
		{
			new TreeMap<Object, Object>(jars).forEach((name, info) -> text.append(name).append("  ").append(info).append('\n'));
		}
		_jars.setText(text.toString());
	}
	public void setLoginServer(hec.csinterface.RmiLogin loginServer)
	{
		_loginServer = loginServer;
	}
	public void setMsg(String msg)
	{
		_msg.setText(msg);
	}
}
