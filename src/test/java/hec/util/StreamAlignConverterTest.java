/*
 * Runs StreamAlignConverter in a child JVM on a small alignment file in a temporary folder. It
 * checks the feet-to-metres conversion of points and node locations, the saved .orig copy and the
 * untouched projection file. It also checks the exit codes for an unknown conversion, a folder as
 * the file, no arguments and a missing file.
 */
package hec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.test.ChildJvm;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StreamAlignConverterTest
{
	/**
	 * Two streams, Main along x from 0 to 2000 ft and Trib rising from (1000,0), meet at a
	 * junction of nodes 2 and 3. The final empty part ends the text with a newline, so the .orig
	 * comparison covers it too.
	 */
	static final String ALIGN = String.join("\n", "Alignment Name=Test River", "Description=",
			"StreamNode=0", "Stream=0", "Coord=0.0", "Location=0.0,0.0", "StreamNodeEnd",
			"StreamNode=1", "Stream=0", "Coord=1.0", "Location=2000.0,0.0", "StreamNodeEnd",
			"StreamNode=2", "Stream=0", "Coord=0.5", "Location=1000.0,0.0", "StreamNodeEnd",
			"StreamNode=3", "Stream=1", "Coord=0.0", "Location=1000.0,0.0", "StreamNodeEnd",
			"StreamNode=4", "Stream=1", "Coord=1.0", "Location=1000.0,1000.0", "StreamNodeEnd",
			"StreamElement=0", "Name=Main", "Point=0.0,0.0", "Point=1000.0,0.0", "Point=2000.0,0.0", "StreamElementEnd",
			"StreamElement=1", "Name=Trib", "Point=1000.0,0.0", "Point=1000.0,1000.0", "StreamElementEnd",
			"StreamJunction=0", "Nodes=2,3", "StreamJunctionEnd", "");

	@Test
	void convertsFeetToMetresKeepingTheOriginalAndProjection(@TempDir Path dir) throws Exception
	{
		Path file = dir.resolve("stream.align");
		Files.writeString(file, ALIGN);
		String wkt = "PROJCS[\"test feet\",UNIT[\"foot\",0.3048]]";
		Files.writeString(dir.resolve("stream.prj"), wkt);
		// The passing output of the child is the assertion message, so a failure shows what it
		// printed.
		ChildJvm run = ChildJvm.run(dir.toFile(), StreamAlignConverter.class.getName(), "-f", file.toString(), "-c", "tosi");
		assertEquals(0, run.exitCode, run.output);
		assertEquals(ALIGN, Files.readString(dir.resolve("stream.align.orig")));
		String out = Files.readString(file);
		// Worked numbers: 2000 ft × 0.3048 = 609.6 m and 1000 ft × 0.3048 = 304.8 m, so node 4 at
		// (1000,1000) becomes 304.8,304.8.
		assertTrue(out.contains("Point=609.6"), out);
		assertTrue(out.contains("Location=304.8,304.8") && out.contains("Location=609.6,0.0"), out);
		// Junction node numbers are indexes, not lengths, so they must come out unchanged.
		assertTrue(out.contains("Nodes=2,3"), out);
		assertEquals(wkt, Files.readString(dir.resolve("stream.prj")));
	}

	@Test
	void exitCodesForItsErrors(@TempDir Path dir) throws Exception
	{
		Path file = dir.resolve("stream.align");
		Files.writeString(file, ALIGN);
		String main = StreamAlignConverter.class.getName();
		ChildJvm run = ChildJvm.run(dir.toFile(), main, "-f", file.toString(), "-c", "TOMETRIC");
		// An unknown conversion gives code 1 and leaves the file as it was.
		assertEquals(1, run.exitCode, run.output);
		assertTrue(run.output.contains("Unknown conversion type TOMETRIC"));
		assertEquals(ALIGN, Files.readString(file));
		// Options joined to their values are used here, and a folder given as the file ends with
		// code 2.
		assertEquals(2, ChildJvm.run(dir.toFile(), main, "-f" + dir, "-cTOENGLISH").exitCode);
		run = ChildJvm.run(dir.toFile(), main);
		assertEquals(3, run.exitCode);
		assertTrue(run.output.startsWith("USAGE: StreamAlignConverter"));
		assertEquals(4, ChildJvm.run(dir.toFile(), main, "-f", dir.resolve("none.align").toString(), "-c", "TOSI").exitCode);
	}
}
