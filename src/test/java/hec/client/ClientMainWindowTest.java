/*
 * Drives the client's main window in a separate JVM for each test. The test passes a list of step
 * strings to ClientJobDriver, which acts on the running program and prints lines such as PANE,
 * WINDOW, STATE and VIEWER. The test then checks that output and the files the client wrote under
 * the temporary home folder. The child's home, temp folder and preferences root all point into
 * that folder, so what a run saves stays out of the real user's settings. A second run with the
 * same home sees what the first one saved.
 */
package hec.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The main window's View, Tools and Help jobs, each through the running client in its own JVM (ClientJobDriver). */
class ClientMainWindowTest
{
	/**
	 * JUnit gives each test a fresh empty folder. It serves as the child JVM's home, working
	 * directory, temp folder and preferences root.
	 */
	@TempDir
	Path _home;

	/** Runs the client through ClientJobDriver with these steps; returns what it printed, after checking it ended well. */
	private String run(String... steps) throws Exception
	{
		return run(_home, steps);
	}

	/** As run(steps), with that home folder. */
	static String run(Path home, String... steps) throws Exception
	{
		// The child uses the same java executable as this JVM, and the same class path, so it
		// finds ClientJobDriver and the client classes.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// user.home, java.io.tmpdir and java.util.prefs.userRoot all point into home, so the
		// properties files, temporary files and preferences store land where the tests read them.
		// The steps follow the main class name as its arguments.
		List<String> cmd = new ArrayList<>(List.of(java, "-Duser.home=" + home, "-Djava.io.tmpdir=" + home, "-Djava.util.prefs.userRoot=" + home.resolve("prefs"),
				"-cp", System.getProperty("java.class.path"), ClientJobDriver.class.getName()));
		cmd.addAll(List.of(steps));
		// Standard error is merged into standard output, so a stack trace from the child shows up
		// in the assertion message along with the printed steps.
		Process p = new ProcessBuilder(cmd).directory(home.toFile()).redirectErrorStream(true).start();
		// Reading to the end of the stream blocks until the child closes its output. Reading
		// before waitFor also keeps a full pipe buffer from stalling the child.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// A child still running after 60 seconds fails the test with its output so far, and so
		// does a non-zero exit code.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS), out);
		assertEquals(0, p.exitValue(), out);
		return out;
	}

	private String read(String name) throws Exception
	{
		return Files.readString(_home.resolve(name));
	}

	@Test
	void optionsAreSavedAndTheNextStartUsesThem() throws Exception
	{
		// The delay abc is refused with a message pane that OK dismisses; 2500 is then entered and
		// Confirm on Exit switched on. Because that takes effect at once, the exit asks for
		// confirmation, which is answered OK.
		String out = run("accept", "menu:Tools/Options...", "window:OptionDialog", "button:General",
				"field:Tool Tip Delay (ms):=abc", "button:OK", "pane:OK", "field:Tool Tip Delay (ms):=2500",
				"button:Confirm on Exit", "button:Debug Levels", "button:OK", "exit", "pane:OK");
		assertTrue(out.contains("PANE The tool tip delay must be a whole number"), out);
		// Confirm on Exit is in force at once
		assertTrue(out.contains("PANE Exiting Application. Ok to continue?"), out);
		// Besides the two edited settings, the mlevel and font keys are checked to be present in
		// the saved global properties.
		String saved = read(".hec/HECGlobalProperties.properties");
		assertTrue(saved.contains("client.tooltip.delay=2500") && saved.contains("client.showConfirmOnExit=true"), saved);
		assertTrue(saved.contains("HecLib.mlevel=4") && saved.contains("textFileReader.font="), saved);
		// A second start with the same home asks to confirm on exit without any Options step,
		// which shows the saved setting was read back.
		out = run("exit", "pane:OK");
		assertTrue(out.contains("PANE Exiting Application. Ok to continue?"), out);
	}

	@Test
	void diagnosticsAndHelpWindowsOpen() throws Exception
	{
		// The key steps send keystrokes: ctrl M is followed by the RmaJFrame window step, and ctrl
		// alt V by the JarVersionDialog step.
		String out = run("accept", "key:ctrl released M", "window:RmaJFrame", "menu:Tools/Information...",
				"window:ClientPropertiesJDialog", "button:Close", "menu:Help/About", "window:AboutDialog", "button:OK",
				"key:ctrl alt released V", "window:JarVersionDialog", "button:Close", "menu:Tools/HEC-DSS Output...", "window:TextDialog", "exit");
		assertTrue(out.contains("WINDOW RmaJFrame MemoryMonitor") && out.contains("WINDOW AboutDialog About Water Management Client"), out);
		// The HEC-DSS output dialog's title names the log file under HecClientApp in the home
		// folder.
		assertTrue(out.contains("WINDOW TextDialog " + _home.resolve("HecClientApp/HEC-DSS.log")), out);
	}

