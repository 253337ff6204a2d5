/*
 * Starts ClientDriver in a child JVM whose user.home and java.util.prefs root lie in a per-test
 * temporary folder. The test then checks the exit code, the printed lines and the HECProperties
 * file left behind. The first test starts twice on the same home, so the second start sees what
 * the first saved.
 */
package hec.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client program started through HecClientApp.main, each start in its own JVM with its own user home. */
class HecClientAppTest
{
	@TempDir
	Path _home;

	/** Runs ClientDriver with the arguments; returns the exit code and what it printed. */
	private Object[] start(String... args) throws Exception
	{
		// Unlike ClientMainWindowTest.run, this returns the exit code rather than asserting it,
		// and it leaves java.io.tmpdir unchanged.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		List<String> cmd = new java.util.ArrayList<>(List.of(java, "-Duser.home=" + _home,
				"-Djava.util.prefs.userRoot=" + _home.resolve("prefs"), "-cp", System.getProperty("java.class.path"),
				ClientDriver.class.getName()));
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).directory(_home.toFile()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(p.waitFor(60, TimeUnit.SECONDS), out);
		return new Object[] {p.exitValue(), out};
	}

	@Test
	void termsThenMainWindowAndExitSavesWhatTheNextStartRestores() throws Exception
	{
		// The last argument, 10,20,700,500, comes back as the second start's BOUNDS line, and its
		// first two numbers as the saved position.
		Object[] first = start("Accept", "exit", "10,20,700,500");
		String out = (String) first[1];
		assertEquals(0, first[0], out);
		assertTrue(out.contains("ASKED=true"), out);
		assertTrue(out.contains("MENUS=File,Edit,View,Alignment,Tools,Help"), out);
		assertTrue(out.contains("MODE=Stream Alignment"), out);
		String saved = Files.readString(_home.resolve(".hec/HECProperties.properties"));
		assertTrue(saved.contains("mainWindow.position=10,20"), saved);
		assertTrue(saved.contains("lastModuleAccessed=Stream Alignment"), saved);

		// ASKED=false shows the terms were not asked again on this start. Leaving with close
		// instead of exit still saves the new position 30,40.
		Object[] second = start("none", "close", "30,40,640,480");
		out = (String) second[1];
		assertEquals(0, second[0], out);
		assertTrue(out.contains("ASKED=false"), out);
		assertTrue(out.contains("BOUNDS=10,20,700,500"), out);
		saved = Files.readString(_home.resolve(".hec/HECProperties.properties"));
		assertTrue(saved.contains("mainWindow.position=30,40"), saved);
	}

	@Test
	void declineEndsTheProgram() throws Exception
	{
		// Declining still ends with exit code 0, but no menus are printed and no properties file
		// is written.
		Object[] run = start("Decline");
		String out = (String) run[1];
		assertEquals(0, run[0], out);
		assertFalse(out.contains("MENUS="), out);
		assertFalse(Files.exists(_home.resolve(".hec/HECProperties.properties")), out);
	}
}
