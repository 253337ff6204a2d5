// Stand-in for the outside sign-in dialog hec.login.gui.LoginJDialog (a sign-in service's dialog): user, password,
// server URL (//host:port/name of the application server; the setting hec.server.url chooses it) and cache mode; OK
// signs in at the server's login server (<url up to the last '/'>LoginServer) and gives the user's permissions to the
// program's security manager; a refused sign-in is told in a message and the dialog stays open.
package hec.login.gui;

import hec.client.ClientCache;
import hec.client.LoginIfc;
import hec.csinterface.RmiLogin;
import hec.properties.LoginProperties;
import hec.security.ApplicationPermission;
import hec.security.ApplicationPermissionCollection;
import hec.security.HecSecurityManager;
import hec.security.UserProfile;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginJDialog extends JDialog implements LoginIfc
{
	public static final String SERVER_URL_PROPERTY = "hec.server.url";

	private final JLabel _label = new JLabel(" ");
	private final JTextField _user = new JTextField(20);
	private final JPasswordField _password = new JPasswordField(20);
	private final JComboBox<String> _servers = new JComboBox<>();
	private final JComboBox<String> _cacheModes = new JComboBox<>(ClientCache.CACHE_MODES);
	private final JCheckBox _standAlone = new JCheckBox("Stand-alone (no server)");
	private String _runAppPermission = "";
	private UserProfile _profile;
	private boolean _canceled = true;

	public LoginJDialog()
	{
		setModal(true);
		_servers.setEditable(true);
		_cacheModes.setSelectedIndex(ClientCache.NORMAL_CACHED);
		String mode = new LoginProperties().getProp("client.chosenCacheMode");
		if (mode != null) _cacheModes.setSelectedItem(mode);
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.add(new JLabel("User:"));
		fields.add(_user);
		fields.add(new JLabel("Password:"));
		fields.add(_password);
		fields.add(new JLabel("Server:"));
		fields.add(_servers);
		fields.add(new JLabel("Cache mode:"));
		fields.add(_cacheModes);
		fields.add(new JLabel(""));
		fields.add(_standAlone);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> signIn());
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(_label, BorderLayout.NORTH);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
	}

	/** Signs in (or takes the local user when stand-alone); closes the dialog when that worked. */
	private void signIn()
	{
		ApplicationPermissionCollection[] permissions;
		if (_standAlone.isSelected())
		{
			ApplicationPermissionCollection all = new ApplicationPermissionCollection();
			all.add(ApplicationPermission.ALL_PERMISSION);
			permissions = new ApplicationPermissionCollection[] {all};
			_profile = new UserProfile(System.getProperty("user.name"), "", "", permissions);
		}
		else
		{
			String url = getSelectedServerUrl();
			try
			{
				RmiLogin login = (RmiLogin) hec.rmi.Naming.lookup(url.substring(0, url.lastIndexOf('/') + 1) + "LoginServer");
				_profile = login.login(getUsername(), new String(_password.getPassword()));
			}
			catch (SecurityException e)
			{
				JOptionPane.showMessageDialog(this, e.getMessage(), "Sign-in refused", JOptionPane.ERROR_MESSAGE);
				return;
			}
			catch (Exception e)
			{
				JOptionPane.showMessageDialog(this, "Cannot reach the server " + url + ":\n" + e, "Sign-in",
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			permissions = (ApplicationPermissionCollection[]) _profile.getUserTypes().toArray(new ApplicationPermissionCollection[0]);
		}
		HecSecurityManager manager = HecSecurityManager.getSecurityManager();
		if (manager == null) manager = new HecSecurityManager(permissions);
		else manager.setPermissions(permissions);
		if (!_runAppPermission.isEmpty() && manager.checkPermission(_runAppPermission, "run") <= 0)
		{
			JOptionPane.showMessageDialog(this, getUsername() + " may not run this program.", "Sign-in refused",
				JOptionPane.ERROR_MESSAGE);
			_profile = null;
			return;
		}
		_canceled = false;
		dispose();
	}

	@Override
	public void setUsername(String user)
	{
		_user.setText(user);
	}

	@Override
	public String getUsername()
	{
		return _user.getText().trim();
	}

	@Override
	public void setPassword(String password)
	{
		_password.setText(password);
	}

	/** The servers given, with the server of the setting hec.server.url chosen when it is set. */
	@Override
	public void setServers(String[] servers)
	{
		_servers.removeAllItems();
		for (int i = 0; servers != null && i < servers.length; i++)
		{
			if (servers[i] != null && !servers[i].isEmpty()) _servers.addItem(servers[i]);
		}
		String url = System.getProperty(SERVER_URL_PROPERTY);
		if (url != null) setSelectedServer(url);
	}

	@Override
	public String[] getServerStrings()
	{
		List<String> servers = new ArrayList<>();
		for (int i = 0; i < _servers.getItemCount(); i++)
		{
			servers.add(_servers.getItemAt(i));
		}
		return servers.toArray(new String[0]);
	}

	@Override
	public void setSelectedServer(String server)
	{
		if (System.getProperty(SERVER_URL_PROPERTY) != null) server = System.getProperty(SERVER_URL_PROPERTY);
		if (((javax.swing.DefaultComboBoxModel<String>) _servers.getModel()).getIndexOf(server) < 0) _servers.addItem(server);
		_servers.setSelectedItem(server);
	}

	@Override
	public String getSelectedServerString()
	{
		Object server = _servers.getEditor().getItem();
		return server == null ? null : server.toString().trim();
	}

	@Override
	public String getSelectedServerName()
	{
		return _standAlone.isSelected() ? null : getSelectedServerString();
	}

	@Override
	public String getSelectedServerUrl()
	{
		return _standAlone.isSelected() ? "" : getSelectedServerString();
	}

	@Override
	public void setStandAloneAllowed(boolean allowed)
	{
		_standAlone.setEnabled(allowed);
	}

	@Override
	public void setStandAlone(boolean standAlone)
	{
		_standAlone.setSelected(standAlone);
	}

	/** Stand-alone when asked, or in the cache modes that use no server for the watersheds. */
	@Override
	public boolean getStandAlone()
	{
		int mode = _cacheModes.getSelectedIndex();
		return _standAlone.isSelected() || mode == ClientCache.CACHED_NO_NETWORK || mode == ClientCache.CACHED_DBI_NETWORKED;
	}

	@Override
	public void setRunAppPermission(String permission)
	{
		_runAppPermission = permission == null ? "" : permission;
	}

	@Override
	public int getCacheMode()
	{
		return _standAlone.isSelected() ? ClientCache.LOCAL : _cacheModes.getSelectedIndex();
	}

	@Override
	public String getCacheModeString()
	{
		return String.valueOf(_cacheModes.getSelectedItem());
	}

	@Override
	public UserProfile getUserProfile()
	{
		return _profile;
	}

	@Override
	public boolean isCanceled()
	{
		return _canceled;
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			pack();
			setLocationRelativeTo(null);
		}
		super.setVisible(visible);
	}

	@Override
	public void setLabel(String label)
	{
		_label.setText(label);
	}
}
