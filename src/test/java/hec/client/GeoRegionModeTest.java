/*
 * Runs the stream alignment mode in a separate client JVM whose home, preferences root and
 * watershed list all point into a temporary directory, then checks the driver's printed KEY=value
 * lines and the files it leaves behind. location must run before drive, because it writes the
 * global properties file that names the single watershed directory the driver opens. read loads a
 * saved stream.align through an Identifier bound to a local HecFileImpl, so the tests can check
 * what really reached disk. The drawing-properties test instead works inside this JVM on a static
 * list that it restores afterwards.
 */
package hec.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.model.StreamAlignment;
import hec.test.ChildJvm;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The stream alignment mode's edits, run by GeoRegionDriver in a client JVM of its own. */
class GeoRegionModeTest
{
	/**
	 * Starts GeoRegionDriver with the given mode arguments, with its working directory and
	 * user.home set to home and its library path taken from this JVM, so native code loads the
	 * same way; a nonzero exit fails the test with the child's output as the message.
	 */
	private static String drive(Path home, String... args) throws Exception
	{
		ChildJvm run = ChildJvm.run(home.toFile(), List.of("-Duser.home=" + home, "-Djava.util.prefs.userRoot=" + home.resolve("prefs"),
				"-Djava.library.path=" + System.getProperty("java.library.path")), GeoRegionDriver.class.getName(), args);
		assertEquals(0, run.exitCode, run.output);
		return run.output;
	}

	/**
	 * Loads a stream.align into a fresh StreamAlignment, binding the Identifier to a local
	 * HecFileImpl built from its own path so readFile has a file to read; a false return fails the
	 * test.
	 */
	private static StreamAlignment read(Path file)
	{
		StreamAlignment back = new StreamAlignment();
		Identifier id = new Identifier(file.toString());
		id.setFile(new HecFileImpl(new FilePath(id.getPath())));
		assertTrue(back.readFile(id));
		return back;
	}

	private static Path location(Path home) throws Exception
	{
		// Writes a global properties file that names one watershed directory, home/loc, under the
		// name Local with a count of 1, and returns that directory; the directory itself is not
		// created here.
		Path loc = home.resolve("loc");
		Files.createDirectories(home.resolve(".hec"));
		Files.writeString(home.resolve(".hec/HECGlobalProperties.properties"), "watershed.directory0=" + loc
				+ "\nwatershed.directory0.name=Local\nwatershed.directory.count=1\n");
		return loc;
	}

	@Test
	void editsTheWorkspaceAlignmentAndSavesItWithTheWorkspace(@TempDir Path home) throws Exception
	{
		Path loc = location(home);
		String out = drive(home);
		Path river = loc.resolve("base/River");
		// The first run opens the base watershed's River workspace; the two ANSWERED lines are the
		// messages the driver met while deleting nodes, one refused because the node ties to a
		// junction and one asking for confirmation.
		assertTrue(out.contains("OPENED=" + river.resolve("stream.align")), out);
		assertTrue(out.contains("EXTENTS=2600.0"), out);
		assertTrue(out.contains("INSERTED=1500"), out);
		assertTrue(out.contains("ANSWERED=Stream Nodes connected to Stream Junctions cannot be deleted"), out);
		assertTrue(out.contains("ANSWERED=Are you sure you want to delete Stream Node at station 1200.0?"), out);
		assertTrue(out.contains("REACHES=2 NODES=5 JUNCTIONS=1 GLYPH=true"), out);
		assertTrue(Files.readString(river.resolve("River.wksp")).contains("Manager=hec.model.StreamAlignment|0|stream.align|Stream Alignment\n"));

		// Drawing choices persist in the user's .hec folder, not in the alignment file.
		assertTrue(Files.readString(home.resolve(".hec/streamAlign.properties")).contains("drawNodes=false"));

		// Reading the file back shows the edits reached disk: the Tributary reach is gone, leaving
		// two reaches and one junction.
		StreamAlignment back = read(river.resolve("stream.align"));
		assertEquals(2, back.getElementVector().size());
		assertEquals(null, back.findReach("Tributary"));
		assertEquals(3, back.findReach("Stream 0").getNodeVector().size());
		assertEquals(1, back.getJunctionVector().size());

		// the next start opens the watershed's stream.align, here without a Description= line, and its edits are saved back into it
		Files.writeString(river.resolve("stream.align"), Files.readString(river.resolve("stream.align")).replaceFirst("Description=[^\n]*\n", ""));
		// In reopen mode each reach is printed as name/node count, so Stream 0/3,Stream 2/2 is two
		// reaches of 3 and 2 nodes, five in all.
		out = drive(home, "reopen");
		assertTrue(out.contains("REOPENED=" + river.resolve("stream.align") + " REACHES=Stream 0/3,Stream 2/2, NODES=5 JUNCTIONS=1 GLYPH=true"), out);
		assertTrue(out.contains("EDITED REACHES=Stream 0/3,Upper/3, NODES=6 JUNCTIONS=0 GLYPH=true") && out.contains("SAVED=true"), out);
		back = read(river.resolve("stream.align"));
		assertEquals(3, back.findReach("Upper").getNodeVector().size());
		assertEquals(0, back.getJunctionVector().size());
		assertTrue(back.findReach("Stream 0").getLine().getLastPt().n != 0);
	}

