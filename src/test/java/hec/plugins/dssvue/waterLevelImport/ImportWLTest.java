/*
 * Tests the water level text import through a Host, where the menu opens a chooser that takes
 * several files at once. Readings are saved as an hourly STAGE series in meters, and the station
 * code at the start of each line becomes the record's B part. Readings of one station from several
 * files go into one record. A host with no DSS file is refused.
 */
package hec.plugins.dssvue.waterLevelImport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.test.FileChooserAnswerer;
import hec.test.Host;
import hec.test.OptionPaneAnswerer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportWLTest
{
	@TempDir
	Path dir;

	@Test
	void savesTheHourlyStagesOfEveryChosenFile() throws Exception
	{
		Host host = new Host(dir.resolve("a.dss").toFile());
		host.click("Import", "Water Level .txt files");
		FileChooserAnswerer.choose(new File(getClass().getResource("wl_0315a.txt").toURI()),
				new File(getClass().getResource("wl_0315b.txt").toURI()));
		// Flushes events queued on the Swing event thread, so the import has run before the record
		// is read.
		SwingUtilities.invokeAndWait(() -> {});
		TimeSeriesContainer stage = host.read("//WL01/STAGE//1HOUR//");
		assertArrayEquals(new double[] {2.1, 2.11, 2.12, 2.13, 2.14, 2.15, 2.16}, stage.values, 1e-6);
		assertEquals(new HecTime("15MAR2021", "0000").value(), stage.times[0]);
		// 360 minutes is six hours, from the first to the seventh hourly value.
		assertEquals(360, stage.times[6] - stage.times[0]);
		assertEquals("METERS", stage.units);
		host.close();
	}

	@Test
	void eachStationIsSavedUnderItsOwnLocation() throws Exception
	{
		File wl02 = dir.resolve("wl02.txt").toFile();
		// Each line holds station, year, month/day, time and stage.
		Files.writeString(wl02.toPath(), "WL02    2021 03/15 00:00   5.100\nWL02    2021 03/15 01:00   5.200\n");
		Host host = new Host(dir.resolve("a.dss").toFile());
		host.click("Import", "Water Level .txt files");
		FileChooserAnswerer.choose(new File(getClass().getResource("wl_0315a.txt").toURI()), wl02);
		SwingUtilities.invokeAndWait(() -> {});
		// File a alone gives WL01 four values, so in the first test the second file added the
		// other three.
		assertArrayEquals(new double[] {2.1, 2.11, 2.12, 2.13}, host.read("//WL01/STAGE//1HOUR//").values, 1e-6);
		assertArrayEquals(new double[] {5.1, 5.2}, host.read("//WL02/STAGE//1HOUR//").values, 1e-6);
		host.close();
	}

	@Test
	void refusesWithoutDssFile() throws Exception
	{
		Host none = new Host(null);
		none.click("Import", "Water Level .txt files");
		assertEquals("Please select a DSS File", OptionPaneAnswerer.answer(null, "OK"));
		none.close();
	}
}
