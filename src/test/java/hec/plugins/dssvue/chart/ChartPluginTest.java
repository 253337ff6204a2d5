/*
 * Tests the chart tools by starting a host on a temporary DSS file that holds two daily flow
 * series and one paired record, then clicking the Pie Chart and Histogram entries on chosen paths
 * and checking the windows that open. Each test builds its own host through host(), and the
 * after-each hook shuts what the fixture started before the next test. Pie tests press the tool's
 * buttons on the Swing event thread and then read the JFreeChart dataset, legend and plot
 * directly. Histogram tests check bin counts, frequencies and moments, both from the menu and on a
 * Histogram built by hand.
 */
package hec.plugins.dssvue.chart;

import static hec.test.HostFixture.click;
import static hec.test.OptionPaneAnswerer.answer;
import static hec.test.OptionPaneAnswerer.find;
import static hec.test.OptionPaneAnswerer.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.chart.HistogramChart;
import hec.chart.PrintPreview;
import hec.dssgui.ListSelection;
import hec.test.HostFixture;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Display > Charts run from the host on records written here. */
class ChartPluginTest
{
	@TempDir
	Path _dir;

	@AfterEach
	void close() throws Exception
	{
		// Runs after every test, so each test's host and windows are shut before the next test
		// builds its own.
		HostFixture.closeAll();
	}

	private ListSelection host() throws Exception
	{
		String file = _dir.resolve("charts.dss").toString();
		// Writes two daily series starting 01Mar2020 with three values each (30, 40, 50 and 10,
		// 20, 30) and one paired record with x 1 to 6 and y 1, 2, 2, 3, 9, 10.
		HostFixture.write(file,
			HostFixture.series("/RIVER/UPPER/FLOW//1DAY/OBS/", "01Mar2020 2400", 1440, 30, 40, 50),
			HostFixture.series("/RIVER/LOWER/FLOW//1DAY/OBS/", "01Mar2020 2400", 1440, 10, 20, 30),
			HostFixture.paired("/RIVER/LOWER/FLOW-PEAK///ANNUAL/", new double[] { 1, 2, 3, 4, 5, 6 },
				new double[] { 1, 2, 2, 3, 9, 10 }));
		return HostFixture.start(file);
	}

	@Test
	void pieChartOfSelectedSeriesSavedAndPreviewed() throws Exception
	{
		ListSelection host = host();
		click(host, "Pie Chart", "/FLOW-PEAK/");
		// Only the paired record is selected, so there is no time series to chart and the tool
		// reports this in a dialog instead of opening.
		assertEquals("No time series data read", answer(null, "OK"));

		click(host, "Pie Chart", "/UPPER/FLOW/", "/LOWER/FLOW/");
		PieChartTool tool = waitForWindow(PieChartTool.class);
		DefaultPieDataset pie = tool.pieChart.getDataset();
		assertEquals(2, pie.getItemCount());
		// Each slice is keyed by its series' B part, and its value equals that series' first
		// value: 30 for UPPER and 10 for LOWER.
		assertEquals(30., pie.getValue("UPPER").doubleValue());
		assertEquals(10., pie.getValue("LOWER").doubleValue());

		File png = _dir.resolve("pie.png").toFile();
		// invokeLater rather than invokeAndWait, because the click opens a modal file chooser that
		// must be answered from this thread while the event thread is busy showing it.
		SwingUtilities.invokeLater(find(tool.getJMenuBar(), JMenuItem.class, "Save As...")::doClick);
		HostFixture.chooseFile(png);
		assertEquals("File saved to " + png.getPath(), answer(null, "OK"));
		// Only the first four bytes are compared; they are the start of the PNG file signature.
		byte[] head = java.util.Arrays.copyOf(Files.readAllBytes(png.toPath()), 4);
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);

