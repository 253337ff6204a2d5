package hec.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.io.PasswordFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the networked client, each against a stand-in server (standin.rmi.RmiServerStandIn in a JVM of its own,
 * home "server", users alice and bob in its password file) with the clients run by WorkspaceDriver in JVMs of their own.
 */
class NetworkedClientTest
{
	@TempDir
	Path _dir;
	Path _server;
	Process _serverProcess;
	String _url;

	@BeforeEach
	void startServer() throws Exception
	{
		_server = _dir.resolve("server");
		for (String name : new String[] {"Alpha", "Beta"})
		{
			Files.createDirectories(_server.resolve("base/" + name));
			Files.writeString(_server.resolve("base/" + name + "/" + name + ".wksp"), "WorkspaceName=" + name
					+ "\nWorkspaceDescription=The " + name + " watershed\nUnitSystem=1\nGmtOffset=0\n");
		}
		try (PasswordFile passwords = new PasswordFile(_dir.resolve("pw.txt").toString(), false))
		{
			passwords.add("alice", "alice", "s3cret");
			passwords.add("bob", "bob", "b0b");
		}
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), "standin.rmi.RmiServerStandIn", "0", _dir.resolve("pw.txt").toString(),
				_server.toString()));
		_serverProcess = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(_serverProcess.getInputStream()));
		for (String line; _url == null && (line = out.readLine()) != null;)
		{
			if (line.startsWith("Server ready at ")) _url = line.substring("Server ready at ".length());
		}
		assertTrue(_url != null, "the server did not start");
	}

	@AfterEach
	void stopServer()
	{
		_serverProcess.destroy();
	}

	/** Runs a client of its own home (under the test's directory) against the server with these steps. */
	private String client(String home, String... steps) throws Exception
	{
		List<String> args = new ArrayList<>(List.of("-Dhec.server.url=" + _url));
		args.addAll(List.of(steps));
		return WorkspaceDriver.drive(_dir.resolve(home), args.toArray(new String[0]));
	}

	private String serverLog() throws Exception
	{
		File[] logs = _server.resolve("dated/logs/caviServers").toFile().listFiles();
		return Files.readString(logs[0].toPath());
	}

	@Test
	void aWrongPasswordIsRefusedAndTheRightOneOpensTheServersWatersheds() throws Exception
	{
		String out = client("alice", "login:alice|wrong", "login:alice|s3cret", "menu:Open Watershed...", "row:Beta",
				"wait:Beta", "state", "menu:Exit");
		assertTrue(out.contains("ANSWERED=Invalid user name or password for alice"), out);
		assertTrue(out.contains("ROWS=Alpha,Beta"), out);
		assertTrue(out.contains("WKSP=Beta"), out);
		assertTrue(Files.exists(_dir.resolve("alice/HecClientApp/cache").toFile().listFiles()[0].toPath()
				.resolve("Watershed/base/Beta/Beta.wksp")), out);
		String log = serverLog();
		assertTrue(log.contains("login refused for alice") && log.contains("login alice") && log.contains("logout alice"), log);
		assertFalse(log.contains("login bob"), log);
	}
}
