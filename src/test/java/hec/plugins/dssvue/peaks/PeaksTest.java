/*
 * Runs the Find Peaks plugin end to end on a DSS file holding one record. clickFindPeaks writes
 * the record, opens the host list on it, selects the record and clicks the menu item. Each test
 * then answers the plugin's prompts in turn: peaks or troughs, the threshold, then a second entry.
 * readBack finds the new record in the host's catalog by its C part, closes the host and reads the
 * record through a fresh data manager. clickFindPeaks sets the _file and _host fields that catalog
 * and readBack use, so it must run first in each test.
 */
package hec.plugins.dssvue.peaks;

import static hec.test.OptionPaneAnswerer.answer;
import static hec.test.OptionPaneAnswerer.find;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.dssgui.ListSelection;
import hec.gfx2d.G2dDialog;
import hec.io.TimeSeriesContainer;
import hec.test.OptionPaneAnswerer;
import hec.test.SampleDssFile;

import java.nio.file.Path;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** "Find Peaks" run as its user runs it: in the host, on a selected record, answering its questions. */
class PeaksTest
{
	@TempDir
	Path _dir;
	ListSelection _host;
	String _file;
	/**
	 * This is the start time of the sample record. The expected times below add an hour count
	 * times 60 to it, so times are counted in minutes.
	 */
	final int _start = SampleDssFile.flow().times[0];

	@AfterEach
	void closeWindows() throws Exception
	{
		// Every window, the host and any plot included, is disposed on the event thread, so no
		// dialog left by one test is answered by the next.
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) w.dispose();
		});
	}

	/** Writes the record, starts the host on its file, selects the record and clicks Find Peaks. */
	private void clickFindPeaks(TimeSeriesContainer record) throws Exception
	{
		_file = _dir.resolve("sample.dss").toString();
		SampleDssFile.write(_file, record);
		SwingUtilities.invokeAndWait(() -> {
			_host = new ListSelection();
			_host.setDSSFilename(_file);
			_host.setVisible(true);
			find(_host.getContentPane(), JList.class, null).setSelectedIndex(0);
		});
		JMenuItem item = find(_host.getJMenuBar(), JMenuItem.class, "Find Peaks");
		// invokeLater is used rather than invokeAndWait because the click opens modal prompts,
		// which would block an invokeAndWait call until answered; the test thread must stay free
		// to answer them.
		SwingUtilities.invokeLater(item::doClick);
	}

	/** The catalog pathnames the host shows. */
	private Vector<String> catalog() throws Exception
	{
		Vector<String> paths = new Vector<>();
		SwingUtilities.invokeAndWait(() -> {
			ListModel<?> model = find(_host.getContentPane(), JList.class, null).getModel();
			for (int i = 0; i < model.getSize(); i++) paths.add((String) model.getElementAt(i));
		});
		return paths;
	}

	/** Reads the record whose C part is cPart back from the file, through a new data manager. */
	private TimeSeriesContainer readBack(String cPart) throws Exception
	{
		// Splitting "/A/B/C/D/E/F/" on "/" gives an empty first element, so index 3 is the C part,
		// for example "FLOW - peak". The match ignores case.
		String path = catalog().stream().filter(p -> p.split("/")[3].equalsIgnoreCase(cPart)).findFirst().orElseThrow();
		SwingUtilities.invokeAndWait(_host::dispose);
		CombinedDataManager dataManager = new CombinedDataManager(false);
		dataManager.setDSSFileName(_file);
		if (!dataManager.fileOpened()) dataManager.open();
		assertEquals(110, dataManager.recordType(path));
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		// A return of 0 from readData is taken as a successful read.
		assertEquals(0, dataManager.readData(new DataReference(path, _file), tsc, false));
		dataManager.close();
		return tsc;
	}

	@Test
	void peaksAtOrAboveTheThresholdAreSavedAndPlotted() throws Exception
	{
		clickFindPeaks(SampleDssFile.flow());
		answer(null, "Peaks (maxs)");
		answer("70", "OK");
		answer("5 10", "OK");
		OptionPaneAnswerer.waitForWindow(G2dDialog.class);
		TimeSeriesContainer peaks = readBack("FLOW - peak");
		// the peak of 65 at hour 36 is below the threshold
		assertArrayEquals(new int[] { _start + 12 * 60, _start + 60 * 60 }, peaks.times);
		assertArrayEquals(new double[] { 80, 75 }, peaks.values);
	}

	@Test
	void troughsAtOrBelowTheThresholdAreSaved() throws Exception
	{
		clickFindPeaks(SampleDssFile.flow());
		answer(null, "Troughs (mins)");
		// The threshold works the other way for troughs: a value must be at or below 30, which
		// leaves only the 20 at hour 24.
		answer("30", "OK");
		answer("5 10", "OK");
		OptionPaneAnswerer.waitForWindow(G2dDialog.class);
		TimeSeriesContainer troughs = readBack("FLOW - trough");
		assertArrayEquals(new int[] { _start + 24 * 60 }, troughs.times);
		assertArrayEquals(new double[] { 20 }, troughs.values);
	}

	@Test
	void aMissingValueStopsTheRunAndNothingIsSaved() throws Exception
	{
		TimeSeriesContainer record = SampleDssFile.flow();
		// -Float.MAX_VALUE marks index 30 as missing, which must halt the run before anything is
		// written.
		record.values[30] = -Float.MAX_VALUE;
		clickFindPeaks(record);
		answer(null, "Peaks (maxs)");
		answer("", "OK");
		answer("5 10", "OK");
		assertTrue(answer(null, "OK").startsWith("Cannot process data set with missing data."));
		// Only the source record is in the catalog, so no peak record was stored.
		assertEquals(1, catalog().size());
	}
}
