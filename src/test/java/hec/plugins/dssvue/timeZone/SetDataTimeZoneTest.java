/*
 * Drives the host's time zone menu items through a PluginHost in a temporary directory. Each
 * option-pane prompt is answered with OptionPaneAnswerer.answer, in the order the plug-in shows
 * them. The FLOW record with B part "B" is then read back to check its zone ID, raw offset, times
 * and values. Records A and B are selected together, and the summary message lists the A record
 * first.
 */
package hec.plugins.dssvue.timeZone;

import static hec.test.OptionPaneAnswerer.answer;
import static hec.test.PluginHost.series;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.test.PluginHost;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** "Time Zone" ▸ "Set Data Time Zone" and "Convert Data Time Zone" from the host's menu. */
class SetDataTimeZoneTest
{
	@TempDir
	Path _dir;

	/**
	 * Closes every host after each test, so no window or open file carries over into the next
	 * test.
	 */
	@AfterEach
	void close() throws Exception
	{
		PluginHost.closeAll();
	}

	private TimeSeriesContainer read(PluginHost run, String b) throws Exception
	{
		return run.read(run.path(b, "FLOW"), new TimeSeriesContainer());
	}

	/** Summer times in fixed EST become Pacific daylight time: two hours earlier. */
	@Test
	void zoneIsSetThenTimesAreConvertedAndSaved() throws Exception
	{
		PluginHost run = new PluginHost(_dir, series("/R/A/FLOW//1HOUR/OBS/", "01Jul2020 0100", 60, 1, 2, 3, 4),
			series("/R/B/FLOW//1HOUR/OBS/", "01Jul2020 0100", 60, 5, 6, 7, 8));
		// The first stored time. Setting a zone must leave it unchanged, and converting must shift
		// it.
		int t0 = new HecTime("01Jul2020 0100").value();
		run.select("FLOW");
		run.click("Set Data Time Zone");
		// The lower-case "est" is accepted and reported as EST in the summary.
		answer("est", "OK");
		assertTrue(answer(null, "OK").startsWith("Set the following data sets to EST\n/R/A/FLOW/"));
		TimeSeriesContainer set = read(run, "B");
		// The raw offset is in milliseconds: -5 * 3600000 = -18000000 for EST.
		assertEquals("EST " + -5 * 3600000, set.timeZoneID + " " + set.timeZoneRawOffset);
		assertEquals(t0, set.times[0]);

		run.click("Convert Data Time Zone");
		answer("pst", "OK");
		assertTrue(answer(null, "OK").startsWith("Converted the following data sets to PST"));
		TimeSeriesContainer converted = read(run, "B");
		assertEquals("PST", converted.timeZoneID);
		// Times are in minutes. 01Jul2020 0100 at UTC-5 is 2300 on 30Jun at UTC-7 (Pacific summer
		// time), so the time is t0 - 120.
		assertEquals(t0 - 120, converted.times[0]);
		// After conversion the record holds six values: the four originals, then two
		// -Float.MAX_VALUE entries.
		assertArrayEquals(new double[] { 5, 6, 7, 8, -Float.MAX_VALUE, -Float.MAX_VALUE }, converted.values);
	}

	@Test
	void anUnknownZoneIsAskedAgainAndDataWithoutZoneIsNotConverted() throws Exception
	{
		PluginHost run = new PluginHost(_dir, series("/R/A/FLOW//1HOUR/OBS/", "01Jul2020 0100", 60, 1, 2));
		run.select("FLOW");
		run.click("Convert Data Time Zone");
		answer("xyz", "OK");
		// The unknown "xyz" makes the plug-in ask again. The message answered with "gmt" names the
		// ID in upper case.
		assertTrue(answer("gmt", "OK").startsWith("Time zone ID not recognized: XYZ"));
		assertTrue(answer(null, "OK").startsWith("The selected data sets do not have a time zone associated with them."));
		// A record that had no zone stays without a zone ID.
		assertNull(read(run, "A").timeZoneID);
	}
}
