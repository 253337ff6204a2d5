/*
 * Runs the RiverGages import plugin through its control frame in a host. WebJobSupport's helpers
 * press buttons, answer messages, choose files, run code on the event thread and read the
 * resulting DSS file. The first test lists stations, fetches parameters for a chosen few, saves
 * them into the frame's table and imports a date range. The second types stations straight into
 * the table and imports with one unknown gage; it then tabulates, plots, and saves and reloads the
 * retrieved text and the station table in a second host. The third sets proxy options and clears
 * them in a finally block, since they persist in user preferences.
 */
package hec.plugins.dssvue.riverGages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dssgui.ListSelection;
import hec.io.TimeSeriesContainer;
import hec.plugins.web.WebJobSupport;
import hec.test.OptionPaneAnswerer;

import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import rma.swing.RmaJCalendarField;

class RiverGagesJobsTest extends WebJobSupport
{
	@Test
	void availableStationsAndParametersThenImportToDss() throws Exception
	{
		ListSelection host = openHost("rivergages.dss");
		clickImport(host, "RiverGages");
		RiverGagesControlFrame frame = OptionPaneAnswerer.waitForWindow(RiverGagesControlFrame.class);
		press(frame, "Get Available Stations");
		assertTrue(answer("OK").contains("3 Gage locations retrieved."));
		RiverGagesSelectStations select = OptionPaneAnswerer.waitForWindow(RiverGagesSelectStations.class);
		// Column 0 is the selection box and column 1 the gage id. Every station except GRFI2 is
		// ticked, so two of the three go on to Get Parameters.
		edt(() -> {
			JTable names = OptionPaneAnswerer.find(select.getContentPane(), JTable.class, null);
			for (int i = 0; i < names.getRowCount(); i++)
				if (!names.getValueAt(i, 1).equals("GRFI2"))
					names.setValueAt("true", i, 0);
		});
		press(select, "Get Parameters");
		assertTrue(answer("OK").contains("2 Gage locations retrieved."));
		press(select, "Save Selected");
		edt(() -> {
			JTable table = OptionPaneAnswerer.find(frame.getContentPane(), JTable.class, null);
			assertEquals("CHSI2", table.getValueAt(0, 1));
			// _useDates is ticked, and the first and second calendar fields found are filled as
			// the start and end of the range.
			frame._riverGagesPanel._useDates.setSelected(true);
			List<RmaJCalendarField> dates = all(frame.getContentPane(), RmaJCalendarField.class);
			dates.get(0).setText("02JAN2024");
			dates.get(1).setText("05JAN2024");
		});
		press(frame, "Select All");
		press(frame, "Import to DSS");
		String message = answer("OK");
		// Four records come from the chosen stations' parameters, and all four are imported.
		assertTrue(message.contains("4 out of 4"), message);
		List<String> records = records(host.getDSSFilename());
		assertEquals(4, records.size(), records.toString());
		String flow = records.stream().filter(p -> p.startsWith("/MISSISSIPPI RIVER/ST. LOUIS/FLOW/")).findFirst().orElseThrow();
		TimeSeriesContainer tsc = read(host.getDSSFilename(), flow);
		assertEquals("cfs", tsc.units);
		assertEquals(16, tsc.numberValues);
		// The first value is stamped 0600 on the start date.
		assertEquals(new hec.heclib.util.HecTime("02JAN2024", "0600").value(), tsc.times[0]);
		edt(frame::dispose);
	}

