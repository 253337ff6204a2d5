/*
 * Drives the CDEC import window from a host DSS list: it fills the window's station table and date
 * fields on the Swing event thread, presses its buttons and answers its dialogs. It then checks
 * the records written to the DSS file. The cases cover two stations retrieved, messages for an
 * empty duration or an unknown station with nothing written, and saving and reopening a station
 * list along with its sensor definitions. The last case is the standalone window, which needs a
 * file name before it writes.
 */
package hec.plugins.cdec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dssgui.ListSelection;
import hec.io.TimeSeriesContainer;
import hec.plugins.web.WebJobSupport;
import hec.test.OptionPaneAnswerer;

import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import rma.swing.RmaJCalendarField;

class CdecJobsTest extends WebJobSupport
{
	/**
	 * Sets each table cell by row and column, then sets the first calendar field to start and
	 * every other calendar field under the same parent to end; all of this runs on the event
	 * thread through edt, since Swing components must be changed there.
	 */
	private static void fill(CdecControlFrame frame, String[][] rows, String start, String end) throws Exception
	{
		edt(() -> {
			JTable table = OptionPaneAnswerer.find(frame.getContentPane(), JTable.class, null);
			for (int r = 0; r < rows.length; r++)
				for (int c = 0; c < rows[r].length; c++)
					table.setValueAt(rows[r][c], r, c);
			RmaJCalendarField first = OptionPaneAnswerer.find(frame.getContentPane(), RmaJCalendarField.class, null);
			first.setText(start);
			// The end field is found only as another calendar field under the first one's parent,
			// so both must stay in one container.
			for (java.awt.Component k : first.getParent().getComponents())
				if (k instanceof RmaJCalendarField && k != first)
					((RmaJCalendarField) k).setText(end);
		});
	}

	@Test
	void getDataFromHostWritesEachSensorSeries() throws Exception
	{
		ListSelection host = openHost("cdec.dss");
		clickImport(host, "CDEC (Web)");
		CdecControlFrame frame = OptionPaneAnswerer.waitForWindow(CdecControlFrame.class);
		// River and place become the A and B parts of the pathname, and the last column becomes
		// the F part; sensor 15 here yields a STORAGE record in AC-FT, and sensor 6 yields an ELEV
		// record.
		fill(frame, new String[][] {{"true", "ORO", "FEATHER", "OROVILLE", "15", "", "Daily", "CDEC"},
				{"true", "FOL", "AMERICAN", "FOLSOM", "6", "", "Daily", "CDEC"}}, "01JAN2024", "31JAN2024");
		press(frame, "Get Data");
		assertTrue(answer("OK").contains("2 out of 2 data sets retrieved."));
		List<String> records = records(host.getDSSFilename());
		assertEquals(2, records.size(), records.toString());
		String oro = records.stream().filter(p -> p.startsWith("/FEATHER/OROVILLE/STORAGE/")).findFirst().orElseThrow();
		TimeSeriesContainer tsc = read(host.getDSSFilename(), oro);
		// 31 daily values, one for each day from 01JAN2024 to 31JAN2024.
		assertEquals(31, tsc.numberValues);
		assertEquals("AC-FT", tsc.units);
		assertEquals("INST-VAL", tsc.type);
		assertTrue(records.stream().anyMatch(p -> p.startsWith("/AMERICAN/FOLSOM/ELEV/") && p.endsWith("/CDEC/")));
		edt(frame::dispose);
	}

	@Test
	void emptyDurationAndUnknownStationAreReportedAndNothingIsWritten() throws Exception
	{
		// A list with no DSS file open makes the import ask for one before the CDEC window
		// appears.
		ListSelection noFile = new ListSelection();
		edt(() -> noFile.setVisible(true));
		clickImport(noFile, "CDEC (Web)");
		assertTrue(answer("OK").startsWith("Please select a DSS File"));
		ListSelection host = openHost("cdec-mistake.dss");
		clickImport(host, "CDEC (Web)");
		CdecControlFrame frame = OptionPaneAnswerer.waitForWindow(CdecControlFrame.class);
		// ORO has no duration and XYZ is not a station; both are named in one message, and no
		// record is written.
		fill(frame, new String[][] {{"true", "ORO", "FEATHER", "OROVILLE", "15", "", "", "CDEC"},
				{"true", "XYZ", "NOWHERE", "NONE", "15", "", "Daily", "CDEC"}}, "01JAN2024", "31JAN2024");
		press(frame, "Get Data");
		String message = answer("OK");
		assertTrue(message.contains("No duration given for ORO"), message);
		assertTrue(message.contains("No data found for XYZ"), message);
		assertTrue(records(host.getDSSFilename()).isEmpty());
		edt(frame::dispose);
	}

