package hec.plugins.dssvue.waterLevelImport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.test.FileChooserAnswerer;
import hec.test.Host;
import hec.test.OptionPaneAnswerer;

import java.io.File;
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
		// This waits until events queued ahead of it on the event thread have run, before the
		// record is read.
		SwingUtilities.invokeAndWait(() -> {});
		TimeSeriesContainer stage = host.read("///STAGE//1HOUR//");
		// Both chosen files feed the same record: seven hourly stages.
		assertArrayEquals(new double[] {2.1, 2.11, 2.12, 2.13, 2.14, 2.15, 2.16}, stage.values, 1e-6);
		assertEquals(new HecTime("15MAR2021", "0000").value(), stage.times[0]);
		// Six hourly steps make 360 minutes.
		assertEquals(360, stage.times[6] - stage.times[0]);
		assertEquals("METERS", stage.units);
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
