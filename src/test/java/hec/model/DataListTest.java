package hec.model;

import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.test.ChildJvm;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataListTest
{
	@Test
	void gaugesAreSavedReloadedAndKeptInStepWithTheServer(@TempDir Path home) throws Exception
	{
		// User home and preferences root point into the temp directory so the client's files stay
		// there; headless keeps the client from opening a window.
		ChildJvm run = ChildJvm.run(home.toFile(), List.of("-Duser.home=" + home, "-Djava.awt.headless=true",
			"-Djava.util.prefs.userRoot=" + home.resolve("prefs")), DataListDriver.class.getName(), home.resolve("Basin").toString());
		String out = run.output;
		// Each expected string ends in a newline, so it must match the whole line.
		assertTrue(out.contains("SAVED=true\nGAUGES=Lock A:12.5,Lock B:3.25\n"), out);
		// a new server and client read the index and each gauge's own file
		assertTrue(out.contains("RELOADED=Lock A:12.5,Lock B:3.25\n"), out);
		// another user's gauge reaches this client's list through its callback
		assertTrue(out.contains("SYNCED=Lock A:12.5,Lock B:3.25,Lock C:7.0\n"), out);
		assertTrue(out.contains("REMOVED=true Lock C:7.0\n"), out);
		assertTrue(out.contains("REFUSED=false,false\n"), out);
	}
}
