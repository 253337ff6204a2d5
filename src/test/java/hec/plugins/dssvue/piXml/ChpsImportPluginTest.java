/*
 * Tests CHPS time series import and export through a Host built on a temporary DSS file. The menu
 * click opens a file chooser that FileChooserAnswerer answers, and the text of the resulting
 * message dialog is read back. A sample XML resource holding regular, irregular and ensemble
 * series is imported and checked by catalog and record contents. It is then exported to XML and
 * imported into a second file for comparison. Further tests cover an export that cannot write and
 * a host with no DSS file.
 */
package hec.plugins.dssvue.piXml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.io.TimeSeriesContainer;
import hec.test.FileChooserAnswerer;
import hec.test.Host;
import hec.test.OptionPaneAnswerer;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChpsImportPluginTest
{
	@TempDir
	Path dir;

	/**
	 * Clicks the import entry, picks the file in the chooser, presses OK on the result dialog and
	 * returns that dialog's text so callers can check the imported count.
	 */
	static String importFile(Host host, File file) throws Exception
	{
		host.click("Import", "CHPS Timeseries Data File");
		FileChooserAnswerer.choose(file);
		return OptionPaneAnswerer.answer(null, "OK");
	}

	@Test
	void importsRegularIrregularAndEnsembleSeries() throws Exception
	{
		Host host = new Host(dir.resolve("a.dss").toFile());
		String message = importFile(host, new File(getClass().getResource("sample.xml").toURI()));
		assertTrue(message.startsWith("4 data sets imported:"), message);
		// Each ensemble member becomes its own record, told apart by its F part (C:000001|GEFS,
		// C:000002|GEFS). Catalog paths carry a D part date, while the reads below leave the D
		// part empty.
		assertEquals(List.of("/BELPRE/BELPRE GAGE/PRECIP/01APR2021/IR-YEAR//",
				"/OHIO/MARIETTA/FLOW-FCST/01APR2021/1DAY/C:000001|GEFS/",
				"/OHIO/MARIETTA/FLOW-FCST/01APR2021/1DAY/C:000002|GEFS/",
				"/OHIO/MARIETTA/FLOW/01APR2021/1HOUR//"), host.catalog());
		TimeSeriesContainer flow = host.read("/OHIO/MARIETTA/FLOW//1HOUR//");
		assertArrayEquals(new double[] {1500, 1520, 1540}, flow.values);
		assertEquals("INST-VAL", flow.type);
		assertEquals("PER-CUM", host.read("/BELPRE/BELPRE GAGE/PRECIP//IR-YEAR//").type);
		TimeSeriesContainer member = host.read("/OHIO/MARIETTA/FLOW-FCST//1DAY/C:000002|GEFS/");
		assertEquals("PER-AVER", member.type);
		// Ensemble members are daily, so their first two times are 1440 minutes apart.
		assertEquals(1440, member.times[1] - member.times[0]);
		host.close();
	}

	@Test
	void exportedFileImportsToTheSameRecords() throws Exception
	{
		Host host = new Host(dir.resolve("a.dss").toFile());
		importFile(host, new File(getClass().getResource("sample.xml").toURI()));
		host.selectAll();
		File out = dir.resolve("out.xml").toFile();
		host.click("Export", "Export to CHPS Data File");
		FileChooserAnswerer.choose(out);
		// An empty invokeAndWait returns only after events already queued on the Swing event
		// thread have run, so the export started from the chooser is handled before the file is
		// read back.
		SwingUtilities.invokeAndWait(() -> {});
		Host copy = new Host(dir.resolve("b.dss").toFile());
		assertTrue(importFile(copy, out).startsWith("4 data sets imported:"));
		assertEquals(host.catalog(), copy.catalog());
		for (String path : host.catalog())
		{
			TimeSeriesContainer a = host.read(path), b = copy.read(path);
			assertArrayEquals(a.times, b.times, path);
			assertArrayEquals(a.values, b.values, path);
			// Units and type are joined so one assertion covers both.
			assertEquals(a.units + a.type, b.units + b.type);
		}
		host.close();
		copy.close();
	}

	@Test
	void aFailedExportIsReportedToTheUser() throws Exception
	{
		Host host = new Host(dir.resolve("a.dss").toFile());
		importFile(host, new File(getClass().getResource("sample.xml").toURI()));
		host.selectAll();
		File out = dir.resolve("out.xml").toFile();
		// A directory made at the output path makes the export's write fail, which must come back
		// to the user as a message.
		out.mkdir();
		host.click("Export", "Export to CHPS Data File");
		FileChooserAnswerer.choose(out);
		String message = OptionPaneAnswerer.answer(null, "OK");
		assertTrue(message.startsWith("No data exported:\nUnable to write file " + out.getAbsolutePath()), message);
		host.close();
	}

	@Test
	void refusesWithoutDssFile() throws Exception
	{
		// A Host with no DSS file, so the import is refused with a prompt.
		Host none = new Host(null);
		none.click("Import", "CHPS Timeseries Data File");
		assertEquals("Please select a DSS File", OptionPaneAnswerer.answer(null, "OK"));
		none.close();
	}
}
