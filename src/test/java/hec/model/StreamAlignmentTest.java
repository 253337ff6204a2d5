/*
 * Builds a three-reach stream alignment from point lists and checks that tributary ends touching
 * the main stem become shared nodes and junctions. It then checks that the alignment writes to a
 * file and reads back the same reaches, nodes and junctions. Finally it checks that deleting a
 * reach drops a junction that is left with only one node.
 */
package hec.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.WorldPt;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StreamAlignmentTest
{
	/** A line through the given easting,northing pairs, downstream end first. */
	static StreamPolyLine line(double... en)
	{
		StreamPolyLine line = new StreamPolyLine();
		// Values are taken as easting,northing pairs, so en must hold an even count.
		for (int i = 0; i < en.length; i += 2)
		{
			WorldPt pt = new WorldPt();
			pt.e = en[i];
			pt.n = en[i + 1];
			line.pts.add(pt);
		}
		return line;
	}

	/** Main stem, a tributary ending on its body and a second one ending at its upstream end. */
	static StreamAlignment sample()
	{
		StreamAlignment align = new StreamAlignment();
		align.setName("Test River");
		align.setDescription("made by a test");
		align.createReach(line(0, 0, 1000, 0, 2000, 0), 1.);
		// This tributary's first point, 1000,0, lies midway along the main stem, so a node is
		// inserted inside the stem; the third reach starts at 2000,0, the stem's last point.
		align.createReach(line(1000, 0, 1600, 800), 1.);
		align.createReach(line(2000, 0, 2500, 500), 1.);
		return align;
	}

	static Identifier id(File file)
	{
		Identifier id = new Identifier(file.getPath());
		id.setFile(new HecFileImpl(new FilePath(file.getPath())));
		return id;
	}

	@Test
	void writesAndReadsBackReachesNodesAndJunctions(@TempDir Path dir) throws Exception
	{
		StreamAlignment align = sample();
		// the tributary's downstream end lies on the main stem: a node was added there and joined
		assertEquals(7, align.getNodeVector().size());
		assertEquals(2, align.getJunctionVector().size());
		assertTrue(align.writeFile(id(dir.resolve("stream.align").toFile())));
		// Writing the alignment creates no .prj file beside it here.
		assertFalse(Files.exists(dir.resolve("stream.prj")));

		StreamAlignment back = new StreamAlignment();
		assertTrue(back.readFile(id(dir.resolve("stream.align").toFile())));
		assertEquals("Test River", back.getName());
		assertEquals(3, back.getElementVector().size());
		assertEquals(7, back.getNodeVector().size());
		assertEquals(2, back.getJunctionVector().size());
		StreamElement main = back.findReach("Stream 0");
		assertEquals(3, main.getNodeVector().size());
		assertEquals(2000., main.getUpstreamNode().getStation(), 1e-9);
		StreamNode inner = back.findStreamNode(main, back.findReach("Stream 1").getLine().getFirstPt(), 1.);
		// The inner node's coordinate of 0.5 matches its position, 1000 along a stem that reaches
		// station 2000.
		assertEquals(0.5, inner.getStreamCoord(), 1e-9);
		assertNotNull(inner.getJunction());
		assertTrue(inner.getJunction().contains(back.findReach("Stream 1")));
		// the next new reach does not reuse an index read from the file
		assertEquals("Stream 3", back.getNextDefaultElementName());
	}

	@Test
	void deleteAndDisconnectDropJunctionsLeftWithOneNode()
	{
		StreamAlignment align = sample();
		assertTrue(align.deleteReach("Stream 1"));
		// Deleting Stream 1 leaves its junction holding only the stem's inner node, so that
		// junction goes and one remains; a name with no reach returns false.
		assertEquals(1, align.getJunctionVector().size());
		StreamNode leftOver = align.findStreamNode(align.findReach("Stream 0"), (WorldPt) align.findReach("Stream 0").getLine().pts.get(1), 1.);
		assertEquals(null, leftOver.getJunction());
		assertFalse(align.deleteReach("no such stream"));
	}
}
