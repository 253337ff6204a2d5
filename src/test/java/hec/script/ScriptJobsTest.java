/*
 * Tests the script features end to end by starting ScriptDriver as a separate java process with
 * step arguments. Each test then checks two things: the console lines the driver and the scripts
 * print (SAVED=, LIST=, RUN=, EDITOR=, BUTTON=, JOB= and the scripts' own prints), and the files
 * the client leaves on disk. The test's temporary directory holds the user home, the scheduler
 * home under cwms and the logs folder, so a later run in the same test sees what an earlier one
 * wrote.
 */
package hec.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.hecmath.DSS;
import hec.io.TimeSeriesContainer;
import hec.test.SampleDssFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The script jobs, each run by ScriptDriver in a client JVM of its own with the watershed "Alpha" open. */
class ScriptJobsTest
{
	/**
	 * Fresh for each test; the watershed directory loc, the scheduler home cwms, the logs folder
	 * and each run's output file all live under it.
	 */
	@TempDir
	Path _home;

	private String drive(String... steps) throws Exception
	{
		return drive(_home, steps);
	}

	/** Runs ScriptDriver with that user home; the scheduler's home (CWMS_HOME) and log are under the test's home. */
	private String drive(Path home, String... steps) throws Exception
	{
		// The local shadows the field, so the user home, properties file and working directory
		// follow the argument. The scheduler home, log directory and output file stay under the
		// field's directory, so a restart with another home still shares one scheduler.
		Path _home = home;
		// Names loc under the home as the client's only watershed directory; the paths asserted
		// below, such as loc/base/Alpha/scripts, lie under it.
		Files.createDirectories(_home.resolve(".hec"));
		Files.writeString(_home.resolve(".hec/HECGlobalProperties.properties"), "watershed.directory0=" + _home.resolve("loc")
				+ "\nwatershed.directory0.name=Local\nwatershed.directory.count=1\n");
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Uses the test's own java executable, class path and native library path, so the child
		// finds the same client classes and libraries.
		List<String> cmd = new ArrayList<>(List.of(java, "-Duser.home=" + _home, "-Djava.util.prefs.userRoot=" + _home.resolve("prefs"),
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-DCWMS_HOME=" + this._home.resolve("cwms"),
				"-Dlogfile.directory=" + this._home.resolve("logs"), "-cp", System.getProperty("java.class.path"),
				ScriptDriver.class.getName()));
		// Each step is one ScriptDriver argument, handled in the given order.
		cmd.addAll(List.of(steps));
		// the output goes to a file, so a client that does not end fails the test instead of blocking its read
		Path log = Files.createTempFile(this._home, "out", ".txt");
		Process p = new ProcessBuilder(cmd).directory(_home.toFile()).redirectErrorStream(true).redirectOutput(log.toFile()).start();
		boolean ended = p.waitFor(90, TimeUnit.SECONDS);
		// After a forced kill, waiting again lets exitValue be read without an
		// IllegalThreadStateException.
		if (!ended) p.destroyForcibly().waitFor();
		// ISO_8859_1 maps every byte to a character, so output in any encoding reads without a
		// decoding error.
		String out = Files.readString(log, StandardCharsets.ISO_8859_1);
		// The client's output is the failure message, so a hang or a nonzero exit shows what it
		// printed.
		assertTrue(ended, out);
		assertEquals(0, p.exitValue(), out);
		return out;
	}

	@Test
	void scriptsAreSavedListedAndRunAtEachLevelAndASyntaxErrorIsReported() throws Exception
	{
		String dss = _home.resolve("flow.dss").toString();
		SampleDssFile.write(dss, SampleDssFile.flow());
		String twice = "from hec.hecmath import DSS;from jarray import array;import sys;f = DSS.open(sys.argv[1]);c = f.read('"
				+ SampleDssFile.FLOW + "').getData();c.values = array([v * 2 for v in c.values], 'd');c.fullName = c.fullName.replace('/OBS/', '/TWICE/');f.write(c);f.close()";
		String out = drive("editorlist|listed|print 'LISTED'", "Scripts/System/All Watersheds|twice|" + twice + "||" + dss,
				"Scripts/System/Current Watershed|hello|print 'HELLO'", "ClientModule:Geo|broken|x = (", "editor");
		assertTrue(out.contains("RUN=twice:0") && out.contains("RUN=hello:0") && out.contains("HELLO"), out);
		assertTrue(out.contains("LIST=Scripts/System/Current Watershed:hello,") && out.contains("LIST=ClientModule:Geo:broken,"), out);
		assertTrue(out.contains("Error running script broken at line 2") && out.contains("RUN=broken:1"), out);
		assertTrue(out.contains("EDITOR=[Scripts] SELECTED=null"), out);
		assertTrue(out.contains("SELECTED=[Scripts, System, Current Watershed, Alpha, Modules, Stream Alignment]"), out);
		// The first save, with no label, is refused with this prompt; the second, with name and
		// label set, adds listed to the current mode.
		assertTrue(out.contains("ANSWERED=Please enter a label for the script") && out.contains("MODE=[listed]"), out);
		assertTrue(Files.readString(_home.resolve("loc/base/Alpha/scripts/Modules/Stream_Alignment/listed.py")).contains("# name=listed\n"));
		// All Watersheds scripts are stored under the scheduler home, while Current Watershed ones
		// go into the watershed's own scripts folder.
		assertTrue(Files.exists(_home.resolve("cwms/scripts/twice.py")));
		assertTrue(Files.readString(_home.resolve("loc/base/Alpha/scripts/hello.py")).startsWith("# name=hello"));
		TimeSeriesContainer twiceRecord = (TimeSeriesContainer) DSS.open(dss).read(SampleDssFile.FLOW.replace("/OBS/", "/TWICE/")).getData();
		assertEquals(2 * SampleDssFile.flow().values[12], twiceRecord.values[12], 1e-6);
	}

