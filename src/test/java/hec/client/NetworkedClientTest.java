/*
 * Runs the networked client's jobs end to end against a server process. Before each test, a
 * separate JVM is started on the test classpath with a password file of two accounts and a server
 * home holding the watersheds Alpha and Beta. The URL it prints is captured and passed to every
 * client run as a system property. Each client runs through WorkspaceDriver in its own home under
 * the temporary directory. Tests check the driver's printed lines, the server's files and its log.
 * Tests with two users run one client on a CompletableFuture and use awaitLog to wait for server
 * log lines before the other client goes on.
 */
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
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the networked client, each against a stand-in server (standin.rmi.RmiServerStandIn in a JVM of its own,
 * home "server", users alice and bob in its password file) with the clients run by WorkspaceDriver (ClientJobDriver for
 * the simulation mode) in JVMs of their own.
 */
class NetworkedClientTest
{
	/**
	 * A fresh directory per test, so the server home, password file and client homes never carry
	 * over from one test to the next.
	 */
	@TempDir
	Path _dir;
	/**
	 * The server home, with watersheds under Watershed/base and logs under dated/logs/caviServers.
	 */
	Path _server;
	Process _serverProcess;
	/**
	 * Set from the server's ready line and null until then. Every client gets it through client().
	 */
	String _url;

