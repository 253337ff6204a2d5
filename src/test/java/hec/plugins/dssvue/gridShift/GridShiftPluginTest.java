/*
 * Writes two hourly precipitation grids and one flow series into a DSS file, opens the host on it
 * and runs "Grid Timeshift" on the grid rows and the flow row. The first attempt shifts by zero
 * into the same file, so the records collide. The test answers the overwrite question No and then
 * cancels. The second attempt shifts by two days into a new file, and the test checks that file's
 * pathnames, cell values, end time and grid type. shift fills the dialog's second integer field,
 * its unit combo box and its output file field, then presses the named button.
 */
package hec.plugins.dssvue.gridShift;

import static hec.test.HostFixture.click;
import static hec.test.OptionPaneAnswerer.answer;
import static hec.test.OptionPaneAnswerer.find;
import static hec.test.OptionPaneAnswerer.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.FileChooserFld;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.dssgui.ListSelection;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecTime;
import hec.test.HostFixture;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.swing.RmaJIntegerField;

/** "Grid Timeshift" run from the host on grid records written here. */
class GridShiftPluginTest
{
	@TempDir
	Path _dir;

	@AfterEach
	void close() throws Exception
	{
		HostFixture.closeAll();
	}

	/** Writes an hour's grid of 2 x 2 cells ending at the hour (2 to 9). */
	private static void writeGrid(String file, int hour, float value)
	{
		// The times are built as "0" + hour + "00", so only hours 2 to 9 give valid four-digit
		// times; for example, hour 3 spans 0200 to 0300.
		HecTime start = new HecTime("01Jan2020", "0" + (hour - 1) + "00"), end = new HecTime("01Jan2020", "0" + hour + "00");
		GridInfo info = new GridInfo();
		info.setGridType(420);
		info.setCellInfo(10, 20, 2, 2, 2000f);
		info.setGridTimes(start, end);
		GridData grid = new GridData();
		grid.initGridInfo(info);
		grid.setData(new float[] { value, value, value, value });
		GriddedData gd = new GriddedData();
		gd.setDSSFileName(file);
		gd.setGriddedPathnameParts("SHG", "BASIN", "PRECIP", "NEXRAD");
		gd.setGriddedTimeWindow(start, end);
		// storeGriddedData must return 0; the GriddedData is released after the store.
		assertEquals(0, gd.storeGriddedData(info, grid));
		gd.done();
	}

	/** Enters the shift and output file in the dialog and presses the button. */
	private void shift(String amount, String unit, String outFile, String button) throws Exception
	{
		TimeShiftGridDataDialog dialog = waitForWindow(TimeShiftGridDataDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			List<RmaJIntegerField> ints = new java.util.ArrayList<>();
			collect(dialog.getContentPane(), ints);
			// The shift amount goes into the second integer field found in tree order; the first
			// field keeps its value.
			ints.get(1).setText(amount);
			find(dialog.getContentPane(), JComboBox.class, null).setSelectedItem(unit);
			find(dialog.getContentPane(), FileChooserFld.class, null).setText(outFile);
		});
		// Queued with invokeLater, because the button can raise a modal question that would
		// otherwise block this thread.
		SwingUtilities.invokeLater(find(dialog.getContentPane(), JButton.class, button)::doClick);
	}

	private static void collect(java.awt.Container c, List<RmaJIntegerField> fields)
	{
		for (java.awt.Component child : c.getComponents())
		{
			if (child instanceof RmaJIntegerField) fields.add((RmaJIntegerField) child);
			else if (child instanceof java.awt.Container) collect((java.awt.Container) child, fields);
		}
	}

	@Test
	void selectedGridsCopiedWithShiftedTimes() throws Exception
	{
		String file = _dir.resolve("grids.dss").toString(), out = _dir.resolve("shifted.dss").toString();
		writeGrid(file, 2, 1.5f);
		writeGrid(file, 3, 2.5f);
		// A non-grid series is selected together with the grids; the output below shows it is not
		// copied.
		HostFixture.write(file, HostFixture.series("/BASIN/GAGE/FLOW//1HOUR/OBS/", "01Jan2020 0100", 60, 1, 2));
		ListSelection host = HostFixture.start(file);

		click(host, "Grid Timeshift", "/PRECIP/", "/FLOW/");
		shift("0", "Hour", file, "Apply");
		// The collision names the first grid's record, the 0100 to 0200 window.
		assertTrue(answer(null, "No").contains("already contains the DSS record:\n/SHG/BASIN/PRECIP/01JAN2020:0100/01JAN2020:0200/NEXRAD/"));
		answer(null, "Cancel");
		shift("2", "Day", out, "OK");
		// Gives the queued OK time to finish writing before the output file is opened.
		Thread.sleep(500);

		CombinedDataManager dm = HostFixture.open(out);
		// Sorted so that the order of the list comparison does not depend on the catalog's order.
		List<String> paths = new java.util.Vector<>(dm.getPathnameList(true)).stream().sorted().collect(Collectors.toList());
		// Both windows move two days, from 01JAN to 03JAN, and keep their hours.
		assertEquals(List.of("/SHG/BASIN/PRECIP/03JAN2020:0100/03JAN2020:0200/NEXRAD/",
			"/SHG/BASIN/PRECIP/03JAN2020:0200/03JAN2020:0300/NEXRAD/"), paths);
		GridData grid = new GridData();
		assertEquals(0, dm.readData(new DataReference(paths.get(1), out), grid));
		dm.close();
		// The second sorted path is the hour-3 grid, so all four cells hold 2.5.
		assertArrayEquals(new float[] { 2.5f, 2.5f, 2.5f, 2.5f }, grid.getData());
		// The end time recorded in the grid info moves along with the pathname.
		assertEquals("03JAN2020, 0300", grid.getGridInfo().getEndTime());
		assertEquals(420, grid.getGridInfo().getGridType());
	}
}
