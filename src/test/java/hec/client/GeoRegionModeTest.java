package hec.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.model.StreamAlignment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The stream alignment mode's edits, run by GeoRegionDriver in a client JVM of its own. */
class GeoRegionModeTest
{
	@Test
	void editsTheWorkspaceAlignmentAndSavesItWithTheWorkspace(@TempDir Path home) throws Exception
	{
		Path loc = home.resolve("loc");
		Files.createDirectories(home.resolve(".hec"));
		Files.writeString(home.resolve(".hec/HECGlobalProperties.properties"), "watershed.directory0=" + loc
				+ "\nwatershed.directory0.name=Local\nwatershed.directory.count=1\n");
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process p = new ProcessBuilder(List.of(java, "-Duser.home=" + home, "-Djava.util.prefs.userRoot=" + home.resolve("prefs"),
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", System.getProperty("java.class.path"),
				GeoRegionDriver.class.getName())).directory(home.toFile()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(p.waitFor(90, TimeUnit.SECONDS), out);
		assertEquals(0, p.exitValue(), out);
		Path river = loc.resolve("base/River");
		assertTrue(out.contains("OPENED=" + river.resolve("stream.align")), out);
		assertTrue(out.contains("EXTENTS=2600.0"), out);
		assertTrue(out.contains("INSERTED=1500"), out);
		assertTrue(out.contains("ANSWERED=Stream Nodes connected to Stream Junctions cannot be deleted"), out);
		assertTrue(out.contains("ANSWERED=Are you sure you want to delete Stream Node at station 1200.0?"), out);
		assertTrue(out.contains("REACHES=2 NODES=5 JUNCTIONS=0 GLYPH=true"), out);
		assertTrue(Files.readString(river.resolve("River.wksp")).contains("Manager=hec.model.StreamAlignment|0|stream.align|Stream Alignment\n"));

		assertTrue(Files.readString(home.resolve(".hec/streamAlign.properties")).contains("drawNodes=false"));

		StreamAlignment back = new StreamAlignment();
		Identifier id = new Identifier(river.resolve("stream.align").toString());
		id.setFile(new HecFileImpl(new FilePath(id.getPath())));
		assertTrue(back.readFile(id));
		assertEquals(2, back.getElementVector().size());
		assertEquals(null, back.findReach("Tributary"));
		assertEquals(3, back.findReach("Stream 0").getNodeVector().size());
		assertEquals(0, back.getJunctionVector().size());
	}
}
