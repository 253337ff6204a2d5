/*
 * Checks that the compute testing configuration survives a save and a load: one watershed with two
 * simulations, each holding one alternative, is written by one SimTestConfigFile and read back by
 * a fresh one, whose tree must match and link back to its parents.
 */
package hec.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The compute testing configuration as the editor saves and opens it: watersheds, simulations, alternatives. */
class SimTestConfigFileTest {
	@TempDir
	Path dir;

	@Test
	void savedConfigOpensWithTheSameTree() throws Exception {
		WatershedEntry we = new WatershedEntry("/data/base");
		we.setPath("/data/base/Tulsa/Tulsa.wksp");
		for (String name : new String[] {"rss/Jan2020.simperiod", "rss/Flood.simperiod"}) {
			SimulationEntry se = new SimulationEntry(we);
			se.setPath(name);
			we.addSimulation(se);
			AlternativeEntry ae = new AlternativeEntry(se);
			// The alternative is named from the simulation's toString, which the later assertion
			// expects to be the file's base name, so rss/Flood.simperiod gives Base-Flood.
			ae.setName("Base-" + se);
			se.addAlternative(ae);
		}
		String path = dir.resolve("test.cfg").toString();
		SimTestConfigFile out = new SimTestConfigFile(path);
		out.setBaseDirectory("/data/base");
		out.setWatersheds(List.of(we));
		assertTrue(out.saveFile(null));

		SimTestConfigFile in = new SimTestConfigFile(path);
		assertTrue(in.loadFile());
		assertEquals("/data/base", in.getBaseDirectory());
		WatershedEntry read = in.getWatersheds().get(0);
		// Tulsa.wksp is expected to give the display name Tulsa.
		assertEquals("Tulsa", read.toString());
		assertEquals(2, read.getSimulations().size());
		SimulationEntry flood = read.getSimulations().get(1);
		assertEquals("rss/Flood.simperiod", flood.getPath());
		// The loaded simulation must point at the very watershed it was read into.
		assertSame(read, flood.getWatershed());
		assertEquals("Base-Flood", flood.getAlternatives().get(0).getName());

		// A file that is not there, and a folder that is not there, must make loading and saving
		// report false.
		assertFalse(new SimTestConfigFile(dir.resolve("missing.cfg").toString()).loadFile());
		assertFalse(new SimTestConfigFile(dir.resolve("no/such/dir.cfg").toString()).saveFile(null));
	}
}
