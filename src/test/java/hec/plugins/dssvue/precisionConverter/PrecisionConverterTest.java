/*
 * Exercises the precision converter dialog from the host's tool bar. Records are selected, the
 * dialog is opened with the Precision button, its controls are pressed by label, and the summary
 * message is read back. The first test converts two selected records to double, then converts
 * every record back to single. The second test shows that a record already in the target precision
 * is reported as unmatched while the dialog stays open.
 */
package hec.plugins.dssvue.precisionConverter;

import static hec.test.OptionPaneAnswerer.answer;
import static hec.test.PluginHost.paired;
import static hec.test.PluginHost.series;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.io.TimeSeriesContainer;
import hec.test.PluginHost;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The tool bar's "Precision" button and its dialog. */
class PrecisionConverterTest
{
	@TempDir
	Path _dir;

	@AfterEach
	void close() throws Exception
	{
		PluginHost.closeAll();
	}

	private static final String TITLE = "Single - Double Precision Converter";

	@Test
	void selectedRecordsAreRewrittenDoubleThenAllSingle() throws Exception
	{
		PluginHost run = new PluginHost(_dir, series("/R/GAGE/FLOW//1HOUR/OBS/", "01Jan2020 0100", 60, 1.5, 2.5),
			paired("/R/A/STAGE-FLOW///OBS/", new double[] { 1, 2 }, new double[] { 10, 20 }),
			series("/R/GAGE/STAGE//1HOUR/OBS/", "01Jan2020 0100", 60, 3));
		run.select("FLOW", "STAGE-FLOW");
		run.click("Precision");
		PluginHost.press(TITLE, "To Double Precision", "OK");
		assertEquals("2 records converted.\nSqueeze completed.", answer(null, "OK"));
		// The selected series and the selected paired record change type code; the unselected
		// STAGE series keeps its own.
		assertEquals(105, run.recordType(run.path("GAGE", "FLOW")));
		assertEquals(205, run.recordType("/R/A/STAGE-FLOW///OBS/"));
		assertEquals(100, run.recordType(run.path("GAGE", "STAGE")));
		// 1.5 and 2.5 are exact in single precision, so the values read back unchanged.
		assertArrayEquals(new double[] { 1.5, 2.5 }, run.read(run.path("GAGE", "FLOW"), new TimeSeriesContainer()).values);

		run.click("Precision");
		PluginHost.press(TITLE, "All Pathnames in File", "Squeeze file on completion", "OK");
		// Only the two double records are counted, and the single STAGE record is skipped.
		// Pressing the squeeze box turns off the squeeze that the first run reported, so no
		// squeeze line follows.
		assertEquals("2 records converted.", answer(null, "OK"));
		assertEquals(100, run.recordType(run.path("GAGE", "FLOW")));
		assertEquals(200, run.recordType("/R/A/STAGE-FLOW///OBS/"));
	}

	@Test
	void recordsAlreadyInThePrecisionAreLeftAlone() throws Exception
	{
		PluginHost run = new PluginHost(_dir, series("/R/GAGE/FLOW//1HOUR/OBS/", "01Jan2020 0100", 60, 1.5));
		run.select("FLOW");
		run.click("Precision");
		PluginHost.press(TITLE, "OK");
		assertEquals("No records match data type to convert from.", answer(null, "OK"));
		// The dialog is still open after the message and must be cancelled.
		PluginHost.press(TITLE, "Cancel");
		assertEquals(100, run.recordType(run.path("GAGE", "FLOW")));
	}
}
