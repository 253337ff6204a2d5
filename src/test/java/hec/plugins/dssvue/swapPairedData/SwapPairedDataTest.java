/*
 * Tests the two paired-data menu actions through PluginHost, which writes the given paired records
 * to a temporary DSS file, selects catalog rows by C part and clicks menu entries. Swap writes
 * each selected record with x and y exchanged; a dashed C part has its two halves reversed in the
 * new path. Make Paired Ascending writes sorted copies under an F part with " - MOD" appended. A
 * record with two curves stops the swap before anything is written.
 */
package hec.plugins.dssvue.swapPairedData;

import static hec.test.OptionPaneAnswerer.answer;
import static hec.test.PluginHost.paired;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.io.PairedDataContainer;
import hec.test.PluginHost;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** "Swap Paired X-Y" and "Make Paired Ascending" from the host's menu. */
class SwapPairedDataTest
{
	@TempDir
	Path _dir;

	@AfterEach
	void close() throws Exception
	{
		// Runs after every test so each test's host is shut before the next starts.
		PluginHost.closeAll();
	}

	@Test
	void swapSavesEachRecordWithXAndYSwapped() throws Exception
	{
		PluginHost run = new PluginHost(_dir, paired("/R/A/STAGE-FLOW///OBS/", new double[] { 1, 2 }, new double[] { 10, 20 }),
			paired("/R/B/STAGE-FLOW///OBS/", new double[] { 3, 4 }, new double[] { 30, 40 }));
		run.select("STAGE-FLOW");
		run.click("Swap Paired X-Y");
		assertEquals("2 data sets saved", answer(null, "OK"));
		// The swapped B record is read at its new path, with the C part halves reversed.
		PairedDataContainer pdc = run.read("/R/B/FLOW-STAGE///OBS/", new PairedDataContainer());
		assertArrayEquals(new double[] { 30, 40 }, pdc.xOrdinates);
		assertArrayEquals(new double[] { 3, 4 }, pdc.yOrdinates[0]);
		// X and y parameters and units trade places, both types stay UNT, and switchXyAxis is set.
		assertEquals("FLOW CFS STAGE FT UNT UNT true", String.join(" ", pdc.xparameter, pdc.xunits, pdc.yparameter, pdc.yunits, pdc.xtype, pdc.ytype, "" + pdc.switchXyAxis));
		// The originals stay: two inputs plus two swapped copies give four catalog entries.
		assertEquals(List.of("FLOW-STAGE", "STAGE-FLOW", "FLOW-STAGE", "STAGE-FLOW"), run.catalog());
	}

	@Test
	void aCPartWithoutADashIsKeptAndTheWholeBatchIsSaved() throws Exception
	{
		PluginHost run = new PluginHost(_dir, paired("/R/A/STAGE-FLOW///OBS/", new double[] { 1, 2 }, new double[] { 10, 20 }),
			paired("/R/B/RATING///OBS/", new double[] { 3, 4 }, new double[] { 30, 40 }));
		run.select("STAGE-FLOW", "RATING");
		run.click("Swap Paired X-Y");
		assertEquals("2 data sets saved", answer(null, "OK"));
		assertArrayEquals(new double[] { 10, 20 }, run.read("/R/A/FLOW-STAGE///OBS/", new PairedDataContainer()).xOrdinates);
		// RATING has no dash, so the record is written back under the same path with x and y
		// exchanged, and the batch still counts 2 saved.
		assertArrayEquals(new double[] { 30, 40 }, run.read("/R/B/RATING///OBS/", new PairedDataContainer()).xOrdinates);
	}

	@Test
	void ascendingSortsByXAndKeepsTheLastYOfARepeatedX() throws Exception
	{
		PluginHost run = new PluginHost(_dir, paired("/R/A/STAGE-FLOW///OBS/", new double[] { 3, 1, 3, 2 }, new double[] { 30, 10, 33, 20 }),
			paired("/R/B/STAGE-FLOW///OBS/", new double[] { 2, 1 }, new double[] { 20, 10 }));
		run.select("STAGE-FLOW");
		run.click("Make Paired Ascending");
		assertEquals("2 data sets saved", answer(null, "OK"));
		// Sorted copies get " - MOD" added to the F part.
		PairedDataContainer pdc = run.read("/R/A/STAGE-FLOW///OBS - MOD/", new PairedDataContainer());
		// X 3, 1, 3, 2 with y 30, 10, 33, 20 sorts to x 1, 2, 3; for the repeated x of 3 the later
		// y 33 replaces 30, leaving 3 ordinates.
		assertEquals(3, pdc.numberOrdinates);
		assertArrayEquals(new double[] { 1, 2, 3 }, pdc.xOrdinates);
		assertArrayEquals(new double[] { 10, 20, 33 }, pdc.yOrdinates[0]);
		assertArrayEquals(new double[] { 1, 2 }, run.read("/R/B/STAGE-FLOW///OBS - MOD/", new PairedDataContainer()).xOrdinates);
	}

	@Test
	void aRecordOfTwoCurvesIsRefusedAndNothingSaved() throws Exception
	{
		PluginHost run = new PluginHost(_dir, paired("/R/A/STAGE-FLOW///OBS/", new double[] { 1, 2 }, new double[] { 10, 20 }, new double[] { 11, 21 }));
		run.select("STAGE-FLOW");
		run.click("Swap Paired X-Y");
		assertEquals("Can only swap data sets with ONE curve", answer(null, "OK"));
		assertEquals(List.of("STAGE-FLOW"), run.catalog());
		// The first x is still 1, so the original record is left as it was.
		assertEquals(1, run.read("/R/A/STAGE-FLOW///OBS/", new PairedDataContainer()).xOrdinates[0]);
	}
}
