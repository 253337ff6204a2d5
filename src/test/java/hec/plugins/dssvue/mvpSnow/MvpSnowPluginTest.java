/*
 * Drives the "MVP Snow Data" entry under the host's Import menu, which first asks whether to
 * import or export. Import reads a survey CSV and a time, then stores station records that carry
 * coordinates and values. Export needs a time window in the host window's text field; it reads a
 * survey as a template and writes a new CSV that holds the readings found in that window. The
 * remaining tests cover a survey with no content column and an export tried with no window set.
 */
package hec.plugins.dssvue.mvpSnow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.test.FileChooserAnswerer;
import hec.test.Host;
import hec.test.OptionPaneAnswerer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MvpSnowPluginTest
{
	@TempDir
	Path dir;

	File survey() throws Exception
	{
		return new File(getClass().getResource("survey.csv").toURI());
	}

	@Test
	void importsTheSurveyAndExportsTheLatestReadingsIntoANewCsv() throws Exception
	{
		Host host = new Host(dir.resolve("a.dss").toFile());
		host.click("Import", "MVP Snow Data");
		OptionPaneAnswerer.answer(null, "Import");
		FileChooserAnswerer.choose(survey());
		OptionPaneAnswerer.answer("15MAR2021 0800", "OK");
		assertEquals("6 data sets saved", OptionPaneAnswerer.answer(null, "OK"));
		// The latitude is stored in decimal degrees: N46 52 30 gives 46 + 52/60 + 30/3600 =
		// 46.875.
		assertEquals(46.875, host.read("//FGON8/SNOW DEPTH//IR-CENTURY/OBS/").yOrdinate, 1e-9);
		// The longitude is stored as a negative number for west: W096 47 24 gives -(96 + 47/60 +
		// 24/3600) = -96.79.
		assertEquals(-96.79, host.read("//FGON8/WATER CONTENT//IR-CENTURY/OBS/").xOrdinate, 1e-9);
		assertEquals(-9999, host.read("//PMBN8/SNOW DEPTH//IR-CENTURY/OBS/").values[0]);

		// The time window is typed into the first JTextField found in the host's content pane.
		SwingUtilities.invokeAndWait(() -> OptionPaneAnswerer.find(host.window.getContentPane(), JTextField.class, null)
				.setText("01MAR2021 0000, 31MAR2021 2400"));
		File out = dir.resolve("updated.csv").toFile();
		host.click("Import", "MVP Snow Data");
		OptionPaneAnswerer.answer(null, "Export");
		OptionPaneAnswerer.answer(null, "OK");
		// The first chooser takes the survey as a template; the second takes the CSV to write.
		FileChooserAnswerer.choose(survey());
		FileChooserAnswerer.choose(out);
		assertEquals("4 data values read and written to " + out.getAbsolutePath(), OptionPaneAnswerer.answer(null, "OK"));
		List<String> lines = Files.readAllLines(out.toPath());
		assertEquals("Fargo,FGON8,N46 52 30,W096 47 24,14.5,3.2", lines.get(2));
		// No reading is written for Pembina, so its last two fields stay empty.
		assertEquals("Pembina,PMBN8,N48 58 00,W097 14 30,,", lines.get(4));
		host.close();
	}

	@Test
	void importsASurveyWithoutAContentColumn() throws Exception
	{
		File survey = dir.resolve("depths.csv").toFile();
		// A header with a depth column only, so the import stores two data sets instead of six.
		Files.writeString(survey.toPath(), "Station Name,NWSLI,Latitude,Longitude,Depth (in)\nFargo,FGON8,N46 52 30,W096 47 24,14.5\n");
		Host host = new Host(dir.resolve("a.dss").toFile());
		host.click("Import", "MVP Snow Data");
		OptionPaneAnswerer.answer(null, "Import");
		FileChooserAnswerer.choose(survey);
		OptionPaneAnswerer.answer("15MAR2021 0800", "OK");
		assertEquals("2 data sets saved", OptionPaneAnswerer.answer(null, "OK"));
		assertEquals(14.5, host.read("//FGON8/SNOW DEPTH//IR-CENTURY/OBS/").values[0], 1e-9);
		host.close();
	}

	@Test
	void exportAsksForTheTimeWindowFirst() throws Exception
	{
		Host host = new Host(dir.resolve("a.dss").toFile());
		host.click("Import", "MVP Snow Data");
		OptionPaneAnswerer.answer(null, "Export");
		OptionPaneAnswerer.answer(null, "OK");
		// No time window was typed, so export stops at this message.
		assertEquals("No time window set - go back and set it!", OptionPaneAnswerer.answer(null, "OK"));
		host.close();
	}
}
