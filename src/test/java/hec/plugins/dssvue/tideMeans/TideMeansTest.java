/*
 * Tests the Tide Means function on synthetic tide series written through PluginHost, and the
 * mid-tide split on its own. After the first dialog, each selected record gives a saved count, a
 * plot window and a results text, which the tests answer in that order. Six derived records are
 * saved per input: maxima and minima, and the highs and lows split into high-high, mid-high,
 * mid-low and low-low. A missing value stops the run before anything is saved.
 */
package hec.plugins.dssvue.tideMeans;

import static hec.test.OptionPaneAnswerer.answer;
import static hec.test.PluginHost.series;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.TimeSeriesDataSet;
import hec.io.TimeSeriesContainer;
import hec.test.OptionPaneAnswerer;
import hec.test.PluginHost;

import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** "Other Functions" ▸ "Tide Means" from the host's menu, and the high/low split it rests on. */
class TideMeansTest
{
	@TempDir
	Path _dir;

	@AfterEach
	void close() throws Exception
	{
		PluginHost.closeAll();
	}

	/** Three days of a tide at 15 minutes: two highs and two lows a day, one high higher than the other. */
	static TimeSeriesContainer tide(String b)
	{
		// 288 values is three days of 96 quarter-hours each.
		double[] v = new double[288];
		for (int i = 0; i < v.length; i++)
		{
			// Index over 4 gives the time in hours.
			double h = i / 4.;
			// A 12.42-hour cosine gives two highs and two lows a day; a 0.3 cosine at twice that
			// period makes alternate highs differ. Rounding to three decimals keeps expected
			// values exact.
			v[i] = Math.round((3 + Math.cos(2 * Math.PI * h / 12.42) + 0.3 * Math.cos(2 * Math.PI * h / 24.84 - 1)) * 1000) / 1000.;
		}
		return series("/BAY/" + b + "/ELEV//15MIN/OBS/", "01Jan2020 0015", 15, v);
	}

	@Test
	void meansAndHighsAndLowsAreSavedPlottedAndListed() throws Exception
	{
		PluginHost run = new PluginHost(_dir, tide("PIER"), tide("DOCK"));
		run.select("ELEV");
		run.click("Tide Means");
		// The first dialog comes once, before the per-record messages.
		answer(null, "OK");
		for (int record = 0; record < 2; record++)
		{
			assertTrue(answer(null, "OK").startsWith("6 tidal mean data sets saved."));
			OptionPaneAnswerer.waitForWindow(G2dDialog.class);
			String results = answer(null, "OK");
			/**
			 * The mean of all 288 values is 2.97; the mean high is taken over 5 highs.
			 */
			assertTrue(results.startsWith("Mean Tide from 288 values: 2.97\n\nMean High Tide from 5 values: 3.97\n"), results);
		}
		TimeSeriesContainer highs = run.read(run.path("DOCK", "ELEV - MAX"), new TimeSeriesContainer());
		// The highs alternate near 3.845 and 4.169 because of the slower cosine term.
		assertArrayEquals(new double[] { 3.845, 4.169, 3.846, 4.169, 3.845 }, highs.values, 1e-4);
		assertEquals(6, run.read(run.path("DOCK", "ELEV - MIN"), new TimeSeriesContainer()).numberValues);
		// Peaks 1 and 3 (4.169) are higher than the peak before, so they are high-highs. Peak 2 is
		// lower than peak 1, and peak 0 has no peak before it, so both are mid-highs. The last
		// peak, 4, is in neither.
		assertArrayEquals(new int[] { highs.times[1], highs.times[3] }, run.read(run.path("PIER", "ELEV - MAX - HIGH HIGH"), new TimeSeriesContainer()).times);
		assertArrayEquals(new int[] { highs.times[0], highs.times[2] }, run.read(run.path("PIER", "ELEV - MAX - MID HIGH"), new TimeSeriesContainer()).times);
		assertEquals(List.of("ELEV - LOW LOW", "ELEV - MAX - HIGH HIGH", "ELEV - MAX - MID HIGH", "ELEV - MAX", "ELEV - MID LOW", "ELEV - MIN", "ELEV"),
			run.catalog().subList(0, 7));
	}

	@Test
	void eachPlottedSeriesIsLabeledByWhatItHolds() throws Exception
	{
		PluginHost run = new PluginHost(_dir, tide("PIER"));
		run.select("ELEV");
		run.click("Tide Means");
		answer(null, "OK");
		answer(null, "OK");
		G2dDialog plot = OptionPaneAnswerer.waitForWindow(G2dDialog.class);
		answer(null, "OK");
		StringBuilder labels = new StringBuilder();
		SwingUtilities.invokeAndWait(() -> {
			for (Object curve : plot.getPlotpanel().getPlotObjects())
			{
				TimeSeriesContainer tsc = ((TimeSeriesDataSet) curve).getData();
				// Splitting the full path on "/" puts the C part at index 3, since the path starts
				// with a slash.
				labels.append(tsc.fullName.split("/")[3]).append('=').append(tsc.parameter).append(';');
			}
		});
		assertEquals("ELEV=ELEV;ELEV - MAX=Maximum;ELEV - MAX - HIGH HIGH=High - High;ELEV - MAX - MID HIGH=High - Mid;"
			+ "ELEV - MIN=Minimum;ELEV - MID LOW=Low - Mid;ELEV - LOW LOW=Low - Low;", labels.toString());
	}

	@Test
	void aMissingValueStopsTheRunAndNothingIsSaved() throws Exception
	{
		TimeSeriesContainer tide = tide("PIER");
		// -Float.MAX_VALUE marks one value as missing.
		tide.values[100] = -Float.MAX_VALUE;
		PluginHost run = new PluginHost(_dir, tide);
		run.select("ELEV");
		run.click("Tide Means");
		answer(null, "OK");
		String m = answer(null, "OK");
		assertTrue(m.startsWith("Cannot process data set with missing data."), m);
		// Only the input record is in the catalog, so nothing was saved.
		assertEquals(List.of("ELEV"), run.catalog());
	}

	/** A peak higher than the one before is a high high, else a mid high; the last is left out. */
	@Test
	void midTideSplitsPeaksByTheRiseFromTheOneBefore()
	{
		// Peaks 745 minutes apart: 4.3 beats 3.7 and 4.2 beats 3.6, so both are high-highs. 3.6
		// and 3.8 are lower than the peak before, and 3.7 has no peak before, so those three are
		// mid-highs. The last peak, 4.4, is left out.
		TimeSeriesContainer peaks = series("/BAY/PIER/ELEV//IR-YEAR/OBS/", "01Jan2020 0100", 745, 3.7, 4.3, 3.6, 4.2, 3.8, 4.4);
		TimeSeriesContainer[] split = new TideMeans().getMidTide(peaks, "High High", "Mid High");
		assertArrayEquals(new double[] { 4.3, 4.2 }, split[0].values);
		assertArrayEquals(new double[] { 3.7, 3.6, 3.8 }, split[1].values);
		// The split label is upper-cased and added to the C part of the path.
		assertEquals("/BAY/PIER/ELEV - HIGH HIGH//IR-YEAR/OBS/", split[0].fullName);
	}
}
