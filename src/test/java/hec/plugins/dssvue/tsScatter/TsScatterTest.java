/*
 * Selects time series or paired-data records in a PluginHost and clicks "Time Series Scatter
 * Plot". It then checks the paired-data record that gets saved and counts the plot dialogs. Two
 * hourly series are paired only at the times they share. Selecting a single time series gets a
 * refusal message, and no record is saved.
 */
package hec.plugins.dssvue.tsScatter;

import static hec.test.OptionPaneAnswerer.answer;
import static hec.test.PluginHost.paired;
import static hec.test.PluginHost.series;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.gfx2d.G2dDialog;
import hec.io.PairedDataContainer;
import hec.test.OptionPaneAnswerer;
import hec.test.PluginHost;

import java.awt.Window;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Display ▸ "Time Series Scatter Plot" from the host. */
class TsScatterTest
{
	@TempDir
	Path _dir;

	@AfterEach
	void close() throws Exception
	{
		PluginHost.closeAll();
	}

	/** Only the times both series have make pairs, put in order of the first series' values. */
	@Test
	void twoSeriesArePairedByTimeSavedAndPlotted() throws Exception
	{
		// FLOW covers 0100 to 0500 and STAGE covers 0300 to 0700. The shared hours 0300, 0400 and
		// 0500 pair FLOW 50, 20, 40 with STAGE 2, 4, 5.
		PluginHost run = new PluginHost(_dir, series("/R/GAGE/FLOW//1HOUR/OBS/", "01Jan2020 0100", 60, 30, 10, 50, 20, 40),
			series("/R/GAGE/STAGE//1HOUR/OBS/", "01Jan2020 0300", 60, 2, 4, 5, 6, 7));
		run.select("FLOW", "STAGE");
		run.click("Time Series Scatter Plot");
		OptionPaneAnswerer.waitForWindow(G2dDialog.class);
		// The saved record's C part joins both parameters with " - ", and its E part is empty.
		PairedDataContainer pdc = run.read("/R/GAGE/FLOW - STAGE///OBS/", new PairedDataContainer());
		// Sorted by FLOW, the pairs are (20,4), (40,5), (50,2).
		assertArrayEquals(new double[] { 20, 40, 50 }, pdc.xOrdinates);
		assertArrayEquals(new double[] { 4, 5, 2 }, pdc.yOrdinates[0]);
		assertEquals("FLOW STAGE UNT", pdc.xparameter + " " + pdc.yparameter + " " + pdc.xtype);
	}

	@Test
	void pairedDataGetAScatterPlotEachAndOneSeriesIsRefused() throws Exception
	{
		PluginHost run = new PluginHost(_dir, paired("/R/A/STAGE-FLOW///OBS/", new double[] { 1, 2 }, new double[] { 10, 20 }),
			paired("/R/B/STAGE-FLOW///OBS/", new double[] { 3, 4 }, new double[] { 30, 40 }),
			series("/R/GAGE/FLOW//1HOUR/OBS/", "01Jan2020 0100", 60, 1, 2));
		run.select("STAGE-FLOW");
		run.click("Time Series Scatter Plot");
		// Waits for the first dialog, then gives the second 300 ms to show before the windows are
		// counted.
		OptionPaneAnswerer.waitForWindow(G2dDialog.class);
		Thread.sleep(300);
		// One showing G2dDialog for each selected paired-data record, A and B.
		assertEquals(2, Arrays.stream(Window.getWindows()).filter(w -> w instanceof G2dDialog && w.isShowing()).count());
		run.select("FLOW");
		run.click("Time Series Scatter Plot");
		assertEquals("Need two time series data sets at identical times", answer(null, "OK"));
		// No catalog entry contains " - ", so the refused selection saved nothing.
		assertTrue(run.catalog().stream().noneMatch(c -> c.contains(" - ")));
	}
}
