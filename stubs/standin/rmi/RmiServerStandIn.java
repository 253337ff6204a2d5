// Stand-in for the outside application server program of the networked client: exports the local server stand-ins
// (hec.server.RmiAppImpl with its workspaces, RmiFileManagerImpl with its files, the record-store manager
// hec.csinterface.DSSManager) and the login server (hec.server.LoginServerImpl) over RMI on 127.0.0.1, and logs to
// <home>/dated/logs/caviServers.
package standin.rmi;

import hec.csinterface.DSSManager;
import hec.io.Identifier;
import hec.lang.WorkspaceExistsException;
import hec.model.WatershedLocation;
import hec.rmi.csinterface.RmiWorkspace;
import hec.server.LoginServerImpl;
import hec.server.RemoteWrapper;
import hec.server.RmiAppImpl;
import hec.server.RmiFileManagerImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Start: {@code main port passwordFile home} (port 0 picks a free one). The application server is
 * {@code //127.0.0.1:<port>/CaviServer}, beside it {@code LoginServer}, {@code FileManager} and the record-store
 * manager {@code DssFileManager}; the home directory is the server's CWMS_HOME, its watershed location "Server" is
 * {@code <home>/Watershed} (watersheds in {@code <home>/Watershed/base/<name>/<name>.wksp}, as the clients' caches
 * mirror them). A line {@code alarm <text>} on the standard input posts the alarm to every signed-in client.
 */
public class RmiServerStandIn
{
	private static RmiWorkspace exported(RmiWorkspace workspace)
	{
		try
		{
			return workspace == null ? null : (RmiWorkspace) RemoteWrapper.export(workspace);
		}
		catch (RemoteException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 3)
		{
			System.err.println("usage: RmiServerStandIn port passwordFile home");
			System.exit(1);
		}
		int port = Integer.parseInt(args[0]);
		if (port == 0)
		{
			try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
			{
				port = free.getLocalPort();
			}
		}
		String home = new File(args[2]).getAbsolutePath().replace('\\', '/');
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		System.setProperty("CWMS_HOME", home);
		RMISocketFactory.setSocketFactory(new RMISocketFactory()
		{
			@Override
			public ServerSocket createServerSocket(int p) throws IOException
			{
				return new ServerSocket(p, 50, InetAddress.getLoopbackAddress());
			}

			@Override
			public Socket createSocket(String host, int p) throws IOException
			{
				return new Socket(host, p);
			}
		});
		File logDir = new File(home, "dated/logs/caviServers");
		logDir.mkdirs();
		PrintStream log = new PrintStream(new FileOutputStream(new File(logDir,
			"caviServers.dy." + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log"), true), true);

		RmiFileManagerImpl fileManager = new RmiFileManagerImpl(port);
		RmiAppImpl app = new RmiAppImpl(port)
		{
			// The workspaces opened and made are exported, so that the clients work on them here.
			@Override
			public RmiWorkspace newWorkspace(String user, Identifier id, String directory, int unitSystem, int gmtOffset)
				throws WorkspaceExistsException
			{
				return exported(super.newWorkspace(user, id, directory, unitSystem, gmtOffset));
			}

			@Override
			public RmiWorkspace openWorkspace(String user, Identifier id, String bindingSite, RemoteWrapper callBack)
			{
				return exported(super.openWorkspace(user, id, bindingSite, callBack));
			}
		};
		app.setFileManager(new RemoteWrapper(fileManager));
		Vector locations = new Vector();
		locations.add(new WatershedLocation("Server", home + "/Watershed"));
		app.setWatershedLocations(locations);
		LoginServerImpl login = new LoginServerImpl(new File(args[1]).getAbsolutePath(), log);

		Registry registry = LocateRegistry.createRegistry(port);
		registry.rebind("CaviServer", RemoteWrapper.export(app));
		registry.rebind("FileManager", RemoteWrapper.export(fileManager));
		registry.rebind("LoginServer", RemoteWrapper.export(login));
		registry.rebind("DssFileManager", RemoteWrapper.export(new DSSManager()
		{
		}));
		log.println(new Date() + " Server started on port " + port + " with home " + home);
		System.out.println("Server ready at //127.0.0.1:" + port + "/CaviServer");

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
		{
			if (line.startsWith("alarm ")) login.postAlarm(line.substring(6));
		}
	}
}