	@Test
	void drawingPropertiesWhoseFirstKeysHaveScaleZeroAreReadIntoOneDefaultEntry() throws Exception
	{
		// _dataList is static and shared by every HecStreamAlignmentDrwPro, so it is copied here
		// and restored in the finally block, keeping this test from changing what later tests
		// read.
		List<Object> saved = new java.util.ArrayList<Object>(HecStreamAlignmentDrwPro._dataList);
		try
		{
			HecStreamAlignmentDrwPro props = new HecStreamAlignmentDrwPro();
			props._newFile = true;
			// The two keys with scale 0 fold into one entry and the key with scale 28 makes a
			// second, giving two entries; the end marker stops the read.
			props.read(new java.io.BufferedReader(new java.io.StringReader("0.streamWidth=9\n0.drawNodes=false\n28.streamWidth=3\nStreamAlignDrawPropEnd\n")));
			assertEquals(2, props.getScaleList().size());
			hec.map.streamAlignment.StreamAlignmentDPData first = (hec.map.streamAlignment.StreamAlignmentDPData) props.getScaleList().get(0);
			// The folded entry carries map scale -1.0 rather than 0, along with both of its
			// properties, width 9 and nodes off.
			assertEquals(List.of(-1.0, 9, false), List.of(first.getMapScale(), first.getStreamWidth(), first.isDrawNodes()));
		}
		finally
		{
			HecStreamAlignmentDrwPro._dataList.clear();
			HecStreamAlignmentDrwPro._dataList.addAll(saved);
		}
	}

	@Test
	void theMapShowsTheWatershedExtentsGrownToTheAlignmentAndSavesThem(@TempDir Path home) throws Exception
	{
		location(home);
		// The plain run creates and saves the alignment that the extents run then opens.
		drive(home);
		Path png = home.resolve("map.png");
		// Each extents line lists minimum x, maximum y, maximum x and minimum y; growing the set
		// box, x 0..100 and y 0..100, to the reaches spanning x 0..2500 and y 0..500 gives
		// 0.0,500.0,2500.0,0.0.
		String out = drive(home, "extents", png.toString());
		// the reopened watershed's extents, those set, then grown to the reaches (0,0 to 2000,0 and 2000,0 to 2500,500)
		assertTrue(out.contains("OPENED -100.0,1000.0,2600.0,-100.0\n") && out.contains("SET 0.0,100.0,100.0,0.0\n")
				&& out.contains("ALL 0.0,500.0,2500.0,0.0\n"), out);
		// Counts non-white pixels in the upper four fifths of the image, leaving the lower fifth
		// out; more than 50 drawn pixels shows the reaches appear in the picture.
		java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(png.toFile());
		int drawn = 0;
		for (int x = 0; x < image.getWidth(); x++)
		{
			for (int y = 0; y < image.getHeight() * 4 / 5; y++) drawn += image.getRGB(x, y) == 0xffffffff ? 0 : 1;
		}
		assertTrue(drawn > 50, "drawn pixels " + drawn);
	}
}