	@Test
	void displayUnitsAndTimeZoneAreSavedForTheWatershed() throws Exception
	{
		// An invalid zone is refused with a pane, and then Asia/Tokyo is accepted. The state step
		// prints the current units, zone and watershed, and the question at exit is answered No.
		String out = run("accept", "watershed:" + _home.resolve("ws") + ",Basin,1,-8", "menu:View/Unit System/SI",
				"menu:View/Time Zone/Custom", "combo:Mars/Olympus", "button:OK", "pane:OK",
				"menu:View/Time Zone/Custom", "combo:Asia/Tokyo", "button:OK", "state", "exit", "pane:No");
		assertTrue(out.contains("PANE \"Mars/Olympus\" is not a valid time zone."), out);
		assertTrue(out.contains("STATE units=2 zone=Asia/Tokyo watershed=Basin"), out);
		// Display settings are stored per user, in a folder named after the user.name system
		// property.
		String saved = read(".hec/preferences/" + System.getProperty("user.name") + "/display.properties");
		assertTrue(saved.contains("display.units=SI") && saved.contains("display.timezone=Custom")
				&& saved.contains("CustomTimeZoneValue=Asia/Tokyo"), saved);
	}

	@Test
	void theDataViewerOpensFromTheStreamAlignmentMode() throws Exception
	{
		String out = run("accept", "watershed:" + _home.resolve("ws") + ",Basin,1,-8", "menu:Tools/HEC-DSSVue", "viewer", "exit", "pane:No");
		// Only the presence of the VIEWER line is checked; the values after file= and records= are
		// not.
		assertTrue(out.contains("VIEWER file= records="), out);
	}

	@Test
	void saveMapAsWritesJpegAndPngOfTheMapArea() throws Exception
	{
		Path jpg = _home.resolve("map.jpg");
		// Save Map As runs three times: map with the JPEG filter, map with the Portable filter,
		// then map.jpg with the Portable filter. Since map.jpg already exists by then, the
		// overwrite question is answered No. Both images must be the same size and wider than 100
		// pixels.
		String out = run("accept", "watershed:" + _home.resolve("ws") + ",Basin,1,-8", "menu:File/Save Map As...",
				"file:" + _home.resolve("map") + "|JPEG", "menu:File/Save Map As...", "file:" + _home.resolve("map") + "|Portable",
				"menu:File/Save Map As...", "file:" + jpg + "|Portable", "pane:No", "exit", "pane:No");
		assertTrue(out.contains("PANE map.jpg already exists!"), out);
		java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(jpg.toFile());
		java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(_home.resolve("map.png").toFile());
		assertTrue(image.getWidth() > 100 && image.getWidth() == png.getWidth() && image.getHeight() == png.getHeight(), out);
	}

	@Test
	void mapViewSettingsAndTheLayersWindowAreKept() throws Exception
	{
		// After this run, the saved grid lines flag must be false and the icon size Large. The
		// layers window size goes to the user's layers.conf, and a layers.lck file must exist in
		// the watershed's maps folder.
		run("accept", "watershed:" + _home.resolve("ws") + ",Basin,1,-8", "menu:View/Zoom to All", "menu:View/Grid Lines",
				"menu:View/Icons/Large Icons", "menu:View/Layers...", "window:HecLayerSelector", "button:OK", "menu:View/Restore Windows", "exit", "pane:No");
		String saved = read(".hec/HECProperties.properties");
		assertTrue(saved.contains("mainWindow.gridLines=false") && saved.contains("iconSize=Large"), saved);
		assertTrue(Files.exists(_home.resolve("ws/base/Basin/maps/layers.lck")));
		saved = read(".hec/preferences/" + System.getProperty("user.name") + "/layers.conf");
		assertTrue(saved.contains("layersWindow.Size=300.0,400.0"), saved);
	}

	@Test
	void dataTableSettingsAreKeptInTheFramesPreferences() throws Exception
	{
		// The table settings go to the java.util.prefs store under the prefs root given to the
		// child, in the node for hec/client.
		run("accept", "table", "exit");
		String saved = read("prefs/.java/.userPrefs/hec/client/prefs.xml");
		assertTrue(saved.contains("<entry key=\"showTableCommas\" value=\"false\"/>")
				&& saved.contains("<entry key=\"reverseOrderTable\" value=\"true\"/>")
				&& saved.contains("<entry key=\"showTableQuality\" value=\"2\"/>"), saved);
	}
}
