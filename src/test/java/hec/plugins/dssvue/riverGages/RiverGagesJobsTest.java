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
			frame._riverGagesPanel._useDates.setSelected(true);
			RmaJCalendarField first = OptionPaneAnswerer.find(frame.getContentPane(), RmaJCalendarField.class, null);
			first.setText("02JAN2024");
			for (java.awt.Component k : first.getParent().getComponents())
				if (k instanceof RmaJCalendarField && k != first)
					((RmaJCalendarField) k).setText("05JAN2024");
		});
		press(frame, "Select All");
		press(frame, "Import to DSS");
		String message = answer("OK");
		assertTrue(message.contains("4 out of 4"), message);
		List<String> records = records(host.getDSSFilename());
		assertEquals(4, records.size(), records.toString());
		String flow = records.stream().filter(p -> p.startsWith("/MISSISSIPPI RIVER/ST. LOUIS/FLOW/")).findFirst().orElseThrow();
		TimeSeriesContainer tsc = read(host.getDSSFilename(), flow);
		assertEquals("cfs", tsc.units);
		assertEquals(16, tsc.numberValues);
		assertEquals(new hec.heclib.util.HecTime("02JAN2024", "0600").value(), tsc.times[0]);
		edt(frame::dispose);
	}
}
