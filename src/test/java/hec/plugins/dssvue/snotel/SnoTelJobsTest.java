/*
 * Tests the SnoTel import window by driving its controls as a user would, through WebJobSupport
 * helpers that open a host on a DSS file, press buttons, run code on the Swing event thread,
 * answer dialogs and read records. Most tests first fill the site table from the California list
 * of two sites and tick every row. They then pick a time window by pressing its radio button
 * label, import, and check the summary message, the record count and chosen records. Other tests
 * cover a typed A part, table editing under sorting, a station the server does not know, saving
 * and reopening raw data and station lists, and the standalone main.
 */
package hec.plugins.dssvue.snotel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dssgui.ListSelection;
import hec.io.TimeSeriesContainer;
import hec.plugins.web.WebJobSupport;
import hec.test.OptionPaneAnswerer;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class SnoTelJobsTest extends WebJobSupport
{
	/**
	 * The host is passed back through hostOut because the method's return value is the frame.
	 * Later counts of "2 of 2 sites" rely on the two California sites fetched here, all of which
	 * are ticked.
	 */
	private static SnoTelControlFrame openWithCaliforniaSites(String dss, ListSelection[] hostOut) throws Exception
	{
		ListSelection host = openHost(dss);
		hostOut[0] = host;
		clickImport(host, "SnoTel");
		SnoTelControlFrame frame = OptionPaneAnswerer.waitForWindow(SnoTelControlFrame.class);
		press(frame, "Get Site List By State");
		SnoTelPopulateTableDialog states = OptionPaneAnswerer.waitForWindow(SnoTelPopulateTableDialog.class);
		// The state combo is set on the event thread through edt.
		edt(() -> all(states.getContentPane(), JComboBox.class).get(0).setSelectedItem("California"));
		press(states, "OK");
		assertTrue(answer("OK").contains("2 Site locations retrieved."));
		press(frame, "Select All");
		return frame;
	}

	@Test
	void siteListByStateThenDailyDataForSpecifiedDates() throws Exception
	{
		ListSelection[] host = new ListSelection[1];
		SnoTelControlFrame frame = openWithCaliforniaSites("snotel.dss", host);
		edt(() -> {
			frame._snotelPanel._startDateFld.setText("01JAN2024");
			frame._snotelPanel._endDateFld.setText("10JAN2024");
		});
		// The spaced label is the text of the radio button for the specified-dates window; it is
		// pressed after the date fields are filled.
		press(frame, "   Start Date:      ");
		press(frame, "Import to DSS");
		String message = answer("OK");
		// 14 data sets from 2 sites is 7 per site for daily data.
		assertTrue(message.contains("14 data sets from 2 of 2 sites retrieved."), message);
		List<String> records = records(host[0].getDSSFilename());
		assertEquals(14, records.size(), records.toString());
		TimeSeriesContainer swe = read(host[0].getDSSFilename(), "/Alpine/Blue Lakes/SWE/01Jan2024/1DAY/SNOTEL/");
		assertEquals("INCHES", swe.units);
		// Daily values from 01JAN2024 to 10JAN2024, both ends included, give 10 values.
		assertEquals(10, swe.numberValues);
		edt(frame::dispose);
	}

	@Test
	void hourlyRecentThenDailyHistoricalWaterYear() throws Exception
	{
		ListSelection[] host = new ListSelection[1];
		SnoTelControlFrame frame = openWithCaliforniaSites("snotel-modes.dss", host);
		edt(() -> {
			all(frame.getContentPane(), JComboBox.class).get(0).setSelectedItem("Hourly");
			frame._snotelPanel._daysBack.setValue(2);
		});
		press(frame, "   Last");
		press(frame, "Import to DSS");
		// Hourly data gives 8 data sets for 2 sites, that is 4 per site.
		assertTrue(answer("OK").contains("8 data sets from 2 of 2 sites retrieved."));
		TimeSeriesContainer temp = read(host[0].getDSSFilename(), "/Alpine/Ebbetts Pass/Temperature-Air/08Mar2024/1HOUR/SNOTEL/");
		assertEquals("Deg F", temp.units);
		// 49 values matches two days of hours counted at both ends: 2 × 24 + 1.
		assertEquals(49, temp.numberValues);
		edt(() -> {
			List<JComboBox> combos = all(frame.getContentPane(), JComboBox.class);
			combos.get(0).setSelectedItem("Daily");
			// Water years 2023 to 2024 start the daily record at 01Oct2023.
			combos.get(1).setSelectedItem("2023");
			combos.get(2).setSelectedItem("2024");
		});
		press(frame, "   Start Water Year:");
		press(frame, "Import to DSS");
		assertTrue(answer("OK").contains("14 data sets from 2 of 2 sites retrieved."));
		TimeSeriesContainer precip = read(host[0].getDSSFilename(), "/Alpine/Blue Lakes/PRECIP-CUM/01Oct2023/1DAY/SNOTEL/");
		assertEquals("INST-CUM", precip.type);
		// From 01Oct2023 to 30Sep2024 is 366 days, since 2024 is a leap year.
		assertEquals(366, precip.numberValues);
		// 22 records is the 8 hourly plus the 14 daily ones; the second import adds to the file
		// rather than replacing it.
		assertEquals(22, records(host[0].getDSSFilename()).size());
		edt(frame::dispose);
	}

	@Test
	void typedAPartIsSavedAndInsertedRowsShowInAnEmptySortedTable() throws Exception
	{
		ListSelection[] host = new ListSelection[1];
		SnoTelControlFrame frame = openWithCaliforniaSites("snotel-apart.dss", host);
		JTable table = OptionPaneAnswerer.find(frame.getContentPane(), JTable.class, null);
		String[] site = new String[1];
		edt(() -> {
			// A part typed into row 0 must stay in the table and be used as the A part of that
			// site's written records.
			table.setValueAt("Mokelumne", 0, SnoTelTableModel.A_PART_COL);
			assertEquals("Mokelumne", table.getValueAt(0, SnoTelTableModel.A_PART_COL));
			site[0] = table.getValueAt(0, SnoTelTableModel.B_PART_COL).toString();
			frame._snotelPanel._startDateFld.setText("01JAN2024");
			frame._snotelPanel._endDateFld.setText("10JAN2024");
		});
		press(frame, "   Start Date:      ");
		press(frame, "Import to DSS");
		assertTrue(answer("OK").contains("14 data sets from 2 of 2 sites retrieved."));
		assertEquals(10, read(host[0].getDSSFilename(), "/Mokelumne/" + site[0] + "/SWE/01Jan2024/1DAY/SNOTEL/").numberValues);
		// The table is sorted by B part, every row is deleted (Select All had ticked them all),
		// and each Insert Rows must add one visible row to the empty, still-sorted table.
		edt(() -> table.getRowSorter().toggleSortOrder(SnoTelTableModel.B_PART_COL));
		press(frame, "Delete Checked Rows");
		press(frame, "Insert Rows");
		edt(() -> assertEquals(1, table.getRowCount()));
		press(frame, "Insert Rows");
		edt(() -> assertEquals(2, table.getRowCount()));
		edt(frame::dispose);
	}

	@Test
	void siteTheServerDoesNotKnowIsReported() throws Exception
	{
		ListSelection host = openHost("snotel-mistake.dss");
		clickImport(host, "SnoTel");
		SnoTelControlFrame frame = OptionPaneAnswerer.waitForWindow(SnoTelControlFrame.class);
		press(frame, "Import to DSS");
		// With no row ticked, Import gives two dialogs in turn, a prompt to select rows and then
		// an error, and both are answered in that order.
		assertTrue(answer("OK").contains("Please select one or more rows"));
		assertTrue(answer("OK").contains("Error retrieveing data"));
		edt(() -> {
			JTable table = OptionPaneAnswerer.find(frame.getContentPane(), JTable.class, null);
			// Fills row 0 with a station the server does not know and ticks it last, so the import
			// reports that station and writes nothing.
			table.setValueAt("CA", 0, 1);
			table.setValueAt("Nowhere", 0, 2);
			table.setValueAt("999", 0, 3);
			table.setValueAt("true", 0, 0);
		});
		press(frame, "Import to DSS");
		String message = answer("OK");
		assertTrue(message.contains("station 999, Nowhere"), message);
		assertTrue(records(host.getDSSFilename()).isEmpty());
		edt(frame::dispose);
	}

	@Test
	void incomingDataSavedAndImportedStationListTabulateAndPlot() throws Exception
	{
		ListSelection[] host = new ListSelection[1];
		SnoTelControlFrame frame = openWithCaliforniaSites("snotel-files.dss", host);
		java.io.File raw = new java.io.File(_dir, "incoming.txt");
		// Saving incoming data is set up before the import, so the raw response of that import
		// lands in the chosen file.
		press(frame, "Save Incoming Data to File");
		choose(raw);
		assertTrue(answer("OK").startsWith("Created file"));
		edt(() -> {
			frame._snotelPanel._startDateFld.setText("01MAR2024");
			frame._snotelPanel._endDateFld.setText("05MAR2024");
		});
		press(frame, "   Start Date:      ");
		press(frame, "Import to DSS");
		assertTrue(answer("OK").contains("14 data sets from 2 of 2 sites retrieved."));
		java.io.File list = new java.io.File(_dir, "sierra.snotel");
		press(frame, "Save All Stations");
		choose(list);
		assertTrue(answer("OK").contains("Saved Station List"));
		assertTrue(java.nio.file.Files.readString(list.toPath()).contains("Station Name=Ebbetts Pass"));
		press(frame, "Tabulate");
		hec.dssgui.TableFrame table = OptionPaneAnswerer.waitForWindow(hec.dssgui.TableFrame.class);
		edt(() -> assertEquals(6, OptionPaneAnswerer.find(table.getContentPane(), JTable.class, null).getRowCount()));
		press(frame, "Plot");
		OptionPaneAnswerer.waitForWindow(hec.gfx2d.G2dDialog.class);
		edt(frame::dispose);

		ListSelection other = openHost("snotel-imported.dss");
		clickImport(other, "SnoTel");
		SnoTelControlFrame second = OptionPaneAnswerer.waitForWindow(SnoTelControlFrame.class);
		press(second, "Import Saved Data File");
		choose(raw);
		assertTrue(answer("OK").contains("Data imported from file"));
		List<String> records = records(other.getDSSFilename());
		assertEquals(14, records.size(), records.toString());
		// Records read back from the raw file are matched ignoring case, and their A part is
		// empty.
		assertTrue(records.stream().anyMatch("//EBBETTS PASS/SNOW DEPTH/29FEB2024/1DAY//"::equalsIgnoreCase), records.toString());
		press(second, "Open Saved Station File");
		choose(list);
		// Gives the station file time to load into the table before row 0 is read.
		Thread.sleep(500);
		edt(() -> assertEquals("Blue Lakes", OptionPaneAnswerer.find(second.getContentPane(), JTable.class, null).getValueAt(0, 2)));
		edt(second::dispose);
	}

	@Test
	void standaloneMainWithCompleteSiteListWritesToTheFileTyped() throws Exception
	{
		String dss = new java.io.File(_dir, "snotel-standalone.dss").getAbsolutePath();
		// Seeds the DSS file with one record, so after 21 imported data sets the file holds 22.
		hec.heclib.dss.DssDataManager seed = new hec.heclib.dss.DssDataManager();
		seed.setDSSFileName(dss);
		TimeSeriesContainer one = new TimeSeriesContainer();
		one.fullName = "/SEED/SEED/FLOW//1DAY/SEED/";
		one.times = new int[] {new hec.heclib.util.HecTime("01JAN2000", "2400").value()};
		one.values = new double[] {1};
		one.numberValues = 1;
		one.interval = 1440;
		seed.writeData(one);
		edt(() -> SnoTelControlFrame.main(new String[0]));
		SnoTelControlFrame frame = OptionPaneAnswerer.waitForWindow(SnoTelControlFrame.class);
		// Takes the first editable field whose class is exactly JTextField, so subclasses of
		// JTextField are passed over; the DSS file name is typed there.
		edt(() -> all(frame.getContentPane(), javax.swing.JTextField.class).stream()
				.filter(f -> f.getClass() == javax.swing.JTextField.class && f.isEditable()).findFirst().orElseThrow().setText(dss));
		press(frame, "Get Complete Site List");
		assertTrue(answer("OK").contains("3 Site locations retrieved."));
		press(frame, "Select All");
		edt(() -> {
			frame._snotelPanel._startDateFld.setText("01APR2024");
			frame._snotelPanel._endDateFld.setText("03APR2024");
		});
		press(frame, "   Start Date:      ");
		press(frame, "Import to DSS");
		// 21 data sets from 3 sites is 7 per site.
		assertTrue(answer("OK").contains("21 data sets from 3 of 3 sites retrieved."));
		assertEquals(22, records(dss).size());
		edt(frame::dispose);
	}
}