	@Test
	void aPastedCopyOfAnEditedScriptAndAScriptWithNoFileNameYetAreEachSavedToAFileOfTheirOwn() throws Exception
	{
		String out = drive("editorlist|listed|print 'LISTED'|paste", "unnamed|Scripts/System/Current Watershed|fresh|print 'FRESH'");
		Path scripts = _home.resolve("loc/base/Alpha/scripts");
		// The pasted copy lands in the same mode folder with a Copy_of_ prefix.
		assertTrue(Files.exists(scripts.resolve("Modules/Stream_Alignment/Copy_of_listed.py")), out);
		assertTrue(out.contains("RUN=fresh:0") && out.contains("FRESH") && Files.exists(scripts.resolve("fresh.py")), out);
	}

	@Test
	void theScriptsWindowHasAButtonForEachScriptShownToTheUserThatRunsItAndAFileIsLaunched() throws Exception
	{
		Path launched = _home.resolve("launched.py");
		Files.writeString(launched, "import sys\nprint 'LAUNCHED', sys.argv[1:]\n");
		// ScriptDriver replaces %mode with the current mode name. Splitting each print into 'ONE'
		// + ' RAN' means "ONE RAN" appears only when the script runs, not when its text is echoed.
		String out = drive("Scripts/System/All Watersheds/Modules/%mode|one|# displaytouser=true;print 'ONE' + ' RAN'",
				"Scripts/System/Current Watershed/Modules/%mode|two|# displaytouser=true;print 'TWO' + ' RAN'",
				"Scripts/System/Current Watershed/Modules/%mode|hidden|print 'H'", "buttons", "launch|" + launched + "|x|y",
				"launch|" + _home.resolve("missing.py"));
		// a pressed button's script may print before the next button is listed
		assertTrue(out.matches("(?s).*BUTTON=one\n.*BUTTON=two\n.*") && !out.contains("BUTTON=hidden"), out);
		// Finding the prints after the first BUTTON= line shows the button clicks ran the scripts.
		assertTrue(out.indexOf("ONE RAN", out.indexOf("BUTTON=")) > 0 && out.indexOf("TWO RAN", out.indexOf("BUTTON=")) > 0, out);
		assertTrue(out.contains("LAUNCHED ['x', 'y']") && out.contains("Error reading script " + _home.resolve("missing.py")), out);
	}

	@Test
	void aScriptJobScheduledInItsDialogRunsAtItsTimeIsKeptAcrossARestartAndLoggedAndAnEmptyDateIsRefused() throws Exception
	{
		// The 0-minute step first applies with an empty date, which is refused, then schedules at
		// the current time so the job runs. The 10-minute step is still Scheduled when jobs lists
		// them three seconds later.
		String out = drive("Scripts/System/Current Watershed/Modules/%mode|job|print 'JOB' + ' RAN'", "scheduledialog|0", "scheduledialog|10", "jobs");
		assertTrue(out.contains("ANSWERED=Start Date can not be empty") && out.contains("has been scheduled."), out);
		assertTrue(out.indexOf("JOB RAN", out.indexOf("ANSWERED=")) > 0, out);
		assertTrue(out.matches("(?s).*JOB=job\\w+-\\d{4} \\(Completed\\)\nJOB=job\\w+-\\d{4} \\(Scheduled\\).*"), out);
		String entries = Files.readString(_home.resolve("cwms/dated/scheduler/" + System.getProperty("user.name") + "Scheduler.entries"));
		assertTrue(entries.contains("STR=" + _home.resolve("loc/base/Alpha/scripts/Modules/Stream_Alignment/job.py")), entries);
		// A new user home but the same CWMS_HOME, so the still-scheduled job is read back from the
		// entries file.
		out = drive(_home.resolve("restarted"), "jobs");
		assertTrue(out.matches("(?s).*JOB=job\\w+-\\d{4} \\(Scheduled\\).*"), out);
		try (var logs = Files.list(_home.resolve("logs")))
		{
			String log = Files.readString(logs.findFirst().orElseThrow());
			assertTrue(log.matches("(?s).*job job\\w+-\\d{4}: Completed.*"), log);
		}
	}

	@Test
	void scriptsAttachedToAMapNodeInItsPropertiesRunWithTheNodesNameAndASyntaxErrorIsReported() throws Exception
	{
		Path good = _home.resolve("good.py");
		Files.writeString(good, "import sys\nprint 'NODE', sys.argv[1:]\n");
		Path broken = _home.resolve("broken.py");
		Files.writeString(broken, "x = (\n");
		// The row splits at the first '=' and space into script name, file and arguments. The node
		// name replaces %name when the script runs, yet writeData keeps "%name x" as written.
		String out = drive("node|Gage 1|good=" + good + " %name x|broken=" + broken);
		assertTrue(out.contains("NODE ['Gage 1', 'x', 'script=" + good + "']"), out);
		assertTrue(out.contains("Error running script broken at line 1"), out);
		assertTrue(out.contains("NODE=[good, broken] SHOWING=false"), out);
		assertTrue(out.contains("Node Script Name=good\nNode Script File=" + good + "\nNode Script Arguments=%name x\n"), out);
	}
}
