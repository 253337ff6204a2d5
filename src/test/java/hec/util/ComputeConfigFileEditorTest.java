package hec.util;

import static org.junit.jupiter.api.Assertions.*;

import hec.test.ChildJvm;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The compute testing configuration editor, through its main in a child JVM (Compute ends it with
 * System.exit), used by ConfigEditorUser: open a config, add a simulation (a second time: refused) and
 * one of its alternatives, save, Compute. The restart's .bat command then lists the computes
 * through the compute server stand-in.
 */
class ComputeConfigFileEditorTest {
	@TempDir
	Path dir;

	@Test
	void addsSimulationAndAlternativeSavesAndRestartsIntoTheComputeServer() throws Exception {
		// The simulation sits in rss under the watershed directory; the saved config names it
		// relative to that directory, as rss/Jan.simperiod.
		Path rss = Files.createDirectories(dir.resolve("base/Tulsa/rss"));
		Files.writeString(dir.resolve("base/Tulsa/Tulsa.wksp"), "");
		// A serialized simulation period with the alternatives Base--- and Wet. ConfigEditorUser
		// picks row 0, and the config is expected to hold it as Alternative=Base.
		Files.writeString(rss.resolve("Jan.simperiod"), "AsciiSerializer=5\n{=hec.model.SimulationPeriod\nID=1\n"
				+ "FLD=_alternativeNames\n{=[Lhec.model.SimRunInfo;\nID=2\n{[=2\n"
				+ "{=hec.model.SimRunInfo\nID=3\nFLD=_name\nSTR=Base---\n}\n{=hec.model.SimRunInfo\nID=4\nFLD=_name\nSTR=Wet\n}\n}]\n}\n"
				+ "FLD=_trialList\n{=java.util.Vector\nID=5\n{COLLECT\nSTR=Trial-1\n}COLLECT\n}\n}\n");
		String wksp = dir.resolve("base/Tulsa/Tulsa.wksp").toString();
		Files.writeString(dir.resolve("test.cfg"), "BaseDirectory=" + dir.resolve("base") + "\nWatershed=" + wksp + "\n");

		// The prefs root keeps the child's user preferences inside the temp dir. The toolkit
		// creates ConfigEditorUser in the child as an assistive technology.
		ChildJvm run = ChildJvm.run(dir.toFile(), List.of("-Djava.util.prefs.userRoot=" + dir.resolve("prefs"),
				"-Djavax.accessibility.assistive_technologies=" + ConfigEditorUser.class.getName()), "hec.util.ComputeConfigFileEditor");
		// The child's output is the failure message, so a failing run shows what the child printed
		// and its stack traces.
		assertEquals(0, run.exitCode, run.output);
		// This is the message of the dialog that refuses the second add of the same simulation.
		assertTrue(run.output.contains("dialog: Simulation rss/Jan.simperiod is already selected for watershed Tulsa"), run.output);
		String config = Files.readString(dir.resolve("test.cfg"));
		assertTrue(config.contains("Watershed=" + wksp + "\nSimulation=rss/Jan.simperiod\nAlternative=Base\n"), config);

		String bat = Files.readString(dir.resolve("ComputeConfigFileEditor.bat")).trim();
		assertTrue(bat.contains(" hec.rss.server.RssRMIServer computeSimulations.py \"" + dir.resolve("test.cfg") + "\" >"), bat);
		// The .bat command is run through sh in dir and must end with status 0.
		Process p = new ProcessBuilder("sh", "-c", bat).directory(dir.toFile()).start();
		assertEquals(0, p.waitFor());
		assertTrue(Files.readString(dir.resolve("ComputeConfigFileEditor.log")).contains(
				"compute " + wksp + " | rss/Jan.simperiod | Base\n"));
	}
}
