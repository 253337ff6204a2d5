/*
 * Reads a time-series map node from its "Node key=value" lines. The tests check the name, icon
 * type, plot icon, photo and script lists, and the label and color built from them. They also
 * check that writing the node and reading it back gives the same text, and which threshold color a
 * value takes.
 */
package hec.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dssmapgui.client.ThresholdColorBarContainer;
import hec.heclib.util.HecDouble;
import hec.heclib.util.ObjectContainer;
import hec.test.SampleDssFile;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TsNodeTest
{
	private static TsNode read(TSLocationSet set, String text)
	{
		// The node takes the next index in the set and is added to it before its lines are read.
		TsNode node = new TsNode(set, set.getNodeVector().size());
		set.getNodeVector().add(node);
		assertTrue(node.readData(new BufferedReader(new StringReader(text))));
		return node;
	}

	private static String write(TsNode node)
	{
		StringWriter text = new StringWriter();
		BufferedWriter out = new BufferedWriter(text);
		assertTrue(node.writeData(out));
		try
		{
			// BufferedWriter holds text until it is flushed, so without the flush the StringWriter
			// would miss the end of the output.
			out.flush();
		}
		catch (java.io.IOException e)
		{
			throw new IllegalStateException(e);
		}
		return text.toString();
	}

	@Test
	void readsItsKeysShowsLabelAndIconAndWritesThemBack(@TempDir Path dir) throws Exception
	{
		String dss = new File(dir.toFile(), "gage.dss").getPath();
		SampleDssFile.write(dss, SampleDssFile.flow());
		// Without a client window the current module is "", which the DataModule line names.
		String text = "Node LocationID=Gage\n"
			+ "Node IconName=Stream Gage\n"
			+ "Node DataSet=" + dss + ":" + SampleDssFile.FLOW + "\n"
			+ "Node ThumbnailScale=undef,120\n"
			+ "Node ThresholdColors=0,green;60,yellow;75,red\n"
			+ "Node DataLayer=Flows\n"
			+ "Node DataModule=,ThresholdColorBar\n"
			+ "Node Image Name=Dam\n"
			+ "Node Image URL=dam.png\n"
			+ "Node Image Frame=No\n"
			+ "Node Script Name=Report\n"
			+ "Node Script File=report.py\n"
			+ "Node Name=Gage 1\n"
			+ "Node End\n";
		TSLocationSet set = new TSLocationSet();
		TsNode node = read(set, text);
		assertEquals("Gage 1", node.getName());
		assertEquals(4, node.getIconType());
		assertTrue(node.getPlotIcon() instanceof ThresholdColorBarContainer);
		// The single DataSet line gives the plot icon one data container.
		assertEquals(1, node.getPlotIcon().getDataContainerList().size());
		assertEquals("[Dam]", node.getPhotoNameList(true).toString());
		assertEquals("[Report]", node.getScriptNameList("Forecast").toString());

		// name and largest value, colored by the thresholds: 80 is above 75
		boolean[] show = new boolean[11];
		// Flags 0, 4 and 9 of the eleven are set; the label comes back as the name, then the value
		// on its own indented line, and the color is placed in the given container.
		show[0] = show[4] = show[9] = true;
		node.setShowValues(show);
		ObjectContainer color = new ObjectContainer();
		assertEquals("Gage 1\n  80", node.getLabelData(color));
		assertEquals(Color.RED, color.object);

		String written = write(node);
		// Writing, reading that text into a fresh set and writing again must give the same text,
		// so every key survives the trip, including the undef scale and the empty module name.
		assertEquals(written, write(read(new TSLocationSet(), written)));
		assertTrue(written.contains("Node ThumbnailScale=undef,120"));
		assertTrue(written.contains("Node DataModule=,ThresholdColorBar"));
	}

	@Test
	void aValueTakesTheColorOfTheHighestThresholdItIsAbove()
	{
		TsNode node = read(new TSLocationSet(), "Node DataSet=/A/B/FLOW/D/1HOUR/F/\nNode End\n");
		TsDataSetName dsn = (TsDataSetName)node.getDataNameList().get(0);
		dsn.setThresholdColors("0,green;60,yellow;75,red");
		// 75 is not above the 75 threshold, so it takes the color of 60, yellow; -5 lies below
		// every threshold yet still gets the lowest threshold's color, green.
		assertEquals(Color.YELLOW, node.getValueColor(dsn, new HecDouble(75), false));
		assertEquals(Color.GREEN, node.getValueColor(dsn, new HecDouble(-5), false));
		// a data set without colors is drawn black
		dsn.setThresholdColors(null);
		assertEquals(Color.BLACK, node.getValueColor(dsn, new HecDouble(75), false));
	}
}