	@Test
	void stationListSavedAndOpenedAndSensorDefinitionsShown() throws Exception
	{
		ListSelection host = openHost("cdec-files.dss");
		clickImport(host, "CDEC (Web)");
		CdecControlFrame frame = OptionPaneAnswerer.waitForWindow(CdecControlFrame.class);
		// The second row is left unselected, yet it is still saved and comes back when the list is
		// opened.
		fill(frame, new String[][] {{"true", "ORO", "FEATHER", "OROVILLE", "15", "STORAGE", "Daily", "CDEC"},
				{"false", "SHA", "SACRAMENTO", "SHASTA", "15", "STORAGE", "Daily", "CDEC"}}, "01JAN2024", "31JAN2024");
		java.io.File list = new java.io.File(_dir, "reservoirs.cdec");
		press(frame, "Save");
		choose(list);
		assertTrue(answer("OK").contains("Saved Station List to file " + list.getAbsolutePath()));
		edt(frame::dispose);

		clickImport(host, "CDEC (Web)");
		CdecControlFrame second = OptionPaneAnswerer.waitForWindow(CdecControlFrame.class);
		press(second, "Open");
		choose(list);
		Thread.sleep(500);
		edt(() -> {
			JTable table = OptionPaneAnswerer.find(second.getContentPane(), JTable.class, null);
			assertEquals("SHA", table.getValueAt(1, 1));
			assertEquals("SACRAMENTO", table.getValueAt(1, 2));
			assertEquals("Daily", table.getValueAt(1, 6));
		});
		press(second, "Station Definitions...");
		StationDefsDialog defs = OptionPaneAnswerer.waitForWindow(StationDefsDialog.class);
		edt(() -> {
			JTable table = OptionPaneAnswerer.find(defs.getContentPane(), JTable.class, null);
			assertEquals(3, table.getRowCount());
			assertEquals("STORAGE", table.getValueAt(2, 5));
		});
		edt(second::dispose);
	}

	@Test
	void standaloneMainNeedsAFileThenWritesToIt() throws Exception
	{
		edt(() -> CdecControlFrame.main(new String[0]));
		CdecControlFrame frame = OptionPaneAnswerer.waitForWindow(CdecControlFrame.class);
		// The file-name field is the first visible text field that is not a calendar field; once
		// it is cleared, Get Data reports No DSS File and nothing is written.
		javax.swing.JTextField file = all(frame.getContentPane(), javax.swing.JTextField.class).stream()
				.filter(f -> !(f instanceof RmaJCalendarField) && f.isShowing()).findFirst().orElseThrow();
		edt(() -> file.setText(""));
		// With the F column empty, the SHASTA record gets an empty F part, an IR-DECADE E part and
		// a block named 01Feb2024, and it holds the 29 days of February 2024.
		fill(frame, new String[][] {{"true", "SHA", "SACRAMENTO", "SHASTA", "15", "", "Daily", ""},
				{"true", "ORO", "FEATHER", "OROVILLE", "6", "", "Daily", ""}}, "01FEB2024", "29FEB2024");
		press(frame, "Get Data");
		assertTrue(answer("OK").contains("No DSS File"));
		String dss = new java.io.File(_dir, "standalone.dss").getAbsolutePath();
		edt(() -> file.setText(dss));
		press(frame, "Get Data");
		assertTrue(answer("OK").contains("2 out of 2 data sets retrieved."));
		assertEquals(29, read(dss, "/SACRAMENTO/SHASTA/STORAGE/01Feb2024/IR-DECADE//").numberValues);
		assertEquals(2, records(dss).size());
		edt(frame::dispose);
	}
}
