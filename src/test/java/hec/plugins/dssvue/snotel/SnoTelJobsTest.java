package hec.plugins.dssvue.snotel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dssgui.ListSelection;
import hec.io.TimeSeriesContainer;
import hec.plugins.web.WebJobSupport;
import hec.test.OptionPaneAnswerer;

import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class SnoTelJobsTest extends WebJobSupport
{
	private static SnoTelControlFrame openWithCaliforniaSites(String dss, ListSelection[] hostOut) throws Exception
	{
		ListSelection host = openHost(dss);
		hostOut[0] = host;
		clickImport(host, "SnoTel");
		SnoTelControlFrame frame = OptionPaneAnswerer.waitForWindow(SnoTelControlFrame.class);
		press(frame, "Get Site List By State");
		SnoTelPopulateTableDialog states = OptionPaneAnswerer.waitForWindow(SnoTelPopulateTableDialog.class);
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
		press(frame, "   Start Date:      ");
		press(frame, "Import to DSS");
		String message = answer("OK");
		assertTrue(message.contains("14 data sets from 2 of 2 sites retrieved."), message);
		List<String> records = records(host[0].getDSSFilename());
		assertEquals(14, records.size(), records.toString());
		TimeSeriesContainer swe = read(host[0].getDSSFilename(), "/Alpine/Blue Lakes/SWE/01Jan2024/1DAY/SNOTEL/");
		assertEquals("INCHES", swe.units);
		assertEquals(10, swe.numberValues);
		edt(frame::dispose);
	}
}
