/*
 * Clicks the host's "Time Series Data" import and picks a file through FileChooserAnswerer. For
 * the CSV it finds the wizard frame and presses Import. It then checks the summary, the catalog
 * and the values. A text file with no dates must be reported, and nothing is written.
 */
package hec.plugins.dssvue.wizardImport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.Heclib;
import hec.test.FileChooserAnswerer;
import hec.test.Host;
import hec.test.OptionPaneAnswerer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportWizardPluginTest
{
	@TempDir
	Path dir;

	@Test
	void savesEachValueColumnAsATimeSeries() throws Exception
	{
		Host host = new Host(dir.resolve("a.dss").toFile());
		host.click("Import", "Time Series Data");
		FileChooserAnswerer.choose(new File(getClass().getResource("gage.csv").toURI()));
		JFrame wizard = null;
		// Polls up to 100 times, 50 ms apart (about 5 s), for a showing JFrame whose title starts
		// "Import Time Series Data". If none shows up, wizard stays null.
		for (int i = 0; i < 100 && wizard == null; i++, Thread.sleep(50))
		{
			for (java.awt.Window w : java.awt.Window.getWindows())
			{
				if (w.isShowing() && w instanceof JFrame && ((JFrame) w).getTitle().startsWith("Import Time Series Data")) wizard = (JFrame) w;
			}
		}
		JButton importButton = OptionPaneAnswerer.find(wizard, JButton.class, "Import");
		// Queued on the event thread so this thread stays free to answer the dialog the click
		// opens.
		SwingUtilities.invokeLater(importButton::doClick);
		// The summary dialog closes with "Close", not "OK".
		assertTrue(OptionPaneAnswerer.answer(null, "Close").startsWith("2 data sets imported."));
		assertEquals(List.of("//GAGE/FLOW/01MAY2021/1HOUR/IMPORT/", "//GAGE/STAGE/01MAY2021/1HOUR/IMPORT/"), host.catalog());
		// The third row's missing value reads back as UNDEFINED_DOUBLE rounded to float.
		assertArrayEquals(new double[] {410, 415, (float) Heclib.UNDEFINED_DOUBLE, 430}, host.read("//GAGE/FLOW//1HOUR/IMPORT/").values);
		host.close();
	}

	@Test
	void reportsAFileWithNoTimeSeries() throws Exception
	{
		Host host = new Host(dir.resolve("a.dss").toFile());
		// A text file with no dates in it.
		File empty = dir.resolve("notes.txt").toFile();
		Files.writeString(empty.toPath(), "no dates here\n");
		host.click("Import", "Time Series Data");
		FileChooserAnswerer.choose(empty);
		assertTrue(OptionPaneAnswerer.answer(null, "OK").startsWith("No time series found"));
		assertTrue(host.catalog().isEmpty());
		host.close();
	}
}