	@Test
	void unknownGageReportedThenTabulatePlotSavedTextImportedAndStationTableFile() throws Exception
	{
		ListSelection host = openHost("rivergages-text.dss");
		clickImport(host, "RiverGages");
		RiverGagesControlFrame frame = OptionPaneAnswerer.waitForWindow(RiverGagesControlFrame.class);
		edt(() -> {
			JTable table = OptionPaneAnswerer.find(frame.getContentPane(), JTable.class, null);
			// Rows are edited in place: row 0 holds a real gage and row 1 an id with no data, both
			// with parameter HG.
			table.setValueAt("GRFI2", 0, 1);
			table.setValueAt("HG", 0, 2);
			table.setValueAt("NOPE1", 1, 1);
			table.setValueAt("HG", 1, 2);
			frame._riverGagesPanel._useDates.setSelected(true);
			List<RmaJCalendarField> dates = all(frame.getContentPane(), RmaJCalendarField.class);
			dates.get(0).setText("10JAN2024");
			dates.get(1).setText("11JAN2024");
		});
		press(frame, "Select All");
		press(frame, "Import to DSS");
		String message = answer("OK");
		// The unknown station is named in the report, and only one of the two rows is imported.
		assertTrue(message.contains("No data found for station NOPE1") && message.contains("1 out of 2"), message);
		List<String> records = records(host.getDSSFilename());
		assertEquals(1, records.size());
		assertTrue(records.get(0).startsWith("/MISSISSIPPI RIVER/GRAFTON/STAGE/") && records.get(0).endsWith("/MVS/"), records.get(0));

		press(frame, "Tabulate");
		hec.dssgui.TableFrame tabulation = OptionPaneAnswerer.waitForWindow(hec.dssgui.TableFrame.class);
		edt(() -> assertEquals(8, OptionPaneAnswerer.find(tabulation.getContentPane(), JTable.class, null).getRowCount()));
		press(frame, "Plot");
		OptionPaneAnswerer.waitForWindow(hec.gfx2d.G2dDialog.class);

		java.io.File text = new java.io.File(_dir, "grafton.txt");
		press(frame, "Save Retrieved Text File");
		choose(text);
		assertTrue(answer("OK").startsWith("Created file"));
		// Saving the text gives two messages in turn: first the file creation, then where the file
		// was stored.
		assertTrue(answer("OK").contains("stored in file " + text.getAbsolutePath()));

		java.io.File stations = new java.io.File(_dir, "gages.rivg");
		press(frame, "Save Station Table");
		choose(stations);
		// Saving the station table shows no message to wait on, so a short sleep gives the write
		// time to finish before the file is read.
		Thread.sleep(500);
		assertTrue(java.nio.file.Files.readString(stations.toPath()).contains("Station ID=GRFI2"));
		edt(frame::dispose);

		ListSelection other = openHost("rivergages-imported.dss");
		clickImport(other, "RiverGages");
		RiverGagesControlFrame second = OptionPaneAnswerer.waitForWindow(RiverGagesControlFrame.class);
		press(second, "Import Text File");
		choose(text);
		String imported = answer("OK");
		assertTrue(imported.contains("Saved 8 values to /MISSISSIPPI RIVER/GRAFTON/STAGE/"), imported);
		// The pathname from the first file is read from the second file, so the text import keeps
		// that pathname and all 8 values.
		assertEquals(8, read(other.getDSSFilename(), records.get(0)).numberValues);
		press(second, "Open Station Table");
		choose(stations);
		Thread.sleep(500);
		edt(() -> assertEquals("GRFI2", OptionPaneAnswerer.find(second.getContentPane(), JTable.class, null).getValueAt(0, 1)));
		edt(second::dispose);
	}

	@Test
	void proxyOptionsAreSavedInThePreferences() throws Exception
	{
		ListSelection host = openHost("rivergages-options.dss");
		clickImport(host, "RiverGages");
		RiverGagesControlFrame frame = OptionPaneAnswerer.waitForWindow(RiverGagesControlFrame.class);
		java.util.prefs.Preferences prefs = java.util.prefs.Preferences.userNodeForPackage(RiverGagesControlPlugin.class);
		try
		{
			press(frame, "Options");
			OptionsDialog options = OptionPaneAnswerer.waitForWindow(OptionsDialog.class);
			press(options, "Proxy Configuration");
			edt(() -> {
				OptionPaneAnswerer.find(options.getContentPane(), rma.swing.RmaJTextField.class, null).setText("proxy.example");
				OptionPaneAnswerer.find(options.getContentPane(), rma.swing.RmaJIntegerField.class, null).setValue(3128);
			});
			press(options, "OK");
			Thread.sleep(300);
			// The dialog's OK writes to the preferences node of the plugin class and sets the
			// JVM's proxyHost property; the sleep lets that finish.
			assertTrue(prefs.getBoolean("proxySet", false));
			assertEquals("proxy.example", prefs.get("proxyHost", ""));
			assertEquals(3128, prefs.getInt("proxyPort", 0));
			assertEquals("proxy.example", System.getProperty("proxyHost"));
		}
		finally
		{
			// Removing the keys keeps a stored proxy from reaching later runs under this user
			// account.
			for (String key : List.of("proxySet", "proxyHost", "proxyPort", "requiresAuth"))
				prefs.remove(key);
			System.clearProperty("proxySet");
			edt(frame::dispose);
		}
	}
}
