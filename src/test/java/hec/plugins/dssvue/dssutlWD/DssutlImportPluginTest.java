/*
 * Exercises the Dssutl Write Data File import and export entries through hec.test.Host. importFile
 * clicks the import entry, answers the file chooser with the given file and returns the text of
 * the message that follows. One test imports a sample resource and checks values, quality, units,
 * type and a paired-data rating. Another exports every record and re-imports the result into a
 * second file, then compares the two files record by record. The last test checks the refusals: no
 * DSS file open, a file in another format, and an export with nothing to write.
 */
package hec.plugins.dssvue.dssutlWD;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.test.FileChooserAnswerer;
import hec.test.Host;
import hec.test.OptionPaneAnswerer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DssutlImportPluginTest
{
	@TempDir
	Path dir;

	/**
	 * Resolved beside this class on the classpath; a missing resource makes getResource return
	 * null and the call fail.
	 */
	static File sample(String name) throws Exception
	{
		return new File(DssutlImportPluginTest.class.getResource(name).toURI());
	}

	static String importFile(Host host, File file) throws Exception
	{
		// The chooser must be answered before the closing message can be read.
		host.click("Import", "Dssutl Write Data File");
		FileChooserAnswerer.choose(file);
		return OptionPaneAnswerer.answer(null, "OK");
	}

	@Test
	void importsTimeSeriesWithQualityAndPairedData() throws Exception
	{
		Host host = new Host(dir.resolve("a.dss").toFile());
		String message = importFile(host, sample("sample.txt"));
		// The message is also passed as the failure text, so a wrong count shows what was
		// imported.
		assertTrue(message.startsWith("4 data sets imported:"), message);
		TimeSeriesContainer flow = host.read("/RED RIVER/HALSTAD/FLOW//1HOUR/OBS/");
		assertArrayEquals(new double[] {120.5, 122, -901, 125.5}, flow.values);
		assertArrayEquals(new int[] {3, 3, 5, 3}, flow.quality);
		assertEquals("CFS", flow.units);
		TimeSeriesContainer stage = host.read("/RED RIVER/HALSTAD/STAGE//6HOUR/OBS/");
		// Consecutive times of the 6HOUR series differ by 360, so times are counted in minutes.
		assertEquals(360, stage.times[1] - stage.times[0]);
		assertEquals(11.0, stage.values[3]);
		TimeSeriesContainer precip = host.read("/RED RIVER/HALSTAD/PRECIP//IR-MONTH/GAGE/");
		assertEquals(3, precip.numberValues);
		assertEquals("PER-CUM", precip.type);
		PairedDataContainer rating = new PairedDataContainer();
		// Paired data is read through the window's data manager, with 0 expected on success.
		assertEquals(0, host.window.getDataManager().readRecord("/RED RIVER/HALSTAD/FLOW-STAGE///RATING/", rating));
		assertArrayEquals(new double[] {110, 950, 2600}, rating.yOrdinates[1]);
		assertArrayEquals(new String[] {"2019", "2021"}, rating.labels);
		assertEquals(2, rating.xprecision);
		host.close();
	}

	@Test
	void exportedFileImportsToTheSameRecords() throws Exception
	{
		Host host = new Host(dir.resolve("a.dss").toFile());
		importFile(host, sample("sample.txt"));
		// Everything must be selected first, or the export has nothing to write.
		host.selectAll();
		File out = dir.resolve("out.txt").toFile();
		host.click("Export", "Dssutl Write Data File");
		FileChooserAnswerer.choose(out);
		assertTrue(OptionPaneAnswerer.answer(null, "OK").startsWith("4 data sets written"));
		Host copy = new Host(dir.resolve("b.dss").toFile());
		assertTrue(importFile(copy, out).startsWith("4 data sets imported:"));
		assertEquals(host.catalog(), copy.catalog());
		for (String path : host.catalog())
		{
			TimeSeriesContainer a = host.read(path), b = copy.read(path);
			// Paths that host.read returns null for are skipped, so only time series are compared
			// value by value.
			if (a == null) continue;
			assertArrayEquals(a.times, b.times, path);
			assertArrayEquals(a.values, b.values, path);
			assertArrayEquals(a.quality, b.quality, path);
			// Concatenating the strings checks units and type in a single assertion.
			assertEquals(a.units + a.type, b.units + b.type);
		}
		host.close();
		copy.close();
	}

	@Test
	void refusesWithoutDssFileOrSelectionAndReportsAFileOfAnotherFormat() throws Exception
	{
		// A Host with no file has no DSS file open, which is the state the first refusal needs.
		Host none = new Host(null);
		none.click("Import", "Dssutl Write Data File");
		assertEquals("Please select a DSS File", OptionPaneAnswerer.answer(null, "OK"));
		none.close();
		Host host = new Host(dir.resolve("a.dss").toFile());
		File other = dir.resolve("other.txt").toFile();
		// A dated CSV line that the dssutl reader does not recognise.
		Files.writeString(other.toPath(), "Date,Flow\n2021-03-01,12\n");
		String message = importFile(host, other);
		assertTrue(message.startsWith("No data imported:") && message.contains("not recognized"), message);
		assertTrue(host.catalog().isEmpty());
		// Nothing was imported, so the export reports that there are no data sets.
		host.click("Export", "Dssutl Write Data File");
		assertEquals("No data sets to export", OptionPaneAnswerer.answer(null, "OK"));
		host.close();
	}
}
