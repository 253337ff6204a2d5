/*
 * Runs the "NCDC..." import through hec.test.Host. Each chooser answer carries the import mode to
 * pick along with the sample files from the test resources. The tests check the summary counts and
 * read back single records, whose F part is the upper-cased file name. A file in no NCDC format
 * stores nothing. The last test runs NcdcImport3.main on its own thread while System.out is
 * captured, then looks for the line it prints for the chosen file.
 */
package hec.plugins.dssvue.ncdc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.io.TimeSeriesContainer;
import hec.test.FileChooserAnswerer;
import hec.test.Host;
import hec.test.OptionPaneAnswerer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NcdcImportPluginTest
{
	@TempDir
	Path dir;

	static File sample(String name) throws Exception
	{
		return new File(NcdcImportPluginTest.class.getResource(name).toURI());
	}

	@Test
	void importsHourlyMonthlyAndCsvFilesAtRegularIntervals() throws Exception
	{
		Host host = new Host(dir.resolve("a.dss").toFile());
		host.click("Import", "NCDC...");
		// The first argument selects the import mode by its label, trailing spaces included; three
		// files are imported together.
		FileChooserAnswerer.choose("Regular interval (normal)  ", sample("hourly_3240.txt"), sample("monthly_3220.txt"), sample("daily.csv"));
		String message = OptionPaneAnswerer.answer(null, "OK");
		// 71 values in 9 data sets across the three files.
		assertEquals("Imported 71 values in 9 data sets.", message);
		TimeSeriesContainer hourly = host.read("//FARGO/PRECIP-INC//1HOUR/HOURLY_3240.TXT/");
		assertEquals(26, hourly.numberValues);
		assertEquals(0.12, hourly.values[0], 1e-6);
		assertEquals(0.0, hourly.values[1]);
		assertEquals(0.3, hourly.values[2], 1e-6);
		// The hourly file also yields a 1DAY series under the same F part.
		assertArrayEquals(new double[] {0.47, 0.28}, host.read("//FARGO/PRECIP-INC//1DAY/HOURLY_3240.TXT/").values, 1e-6);
		TimeSeriesContainer precip = host.read("//FARGO/PRECIP//1MONTH/MONTHLY_3220.TXT/");
		assertEquals(1.12, precip.values[2], 1e-6);
		assertEquals("INCHES", precip.units);
		assertEquals(73.5, host.read("//FARGO/MNTM//1MONTH/MONTHLY_3220.TXT/").values[6], 1e-6);
		// The B part of the CSV series is the station identifier taken from the file.
		assertArrayEquals(new double[] {0.05, 0, 0.001, 0.21}, host.read("//GHCND:USW00014914/PRECIP-INC//1DAY/DAILY.CSV/").values, 1e-6);
		host.close();
	}

	@Test
	void irregularModeKeepsOnlyTheReadings() throws Exception
	{
		Host host = new Host(dir.resolve("a.dss").toFile());
		host.click("Import", "NCDC...");
		FileChooserAnswerer.choose("Irregular interval with no implicit zero values", sample("hourly_3240.txt"));
		// 6 values in IR-MONTH plus 2 in IR-YEAR account for 8 of the 12; the other two data sets
		// hold the remaining 4.
		assertEquals("Imported 12 values in 4 data sets.", OptionPaneAnswerer.answer(null, "OK"));
		assertEquals(6, host.read("//FARGO/PRECIP-INC//IR-MONTH/HOURLY_3240.TXT/").numberValues);
		assertEquals(2, host.read("//FARGO/PRECIP-INC//IR-YEAR/HOURLY_3240.TXT/").numberValues);
		host.close();
	}

	@Test
	void reportsAFileOfNoNcdcFormat() throws Exception
	{
		Host host = new Host(dir.resolve("a.dss").toFile());
		File other = dir.resolve("notes.txt").toFile();
		Files.writeString(other.toPath(), "Field notes\nno data\n");
		host.click("Import", "NCDC...");
		FileChooserAnswerer.choose(other);
		assertEquals("No values to store", OptionPaneAnswerer.answer(null, "OK"));
		assertTrue(host.catalog().isEmpty());
		host.close();
	}

	@Test
	void mainChoosesAndParsesOnItsOwn() throws Exception
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		java.io.PrintStream old = System.out;
		// Output goes to a buffer, and the finally block restores the console even if choose or
		// join throws.
		System.setOut(new java.io.PrintStream(out, true));
		try
		{
			// main opens its own chooser and waits, so it runs off this thread while the chooser
			// is answered here.
			Thread main = new Thread(() -> NcdcImport3.main(new String[0]));
			main.start();
			FileChooserAnswerer.choose(sample("daily.csv"));
			// The 10-second limit keeps a stalled main from hanging the test; the output check
			// then fails instead.
			main.join(10000);
		}
		finally
		{
			System.setOut(old);
		}
		assertTrue(out.toString().contains("Processing file " + sample("daily.csv").getAbsolutePath()), out.toString());
	}
}
