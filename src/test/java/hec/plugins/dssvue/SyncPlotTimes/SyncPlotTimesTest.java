/*
 * Drives the sync-plot plugin through the host's list window on a daily series of 800 values, each
 * equal to its day index from 01Jan2018. The test first stores two date windows through "Set Times
 * for Sync" and checks that a window running backward is rejected. It then reads the stored
 * preference string and runs "Plot Synced Data Sets". enterDates fills the CalendarField
 * components that collect finds in the next dialog, then presses its OK button. The host is
 * subclassed so that plot keeps its argument in _plotted. The preference key is removed before and
 * after the run, so stored windows do not carry over between runs.
 */
package hec.plugins.dssvue.SyncPlotTimes;

import static hec.test.HostFixture.click;
import static hec.test.OptionPaneAnswerer.answer;
import static hec.test.OptionPaneAnswerer.find;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.dssgui.ListSelection;
import hec.gfx2d.G2dDialog;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.test.HostFixture;
import hec.test.OptionPaneAnswerer;
import hec.util.CalendarField;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** "Set Times for Sync" then "Plot Synced Data Sets" run from the host. */
class SyncPlotTimesTest
{
	@TempDir
	Path _dir;
	/**
	 * Set by the anonymous host's plot override and read only after the plot dialog has appeared.
	 */
	Vector[] _plotted;

	@AfterEach
	void close() throws Exception
	{
		// Closes the windows the host left open, so the next test starts without them.
		HostFixture.closeAll();
	}

	/** Types the dates into the windows' date fields and presses OK. */
	private void enterDates(String... dates) throws Exception
	{
		// Blocks until the next JDialog opens; a dialog that never opens stalls the test here.
		JDialog dialog = OptionPaneAnswerer.waitForWindow(JDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			List<CalendarField> fields = new ArrayList<>();
			// Fields are gathered depth first in component order, so dates[i] goes into the i-th
			// CalendarField found. More dates than fields throws IndexOutOfBoundsException on the
			// event thread.
			collect(dialog.getContentPane(), fields);
			for (int i = 0; i < dates.length; i++) fields.get(i).setText(dates[i]);
		});
		// invokeLater rather than invokeAndWait, because OK may raise a modal message that would
		// block the caller until it is answered.
		SwingUtilities.invokeLater(find(dialog, JButton.class, "OK")::doClick);
	}

	/**
	 * Adds each CalendarField found and descends into every other container; it does not look
	 * inside a CalendarField.
	 */
	private static void collect(java.awt.Container c, List<CalendarField> fields)
	{
		for (java.awt.Component child : c.getComponents())
		{
			if (child instanceof CalendarField) fields.add((CalendarField) child);
			else if (child instanceof java.awt.Container) collect((java.awt.Container) child, fields);
		}
	}

	@Test
	void twoWindowsStoredThenPlottedOverOneAnother() throws Exception
	{
		String file = _dir.resolve("sync.dss").toString();
		// Values equal their index, so a value read back gives its day offset from 01Jan2018.
		double[] values = new double[800];
		for (int i = 0; i < values.length; i++) values[i] = i;
		HostFixture.write(file, HostFixture.series("/BASIN/GAGE/FLOW//1DAY/OBS/", "01Jan2018 2400", 1440, values));
		AtomicReference<ListSelection> host = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			host.set(new ListSelection()
			{
				@Override
				public void plot(Vector[] dataSets)
				{
					_plotted = dataSets;
					super.plot(dataSets);
				}
			});
			// Clearing any windows stored by earlier runs makes the dialogs start empty.
			host.get().getPreferences().remove(SyncPlotTimes.pref);
			host.get().setDSSFilename(file);
			host.get().setVisible(true);
		});

		click(host.get(), "Set Times for Sync", "/GAGE/");
		// Two data sets, so four dates follow: a start and an end for each.
		answer("2", "OK");
		enterDates("01Mar2018", "10Mar2018", "10Mar2019", "01Mar2019");
		// The second window runs from 10Mar2019 back to 01Mar2019, so it is reported under data
		// set 2 and the date dialog opens again.
		assertEquals("Dates are not ascending for data set 2", answer(null, "OK"));
		enterDates("01Mar2018", "10Mar2018", "01Mar2019", "10Mar2019");
		// Gives the OK press, queued with invokeLater, time to store the preference.
		Thread.sleep(500);
		int mar2018 = HecTime.iymdjl(2018, 3, 1);
		// The preference holds four Julian day numbers separated by spaces: 01Mar2018, then +9 for
		// 10Mar2018, +365 for 01Mar2019 (no 29 February lies in between), and +374 for 10Mar2019.
		assertEquals(mar2018 + " " + (mar2018 + 9) + " " + (mar2018 + 365) + " " + (mar2018 + 374),
			host.get().getPreferences().get(SyncPlotTimes.pref, ""));

		click(host.get(), "Plot Synced Data Sets", "/GAGE/");
		OptionPaneAnswerer.waitForWindow(G2dDialog.class);
		// The first plotted Vector holds one container for each sync window.
		Vector periods = _plotted[0];
		assertEquals(2, periods.size());
		TimeSeriesContainer first = (TimeSeriesContainer) periods.get(0), second = (TimeSeriesContainer) periods.get(1);
		assertEquals(new HecTime("01Mar2018", "2400").value(), first.times[0]);
		// The second window is moved onto the first window's start time, so the two plot over one
		// another.
		assertEquals(first.times[0], second.times[0]);
		// 01Mar to 10Mar inclusive gives 10 daily values.
		assertEquals(10, second.numberValues);
		// 01Mar2019 is day index 365 + 31 + 28 = 424 in the series, so its value is 424.
		assertEquals(424., second.values[0]);
		host.get().getPreferences().remove(SyncPlotTimes.pref);
	}
}