	@BeforeEach
	void startServer() throws Exception
	{
		_server = _dir.resolve("server");
		for (String name : new String[] {"Alpha", "Beta"})
		{
			// Each watershed gets a folder and a .wksp file holding its name, description, unit
			// system and GMT offset. Beta gets no shared folder.
			Files.createDirectories(_server.resolve("Watershed/base/" + name));
			Files.writeString(_server.resolve("Watershed/base/" + name + "/" + name + ".wksp"), "WorkspaceName=" + name
					+ "\nWorkspaceDescription=The " + name + " watershed\nUnitSystem=1\nGmtOffset=0\n");
		}
		// Both accounts are added, and the file is closed, before the server is started on it.
		try (PasswordFile passwords = new PasswordFile(_dir.resolve("pw.txt").toString(), false))
		{
			passwords.add("alice", "alice", "s3cret");
			passwords.add("bob", "bob", "b0b");
		}
		// The child uses the same java binary and classpath as the test JVM. It is given "0", the
		// password file and the server home.
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), "standin.rmi.RmiServerStandIn", "0", _dir.resolve("pw.txt").toString(),
				_server.toString()));
		// Standard error is merged into standard output, so the single reader below sees every
		// line.
		_serverProcess = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(_serverProcess.getInputStream()));
		// Lines are read until the ready line gives the URL or the stream ends. The stream ending
		// means the server stopped before it was ready.
		for (String line; _url == null && (line = out.readLine()) != null;)
		{
			if (line.startsWith("Server ready at ")) _url = line.substring("Server ready at ".length());
		}
		assertTrue(_url != null, "the server did not start");
		// The rest of the output is read and dropped on a daemon thread, so the server never
		// stalls on a full output pipe and the reader does not keep the test JVM alive.
		Thread drain = new Thread(() -> out.lines().forEach(line -> {}));
		drain.setDaemon(true);
		drain.start();
	}

	@AfterEach
	void stopServer()
	{
		// Each test's server is ended here, since nothing else stops it.
		_serverProcess.destroy();
	}

	/** Runs a client of its own home (under the test's directory) against the server with these steps. */
	private String client(String home, String... steps) throws Exception
	{
		// The server URL goes first, as a -D argument, followed by the test's steps.
		List<String> args = new ArrayList<>(List.of("-Dhec.server.url=" + _url));
		args.addAll(List.of(steps));
		return WorkspaceDriver.drive(_dir.resolve(home), args.toArray(new String[0]));
	}

	private String serverLog() throws Exception
	{
		// Reads the first file the log folder lists.
		File[] logs = _server.resolve("dated/logs/caviServers").toFile().listFiles();
		return Files.readString(logs[0].toPath());
	}

	/** Waits (a minute at most) until the server has logged the line. */
	private void awaitLog(String line) throws Exception
	{
		// Re-reads the whole log every 200 ms until it contains the line.
		for (long end = System.currentTimeMillis() + 60000; !serverLog().contains(line); Thread.sleep(200))
		{
			// Fails once the 60-second deadline set in the loop head has passed.
			assertTrue(System.currentTimeMillis() < end, "the server did not log " + line);
		}
	}

	@Test
	void aWrongPasswordIsRefusedAndTheRightOneOpensTheServersWatersheds() throws Exception
	{
		// The first login uses a wrong password and must be refused. The second succeeds, and Beta
		// is then opened from the server's list.
		String out = client("alice", "login:alice|wrong", "login:alice|s3cret", "menu:Open Watershed...", "row:Beta",
				"wait:Beta", "state", "menu:Exit");
		assertTrue(out.contains("ANSWERED=Invalid user name or password for alice"), out);
		assertTrue(out.contains("ROWS=Alpha,Beta"), out);
		assertTrue(out.contains("WKSP=Beta"), out);
		// The client's cache holds one folder, listed first, under which the server's watershed
		// tree is copied.
		assertTrue(Files.exists(_dir.resolve("alice/HecClientApp/cache").toFile().listFiles()[0].toPath()
				.resolve("Watershed/base/Beta/Beta.wksp")), out);
		String log = serverLog();
		assertTrue(log.contains("login refused for alice") && log.contains("login alice") && log.contains("logout alice"), log);
		// The second account never signs in during this test.
		assertFalse(log.contains("login bob"), log);
	}

	@Test
	void serverFilesAreDownloadedUploadedViewedAndEditedAndTheServerLogViewedAndDownloaded() throws Exception
	{
		// Alpha's data folder gets two files to download and an old gageA.txt that the upload will
		// replace.
		Path data = _server.resolve("Watershed/base/Alpha/data");
		Files.createDirectories(data);
		Files.writeString(data.resolve("notes.txt"), "river notes\n");
		Files.writeString(data.resolve("flows.csv"), "date,flow\n2024-01-01,120\n");
		Files.writeString(data.resolve("gageA.txt"), "old A\n");
		Path logs = _server.resolve("dated/logs/caviServers");
		// An older day's log sits beside the current one, for the multiple-log download.
		Files.writeString(logs.resolve("caviServers.dy.20240101.log"), "an old day\n");
		Path local = Files.createDirectories(_dir.resolve("local"));
		// A stale local notes.txt makes the download ask before overwriting.
		Files.writeString(local.resolve("notes.txt"), "stale\n");
		Path up = Files.createDirectories(_dir.resolve("up"));
		Files.writeString(up.resolve("gageA.txt"), "gage A\n");
		Files.writeString(up.resolve("gageB.txt"), "gage B\n");
		// Each job is a menu item, its dialog fields, OK, a file chooser and the answers to its
		// confirmation and result messages. The edit job types new text, saves and closes. The
		// last download asks for one log that exists and one that does not.
		String out = client("alice", "login:alice|s3cret",
				"menu:Download...", "fields:" + data + "|notes.txt;flows.csv", "press:OK", "choose:" + local, "answer:Yes", "answer:OK",
				"menu:Upload...", "choose:" + up.resolve("gageA.txt") + "|" + up.resolve("gageB.txt"), "fields:" + data + "|", "press:OK",
				"answer:Yes", "answer:OK",
				"menu:View File...", "fields:" + data + "|notes.txt", "press:OK", "read:",
				"menu:Edit File...", "fields:" + data + "|gageB.txt", "press:OK", "type:gage B edited", "menu:Save", "menu:Close", "answer:OK",
				"menu:View Current Log...", "read:",
				"menu:Download Current Log...", "choose:" + local, "answer:Yes", "answer:OK",
				"menu:Download Multiple Logs...", "fields:" + logs + "|caviServers.dy.20240101.log;nothing.log", "press:OK", "choose:" + local,
				"answer:Yes", "answer:OK", "menu:Exit");
		assertTrue(out.contains("ANSWERED=Files already exist. Are you sure you want to download files to " + local
				+ " and overwrite existing file(s)?"), out);
		// The stale local copy is replaced by the server's.
		assertTrue(Files.readString(local.resolve("notes.txt")).equals("river notes\n") && Files.exists(local.resolve("flows.csv")), out);
		assertTrue(out.contains("ANSWERED=Files already exist. Are you sure you want to upload files to " + data), out);
		assertTrue(Files.readString(data.resolve("gageA.txt")).equals("gage A\n"), out);
		assertTrue(out.contains("TEXT=notes.txt|river notes"), out);
		assertTrue(out.contains("ANSWERED=" + data + "/gageB.txt saved."), out);
		assertTrue(Files.readString(data.resolve("gageB.txt")).equals("gage B edited"), out);
		// The current log is the one whose name lacks the old date written above.
		String today = logs.toFile().list((d, n) -> !n.contains("20240101"))[0];
		assertTrue(out.contains("TEXT=" + today + "|") && out.contains("LoginServer: login alice"), out);
		assertTrue(Files.readString(local.resolve(today + ".txt")).contains("LoginServer: login alice"), out);
		// Two names were asked for and one is missing, so the message reports 1 of 2 and names the
		// missing one.
		assertTrue(out.contains("ANSWERED=1 of 2 downloaded 1 files failed to downloaded: " + logs + "/nothing.log"), out);
		assertTrue(Files.readString(local.resolve("caviServers.dy.20240101.log")).equals("an old day\n"), out);
	}

	@Test
	void aWatershedIsCachedAndItsCopyKeptInNormalModeButReloadedInReloadMode() throws Exception
	{
		Path alpha = _server.resolve("Watershed/base/Alpha");
		Files.createDirectories(alpha.resolve("data"));
		Files.createDirectories(alpha.resolve("shared"));
		Files.writeString(alpha.resolve("data/notes.txt"), "river notes\n");
		Files.writeString(alpha.resolve("shared/units.txt"), "units=1\n");
		String[] open = {"menu:Open Watershed...", "row:Alpha", "wait:Alpha"};
		// Normal mode opens Alpha through the cache, then downloads the whole watershed into it.
		String out = client("alice", "login:alice|s3cret|Normal", open[0], open[1], open[2], "menu:Download Watershed...", "press:OK",
				"answer:Yes", "answer:OK", "menu:Exit");
		Path cache = _dir.resolve("alice/HecClientApp/cache").toFile().listFiles()[0].toPath().resolve("Watershed/base/Alpha");
		assertTrue(out.contains("ANSWERED=4 of 4 downloaded"), out);
		assertTrue(Files.readString(cache.resolve("data/notes.txt")).equals("river notes\n"), out);
		// The cache keeps a list of the files it holds, with their paths in lower case.
		assertTrue(Files.readString(cache.resolve("shared/cachedFiles.txt")).contains("watershed/base/alpha/data/notes.txt"), out);
		// A marker is appended to the cached copy. A Normal-mode open leaves it in place, while a
		// Reload-cache open replaces it with the server's file.
		Files.writeString(cache.resolve("Alpha.wksp"), "# kept\n", java.nio.file.StandardOpenOption.APPEND);
		client("alice", "login:alice|s3cret|Normal", open[0], open[1], open[2], "menu:Exit");
		assertTrue(Files.readString(cache.resolve("Alpha.wksp")).endsWith("# kept\n"));
		client("alice", "login:alice|s3cret|Reload cache", open[0], open[1], open[2], "menu:Exit");
		assertTrue(Files.readString(cache.resolve("Alpha.wksp")).equals(Files.readString(alpha.resolve("Alpha.wksp"))));
	}

	@Test
	void normalModeKeepsACachedEditOfAWatershedWithoutSharedFolder() throws Exception
	{
		// Beta has no shared folder, yet a Normal-mode open still keeps the cached edit.
		String[] open = {"login:alice|s3cret|Normal", "menu:Open Watershed...", "row:Beta", "wait:Beta", "menu:Exit"};
		client("alice", open);
		Path cache = _dir.resolve("alice/HecClientApp/cache").toFile().listFiles()[0].toPath().resolve("Watershed/base/Beta");
		Files.writeString(cache.resolve("Beta.wksp"), "# kept\n", java.nio.file.StandardOpenOption.APPEND);
		client("alice", open);
		assertTrue(Files.readString(cache.resolve("Beta.wksp")).endsWith("# kept\n"));
	}

	@Test
	void aMessageReachesTheOtherSignedInUserWhoRepliesAndAServerAlarmReachesBothMainWindows() throws Exception
	{
		// The second user signs in first and waits for the message, then replies and reads the
		// message window.
		CompletableFuture<String> bob = CompletableFuture.supplyAsync(() -> clientOf("bob", "login:bob|b0b",
				"await:Message from alice", "answer:Reply", "fields:alice|Roger", "press:Send", "read:", "alert:", "menu:Exit"));
		// The message is only sent once the server has the second user's client attached, so it
		// has someone to reach.
		awaitLog("client of bob attached");
		// The first message goes to an account that is not signed in and is refused. The second
		// goes to the waiting user.
		CompletableFuture<String> alice = CompletableFuture.supplyAsync(() -> clientOf("alice", "login:alice|s3cret",
				"menu:Send Message...", "fields:carol|Flood gates at noon", "press:Send", "answer:OK",
				"fields:bob|Flood gates at noon", "press:Send", "await:bob: Roger", "read:", "alert:", "menu:Exit"));
		// The reply being logged means both main windows are up. The alarm is then written to the
		// server's standard input.
		awaitLog("message from bob to alice");
		_serverProcess.getOutputStream().write("alarm Levee breach at mile 12\n".getBytes());
		_serverProcess.getOutputStream().flush();
		// get waits for both clients to finish.
		String a = alice.get(), b = bob.get();
		assertTrue(a.contains("ANSWERED=carol is not signed in."), a);
		assertTrue(b.contains("ANSWERED=Flood gates at noon"), b);
		// The message window keeps both sides of the exchange, in order.
		assertTrue(b.contains("TEXT=Send Message|alice: Flood gates at noon to alice: Roger"), b);
		assertTrue(a.contains("TEXT=Send Message|to bob: Flood gates at noon bob: Roger"), a);
		assertTrue(a.contains("ALERT=Levee breach at mile 12") && b.contains("ALERT=Levee breach at mile 12"), a + b);
		assertTrue(serverLog().contains("message from alice to carol not delivered"));
	}

	@Test
	void theResetPasswordIsCheckedAndSetInThePasswordFileAndWorksAtTheNextSignIn() throws Exception
	{
		// The three tries fail on a mismatched confirmation, then on a wrong old password, and the
		// third succeeds.
		String out = client("alice", "login:alice|s3cret", "menu:Reset Password...", "fields:s3cret|n3w|n4w", "press:OK", "answer:OK",
				"fields:wrong|n3w|n3w", "press:OK", "answer:OK", "fields:s3cret|n3w|n3w", "press:OK", "answer:OK", "menu:Exit");
		assertTrue(out.contains("ANSWERED=The new password is empty or does not match its confirmation."), out);
		assertTrue(out.contains("ANSWERED=The old password is not correct."), out);
		assertTrue(out.contains("ANSWERED=The password of alice is reset."), out);
		try (PasswordFile passwords = new PasswordFile(_dir.resolve("pw.txt").toString(), false))
		{
			// Only the reset account's entry changed.
			assertTrue(passwords.getEntry("alice").getPassword().equals("n3w") && passwords.getEntry("bob").getPassword().equals("b0b"));
		}
		// The old password is now refused, and the new one signs in.
		out = client("alice", "login:alice|s3cret", "login:alice|n3w", "menu:Open Watershed...", "row:Alpha", "wait:Alpha", "menu:Exit");
		assertTrue(out.contains("ANSWERED=Invalid user name or password for alice"), out);
		assertTrue(serverLog().contains("password of alice reset"));
	}

	@Test
	void aWatershedOpenedThroughTheCacheIsChangedSavedOnTheServerAndSeenByTheNextUser() throws Exception
	{
		// The edit is made through the Geographic Extents dialog, and Exit asks whether to save
		// it.
		String out = client("alice", "login:alice|s3cret|Normal", "menu:Open Watershed...", "row:Alpha", "wait:Alpha", "press:Close",
				"click:Geographic Extents", "fields:1|4|3|2", "press:OK", "menu:Exit", "answer:Yes");
		assertTrue(out.contains("ANSWERED=Save changes to Alpha?"), out);
		Path alpha = _server.resolve("Watershed/base/Alpha");
		String wksp = Files.readString(alpha.resolve("Alpha.wksp"));
		// Saving also recorded a stream alignment manager, whose file exists beside it.
		assertTrue(wksp.contains("\nExtents=1.0,4.0,3.0,2.0\n") && wksp.contains("\nManager=hec.model.StreamAlignment|0|stream.align|"), wksp);
		assertTrue(Files.exists(alpha.resolve("stream.align")));
		Path aliceCache = _dir.resolve("alice/HecClientApp/cache").toFile().listFiles()[0].toPath().resolve("Watershed/base/Alpha");
		// The save went to the server, and the first user's cached copy has no Extents.
		assertFalse(Files.readString(aliceCache.resolve("Alpha.wksp")).contains("Extents"));
		// A Reload-cache open by the other user shows the saved values and caches the server's
		// file unchanged.
		out = client("bob", "login:bob|b0b|Reload cache", "menu:Open Watershed...", "row:Alpha", "wait:Alpha", "press:Close",
				"click:Geographic Extents", "values:", "press:Cancel", "menu:Exit");
		assertTrue(out.contains("VALUES=1.0|4.0|3.0|2.0"), out);
		Path bobCache = _dir.resolve("bob/HecClientApp/cache").toFile().listFiles()[0].toPath().resolve("Watershed/base/Alpha");
		assertTrue(Files.readString(bobCache.resolve("Alpha.wksp")).equals(wksp));
	}

	@Test
	void aDataObjectSavedByOneClientReachesTheOtherThroughItsDataList() throws Exception
	{
		String[] open = {"menu:Open Watershed...", "row:Alpha", "wait:Alpha"};
		// This client adds gauge Lock B, then lists gauges expecting the other user's Lock A.
		CompletableFuture<String> bob = CompletableFuture.supplyAsync(() -> clientOf("bob", "login:bob|b0b", open[0], open[1], open[2],
				"gauge:Lock B|3.25", "gauges:Lock A", "menu:Exit"));
		Path alpha = _server.resolve("Watershed/base/Alpha");
		// The loop waits until the gauge is saved on the server before the other client starts, so
		// that client's list finds it.
		for (long end = System.currentTimeMillis() + 60000; !Files.exists(alpha.resolve("AsciiSplitDataStorageTest$Gauge_1_Lock_B.dat")); Thread.sleep(200))
		{
			assertTrue(System.currentTimeMillis() < end, "bob's gauge was not saved");
		}
		String a = client("alice", "login:alice|s3cret", open[0], open[1], open[2], "gauges:Lock B", "gauge:Lock A|12.5", "menu:Exit");
		String b = bob.get();
		// The second client lists the saved gauge, and its own add succeeds.
		assertTrue(a.contains("GAUGES=Lock B:3.25\nADDED=true"), a);
		assertTrue(Files.readString(alpha.resolve("AsciiSplitDataStorageTest$Gauge_2_Lock_A.dat")).contains("12.5"), a);
		// bob's list, read empty before he added his gauge, got alice's through its callback
		assertTrue(b.contains("have 0 objects") && b.indexOf("ADDED=true") < b.indexOf("GAUGES=Lock A:12.5,Lock B:3.25"), b);
	}

	@Test
	void aSimulationIsMadeAndComputedOnTheServer() throws Exception
	{
		Path w1 = _server.resolve("Watershed/base/W1");
		Files.createDirectories(w1.resolve("shared"));
		// The server's W1 gets the sample flow as the input that the simulation steps read.
		hec.test.SampleDssFile.write(w1.resolve("shared/input.dss").toString(), hec.test.SampleDssFile.flow());
		List<String> steps = new ArrayList<>(List.of("login:alice|s3cret"));
		// These are the same steps the simulation tests use, with the server's Watershed folder as
		// the location.
		steps.addAll(SimulationJobsTest.simulation(_server.resolve("Watershed")));
		steps.addAll(List.of("tree:Run1/Set As Active", "mouse:Compute Run1", "idle", "button:Close", "quit"));
		// ClientJobDriver runs in a child JVM with the server URL and the first user's home and
		// preferences.
		hec.test.ChildJvm run = hec.test.ChildJvm.run(_dir.toFile(), List.of("-Dhec.server.url=" + _url, "-Duser.home=" + _dir.resolve("alice"),
				"-Djava.util.prefs.userRoot=" + _dir.resolve("alice/prefs"), "-Djava.library.path=" + System.getProperty("java.library.path")),
				ClientJobDriver.class.getName(), steps.toArray(new String[0]));
		assertTrue(run.exitCode == 0 && run.output.contains("SIM S1 active=null runs=Run1,Run2,\n"), run.output);
		// the server's model computed into the simulation's files there, and its messages reached the client's log
		assertTrue(Files.readString(w1.resolve("client/client.wksp")).contains("|client/S1.simperiod|S1\n"), run.output);
		assertTrue(Files.exists(w1.resolve("client/S1/simulation.dss")) && Files.exists(w1.resolve("client/S1/supplemental/Run1------0.supalt")), run.output);
		assertTrue(Files.readString(w1.resolve("client/S1/client/Run1------0.log")).contains("client: wrote 49 values to /SAMPLE/GAGE/FLOW//1HOUR/Run1------0/"),
				run.output);
	}

	@Test
	void theLayerLockOfOneUserKeepsTheOtherOutShowsItsHolderAndItsReleaseIsTold() throws Exception
	{
		// The shared steps open Alpha and its Layers window.
		String[] open = {"menu:Open Watershed...", "row:Alpha", "wait:Alpha", "menu:Layers..."};
		// The holder opens the layers and locks them, tells the other user, and keeps the window
		// open until that user's "Tried" message arrives.
		CompletableFuture<String> alice = CompletableFuture.supplyAsync(() -> clientOf("alice", "login:alice|s3cret", open[0], open[1], open[2],
				open[3], "menu:Allow Layer Editing", "menu:Allow Layer Editing", "menu:Send Message...", "fields:bob|Layers locked",
				"press:Send", "answer:OK", "await:bob: Tried", "press:Close", "press:OK", "menu:Exit"));
		// The message being logged means the holder's layers window is already open before the
		// second client tries its own.
		awaitLog("message from alice to bob");
		// This client's attempt is refused. More Info shows the lock's details, and it then sends
		// "Tried" so the holder can close.
		String b = client("bob", "login:bob|b0b", open[0], open[1], open[2], open[3], "menu:Allow Layer Editing", "menu:Allow Layer Editing",
				"answer:More Info", "values:", "press:OK", "menu:Send Message...", "fields:alice|Tried", "press:Send", "menu:Exit");
		String a = alice.get(), lock = _server.resolve("Watershed/base/Alpha/maps/layers.lck").toString();
		assertTrue(b.contains("ANSWERED=Failed to open layer dialog. Currently being edited"), b);
		// The values are the lock file, the user asking and the user holding it.
		assertTrue(b.contains("VALUES=" + lock + "|bob|alice"), b);
		// alice's layers window closed (OK) gave the lock back and was told so through its file callback
		assertTrue(a.contains("LayerDialog.notify:" + lock + "|Unlocked|alice"), a);
	}

	/**
	 * Wraps client() so it can serve as a CompletableFuture supplier, which cannot throw checked
	 * exceptions.
	 */
	private String clientOf(String home, String... steps)
	{
		try
		{
			return client(home, steps);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
