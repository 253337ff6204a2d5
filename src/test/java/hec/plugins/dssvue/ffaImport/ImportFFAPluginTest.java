/*
 * Imports an FFA peaks file from the test resources through the host's Import menu. The import
 * opens a TimeSeriesDataEntry window instead of storing directly, so the test presses Save there
 * and then reads the record back. A second test checks the refusal when no DSS file is open.
 */
package hec.plugins.dssvue.ffaImport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.dssgui.TimeSeriesDataEntry;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.test.FileChooserAnswerer;
import hec.test.Host;
import hec.test.OptionPaneAnswerer;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportFFAPluginTest
{
	@TempDir
	Path dir;

	@Test
	void readsPeakRecordsIntoTheDataEntryWindowWhichSavesThem() throws Exception
	{
		Host host = new Host(dir.resolve("a.dss").toFile());
		host.click("Import", "FFA file");
		FileChooserAnswerer.choose(new File(getClass().getResource("peaks.ffa").toURI()));
		TimeSeriesDataEntry entry = OptionPaneAnswerer.waitForWindow(TimeSeriesDataEntry.class);
		// The record is written only when Save is pressed; it is pressed on the event thread.
		SwingUtilities.invokeAndWait(() -> OptionPaneAnswerer.find(entry, JButton.class, "Save").doClick());
		TimeSeriesContainer peaks = host.read("///FLOW//IR-CENTURY/FFA/");
		assertArrayEquals(new double[] {45200, 38100, 52750}, peaks.values);
		// The third peak is dated the end of 31 December 1996.
		assertEquals("31 12 1996 2400", dayOf(peaks.times[2]));
		assertEquals("CFS", peaks.units);
		host.close();
	}

	static String dayOf(int time)
	{
		// Formats a time as day, month, year and hour-minutes, as in "31 12 1996 2400", so a
		// mismatch shows a readable date.
		HecTime t = new HecTime(time, 1);
		return t.day() + " " + t.month() + " " + t.year() + " " + t.hourMinutes();
	}

	@Test
	void refusesWithoutDssFile() throws Exception
	{
		Host none = new Host(null);
		none.click("Import", "FFA file");
		assertEquals("Please select a DSS File", OptionPaneAnswerer.answer(null, "OK"));
		none.close();
	}
}
