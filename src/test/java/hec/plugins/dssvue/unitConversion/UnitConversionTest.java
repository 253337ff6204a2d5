/*
 * Selects records in a PluginHost, clicks the "UnitConversion" tool bar button and answers its two
 * prompts: a factor, then a new unit name. It reads the records back to check that only the x
 * ordinates were multiplied and renamed, while the y ordinates stay as stored. A selection holding
 * only a time series is refused with a message.
 */
package hec.plugins.dssvue.unitConversion;

import static hec.test.OptionPaneAnswerer.answer;
import static hec.test.PluginHost.paired;
import static hec.test.PluginHost.series;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.io.PairedDataContainer;
import hec.test.PluginHost;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The tool bar's "UnitConversion" button. */
class UnitConversionTest
{
	@TempDir
	Path _dir;

	@AfterEach
	void close() throws Exception
	{
		PluginHost.closeAll();
	}

	@Test
	void xOrdinatesAreMultipliedAndTheirUnitsRenamed() throws Exception
	{
		PluginHost run = new PluginHost(_dir, paired("/R/A/STAGE-FLOW///OBS/", new double[] { 10, 20 }, new double[] { 1, 2 }),
			paired("/R/B/STAGE-FLOW///OBS/", new double[] { 100 }, new double[] { 5 }));
		run.select("STAGE-FLOW");
		run.click("UnitConversion");
		// The factor 0.3048 turns 10 into 3.048, 20 into 6.096 and 100 into 30.48.
		answer("0.3048", "OK");
		// The new name for the x units.
		answer("M", "OK");
		// Both selected records are reported in one summary dialog.
		assertEquals("2 data sets saved", answer(null, "OK"));
		PairedDataContainer a = run.read("/R/A/STAGE-FLOW///OBS/", new PairedDataContainer());
		assertArrayEquals(new double[] { 3.048, 6.096 }, a.xOrdinates, 1e-6);
		assertArrayEquals(new double[] { 1, 2 }, a.yOrdinates[0]);
		assertEquals("M", a.xunits);
		assertArrayEquals(new double[] { 30.48 }, run.read("/R/B/STAGE-FLOW///OBS/", new PairedDataContainer()).xOrdinates, 1e-5);
	}

	@Test
	void aTimeSeriesIsRefused() throws Exception
	{
		PluginHost run = new PluginHost(_dir, series("/R/GAGE/FLOW//1HOUR/OBS/", "01Jan2020 0100", 60, 1, 2));
		run.select("FLOW");
		run.click("UnitConversion");
		// With no paired data among the selection, the message comes before any prompt.
		assertEquals("No paired data read", answer(null, "OK"));
	}
}
