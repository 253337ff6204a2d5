/*
 * Tests the three quality-flag menu items on time series that carry quality arrays. Each item asks
 * for confirmation, giving the number of data sets, then reports what it did, and the file is read
 * back after each step. One test runs zero, remove and add in sequence on the same two records,
 * each step starting from the previous step's result. The other test shows that a selection mixing
 * records with and without quality is refused and left unchanged.
 */
package hec.plugins.dssvue.qualityFlags;

import static hec.test.OptionPaneAnswerer.answer;
import static hec.test.PluginHost.paired;
import static hec.test.PluginHost.series;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import hec.io.TimeSeriesContainer;
import hec.test.PluginHost;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** "Zero", "Remove" and "Add Quality Flags" from the host's menu. */
class RemoveAddQualityTest
{
	@TempDir
	Path _dir;

	@AfterEach
	void close() throws Exception
	{
		PluginHost.closeAll();
	}

	/**
	 * Builds a three-value hourly FLOW record under B part b, with nonzero flags so that zeroing
	 * is visible.
	 */
	private static TimeSeriesContainer flagged(String b)
	{
		TimeSeriesContainer tsc = series("/R/" + b + "/FLOW//1HOUR/OBS/", "01Jan2020 0100", 60, 1, 2, 3);
		tsc.quality = new int[] { 3, 5, 9 };
		return tsc;
	}

	private TimeSeriesContainer read(PluginHost run, String b) throws Exception
	{
		return run.read(run.path(b, "FLOW"), new TimeSeriesContainer());
	}

	/** Paired data selected beside the time series stays as it is. */
	@Test
	void qualityIsZeroedThenRemovedThenAdded() throws Exception
	{
		PluginHost run = new PluginHost(_dir, flagged("A"), flagged("B"), paired("/R/A/STAGE-FLOW///OBS/", new double[] { 1 }, new double[] { 2 }));
		run.select("FLOW");
		run.click("Zero Quality Flags");
		assertEquals("Zero Quality Flags for 2 data sets?", answer(null, "Yes"));
		assertEquals("Zeroed flags for 2 data sets.", answer(null, "OK"));
		assertArrayEquals(new int[3], read(run, "B").quality);

		// With the paired record also selected, the count stays at 2, so paired data is neither
		// counted nor changed.
		run.select("FLOW", "STAGE-FLOW");
		run.click("Remove Quality Flags");
		assertEquals("Remove Quality Flags from 2 data sets?", answer(null, "Yes"));
		assertEquals("Removed flags from 2 data sets.", answer(null, "OK"));
		assertNull(read(run, "A").quality);
		assertArrayEquals(new double[] { 1, 2, 3 }, read(run, "A").values);
		// Removing flags rewrites each record in place; the catalog still holds the same three
		// records in the same order.
		assertEquals(List.of("FLOW", "STAGE-FLOW", "FLOW"), run.catalog());

		run.click("Add Quality Flags");
		assertEquals("Add Quality Flags to 2 data sets?", answer(null, "Yes"));
		assertEquals("Added flags to 2 data sets.", answer(null, "OK"));
		// Adding flags gives zeroed quality, one flag per value.
		assertArrayEquals(new int[3], read(run, "A").quality);
	}

	@Test
	void aSelectionWithAndWithoutQualityIsNotChanged() throws Exception
	{
		TimeSeriesContainer plain = flagged("B");
		plain.quality = null;
		PluginHost run = new PluginHost(_dir, flagged("A"), plain);
		run.select("FLOW");
		run.click("Remove Quality Flags");
		assertEquals("Miss-match, some data sets with quality, others without.", answer(null, "OK"));
		assertArrayEquals(new int[] { 3, 5, 9 }, read(run, "A").quality);
	}
}
