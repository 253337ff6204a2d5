// Stand-in for the outside login server (a sign-in service): checks a user's password against a password file in the
// project's hec.io.PasswordFile format (an entry whose user is the user), keeps the callbacks of the signed-in clients,
// passes messages, alarms and actions to them, sets new passwords and logs what it does.
package hec.server;

import hec.csinterface.ClientLoginCallback;
import hec.csinterface.LoginCallback;
import hec.csinterface.RmiLogin;
import hec.io.PasswordFile;
import hec.lang.PasswordFileEntry;
import hec.security.ApplicationPermission;
import hec.security.ApplicationPermissionCollection;
import hec.security.AuthenticationType;
import hec.security.EncryptionType;
import hec.security.UserProfile;

import java.awt.Color;
import java.io.IOException;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class LoginServerImpl implements RmiLogin
{
	private final String _passwordFile;
	private final PrintStream _log;
	private final Map<LoginCallback, String> _clients = new LinkedHashMap<>();

	public LoginServerImpl(String passwordFile, PrintStream log)
	{
		_passwordFile = passwordFile;
		_log = log;
	}

	@Override
	public AuthenticationType getAuthenticationServiceType()
	{
		return AuthenticationType.PasswordFileAuthentication;
	}

	@Override
	public EncryptionType getEncryptionType()
	{
		return EncryptionType.VERSION_KEY;
	}

	@Override
	public String getUserFullName(String userId)
	{
		return userId;
	}

	/** The password file's id of the user with that password, or null. */
	private String findId(String user, String password) throws RemoteException
	{
		try (PasswordFile file = new PasswordFile(_passwordFile, false))
		{
			for (Object o : file.getEntries())
			{
				if (o instanceof PasswordFileEntry)
				{
					PasswordFileEntry entry = (PasswordFileEntry) o;
					if (entry.getUserName().equals(user) && entry.getPassword().equals(password))
					{
						return entry.getId();
					}
				}
			}
			return null;
		}
		catch (IOException e)
		{
			throw new RemoteException("Cannot read the password file " + _passwordFile, e);
		}
	}

	@Override
	public UserProfile login(String user, String password) throws RemoteException
	{
		if (user == null || findId(user, password) == null)
		{
			log("login refused for " + user);
			throw new SecurityException("Invalid user name or password for " + user);
		}
		log("login " + user);
		ApplicationPermissionCollection permissions = new ApplicationPermissionCollection();
		permissions.add(ApplicationPermission.ALL_PERMISSION);
		return new UserProfile(user, password, user, new ApplicationPermissionCollection[] {permissions});
	}

	@Override
	public synchronized void logout(UserProfile profile)
	{
		log("logout " + profile.getUserName());
	}

	@Override
	public synchronized void addClient(String user, LoginCallback callback)
	{
		_clients.put(callback, user);
		log("client of " + user + " attached");
	}

	@Override
	public synchronized void removeClient(LoginCallback callback)
	{
		String user = _clients.remove(callback);
		if (user != null) log("client of " + user + " detached");
	}

	@Override
	public synchronized String[] getUsers()
	{
		return new TreeSet<>(_clients.values()).toArray(new String[0]);
	}

	private synchronized List<LoginCallback> clientsOf(String user)
	{
		List<LoginCallback> callbacks = new ArrayList<>();
		for (Map.Entry<LoginCallback, String> e : _clients.entrySet())
		{
			if (user == null || e.getValue().equals(user)) callbacks.add(e.getKey());
		}
		return callbacks;
	}

	@Override
	public boolean sendMessage(String fromUser, String fromUrl, String toUser, String message, int messageType)
	{
		boolean sent = false;
		for (LoginCallback callback : clientsOf(toUser))
		{
			try
			{
				callback.postMessage(fromUser, fromUrl, message, messageType);
				sent = true;
			}
			catch (RemoteException e)
			{
				removeClient(callback);
			}
		}
		log("message from " + fromUser + " to " + toUser + (sent ? "" : " not delivered: not signed in"));
		return sent;
	}

	/** Posts the alarm to the main window of every signed-in client. */
	public void postAlarm(String message)
	{
		log("alarm " + message);
		for (LoginCallback callback : clientsOf(null))
		{
			try
			{
				if (callback instanceof ClientLoginCallback)
					((ClientLoginCallback) callback).postAlarmMessage(message, Color.white, Color.red);
			}
			catch (RemoteException e)
			{
				removeClient(callback);
			}
		}
	}

	@Override
	public void postAction(String toUser, hec.script.ScriptAction action, hec.script.ScriptIdentifier id)
	{
		log("script action on " + id + " for " + toUser);
	}

	@Override
	public synchronized boolean resetPassword(String user, String oldPassword, String newPassword)
		throws RemoteException
	{
		String id = findId(user, oldPassword);
		if (id == null || newPassword == null || newPassword.isEmpty())
		{
			log("password of " + user + " not reset");
			return false;
		}
		try (PasswordFile file = new PasswordFile(_passwordFile, true))
		{
			boolean done = file.replace(id, user, newPassword);
			log("password of " + user + (done ? " reset" : " not reset"));
			return done;
		}
		catch (IOException e)
		{
			throw new RemoteException("Cannot write the password file " + _passwordFile, e);
		}
	}

	private void log(String line)
	{
		_log.println(new java.util.Date() + " LoginServer: " + line);
	}
}