		SwingUtilities.invokeLater(find(tool.getJMenuBar(), JMenuItem.class, "Print Preview")::doClick);
		waitForWindow(PrintPreview.class);
	}

	private PieChartTool pieChartTool() throws Exception
	{
		click(host(), "Pie Chart", "/UPPER/FLOW/", "/LOWER/FLOW/");
		return waitForWindow(PieChartTool.class);
	}

	/** Clicks the tool's buttons labelled with the texts, in turn, as its user does. */
	private static void press(PieChartTool tool, String... texts) throws Exception
	{
		for (String text : texts)
		{
			// invokeAndWait makes each click, and any chart rebuild it sets off, finish before the
			// next click or before the test reads the chart.
			SwingUtilities.invokeAndWait(() -> find(tool.getContentPane(), AbstractButton.class, text).doClick());
		}
	}

	private static boolean legendShown(PieChartTool tool)
	{
		// getLegend can return null when the chart has no legend, so both null and visibility are
		// checked.
		LegendTitle legend = tool.jfchart.getLegend();
		return legend != null && legend.isVisible();
	}

	/** The Legend choice holds over rebuilds; Reset puts the Legend and Section Labels boxes back too. */
	@Test
	void pieChartLegendAndLabelBoxesFollowRebuildAndReset() throws Exception
	{
		PieChartTool tool = pieChartTool();
		// The Legend box is turned off first, then By Value rebuilds the chart; the rebuilt chart
		// must still have no visible legend.
		press(tool, "Legend", "By Value");
		assertFalse(legendShown(tool));
		press(tool, "Legend");
		assertTrue(legendShown(tool));

		// Turns Legend and Section Labels off, then Reset must tick both again along with Units
		// and show the legend.
		press(tool, "Legend", "Section Labels", "Reset");
		assertTrue(find(tool.getContentPane(), AbstractButton.class, "Legend").isSelected());
		assertTrue(find(tool.getContentPane(), AbstractButton.class, "Section Labels").isSelected());
		assertTrue(find(tool.getContentPane(), AbstractButton.class, "Units").isSelected());
		assertTrue(legendShown(tool));
	}

	private static boolean turns(PiePlot plot) throws Exception
	{
		// A two-element array holds the readings because a lambda can only write through an
		// effectively final reference.
		double[] angle = new double[2];
		SwingUtilities.invokeAndWait(() -> angle[0] = plot.getStartAngle());
		// The start angle is read on the event thread 400 ms apart; a plot whose angle did not
		// change in that span counts as not turning.
		Thread.sleep(400);
		SwingUtilities.invokeAndWait(() -> angle[1] = plot.getStartAngle());
		return angle[0] != angle[1];
	}

	/** Only the shown plot turns: a rebuild, Animate off or closing the window stops the earlier turning. */
	@Test
	void pieChartAnimationTurnsOnlyTheShownPlot() throws Exception
	{
		PieChartTool tool = pieChartTool();
		press(tool, "Animate");
		PiePlot first = (PiePlot) tool.jfchart.getPlot();
		// By Value rebuilds the chart with a new plot, so the first plot must stop turning and the
		// second must turn.
		press(tool, "By Value");
		PiePlot second = (PiePlot) tool.jfchart.getPlot();
		assertFalse(turns(first));
		assertTrue(turns(second));

		press(tool, "Animate");
		assertFalse(turns(second));
		// Turning Animate back on animates the plot shown at that moment.
		press(tool, "Animate");
		PiePlot third = (PiePlot) tool.jfchart.getPlot();
		assertTrue(turns(third));

		// Disposing the window must stop the animation of the last plot.
		SwingUtilities.invokeAndWait(tool::dispose);
		assertFalse(turns(third));
	}

	@Test
	void histogramOfSelectedPairedData() throws Exception
	{
		click(host(), "Histogram", "/FLOW-PEAK/");
		HistogramTool tool = waitForWindow(HistogramTool.class);
		Histogram histogram = find(tool.getContentPane(), HistogramChart.class, null).getHistogram();
		assertEquals(15, histogram.getNumBins());
		assertEquals(6., java.util.Arrays.stream(histogram.getCounts()).sum());
		assertEquals(2., histogram.getCounts()[1]);
		// The mean is (1+2+2+3+9+10)/6 = 27/6 = 4.5.
		assertEquals(4.5, histogram.mean(), 1e-9);
	}

	/** Bins by size between given bounds: values on a bin's lower edge fall in it, the upper edge does not. */
	@Test
	void histogramBinsBySizeWithinBounds()
	{
		// A bin size of 2 over 0 to 10 gives five bins: 1 falls in [0,2); 2, 2 and 3 fall in
		// [2,4), the 2s being on that bin's lower edge; 9 falls in [8,10). Frequencies are counts
		// over 5 values and sum to 1. The mean is 17/5 = 3.4, and the squared deviations
		// 5.76+1.96+1.96+0.16+31.36 = 41.2 divided by 5 give a variance of 8.24.
		Histogram h = new Histogram(new double[] { 1, 2, 2, 3, 9 }, 2., 0., 10.);
		assertArrayEquals(new double[] { 1, 3, 0, 0, 1 }, h.getCounts());
		assertArrayEquals(new double[] { .2, .6, 0, 0, .2 }, h.getFrequencies(), 1e-9);
		assertEquals(1., h.frequencyCheck(), 1e-9);
		assertEquals(Math.sqrt(8.24), h.stdDev(), 1e-9);
	}
}
