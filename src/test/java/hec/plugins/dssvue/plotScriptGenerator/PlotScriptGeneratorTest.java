/*
 * Checks that the script generator on a plot window writes a Jython script that rebuilds the same
 * plot. Each test writes DSS records through HostFixture, opens a plot of them, clicks the
 * generator's menu item and names the output in the file chooser. It then waits for the script
 * file to appear before checking its text. run executes the script through the client's script
 * engine and compares the curves of the window it opens, as listed by curves, with those of the
 * source plot, viewport by viewport. The paired-data test checks only the script text.
 */
package hec.plugins.dssvue.plotScriptGenerator;

import static hec.test.HostFixture.click;
import static hec.test.OptionPaneAnswerer.answer;
import static hec.test.OptionPaneAnswerer.find;
import static hec.test.OptionPaneAnswerer.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dssgui.ListSelection;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.Viewport;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.script.Plot;
import hec.script.ScriptEngine;
import hec.test.HostFixture;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** "Generate Jython Script..." from the first menu of a plot the host opened. */
class PlotScriptGeneratorTest
{
	@TempDir
	Path _dir;

	@AfterEach
	void close() throws Exception
	{
		HostFixture.closeAll();
	}

	@Test
	void scriptRebuildsTheOpenPlot() throws Exception
	{
		String file = _dir.resolve("plot.dss").toString();
		// These are two daily records of three values each, starting 01Mar2020 2400. The 1440
		// minutes match the 1DAY E part.
		HostFixture.write(file, HostFixture.series("/BASIN/UPPER/FLOW//1DAY/OBS/", "01Mar2020 2400", 1440, 30, 40, 50),
			HostFixture.series("/BASIN/LOWER/FLOW//1DAY/OBS/", "01Mar2020 2400", 1440, 10, 20, 30));
		ListSelection host = HostFixture.start(file);
		click(host, "Plot", "/FLOW/");
		G2dDialog plot = waitForWindow(G2dDialog.class);
		JMenuItem generate = find(plot.getJMenuBar().getMenu(0), JMenuItem.class, "Generate Jython Script...");

		SwingUtilities.invokeLater(generate::doClick);
		// The name is given without an extension and the script appears as rebuild.py, so .py is
		// added.
		HostFixture.chooseFile(_dir.resolve("rebuild").toFile());
		File py = _dir.resolve("rebuild.py").toFile();
		// The loop polls at most 100 times at 50 ms, five seconds in all, because the file is
		// written after the chooser returns.
		for (int i = 0; i < 100 && !py.exists(); i++) Thread.sleep(50);
		String script = Files.readString(py.toPath());
		assertTrue(script.startsWith("from hec.script import *\nfrom hec.heclib.dss import *\n"), script);
		// The D part is filled in from the data, and each read window runs from the first to the
		// third daily value. Datasets are numbered by viewport, then by curve, with LOWER first
		// even though UPPER was written first.
		assertTrue(script.contains("dssFile = HecDss.open(\"" + file + "\")\n"
			+ "dataset_1_1 = dssFile.get(\"/BASIN/LOWER/FLOW/01MAR2020/1DAY/OBS/\", \"01MAR2020 2400\", \"03MAR2020 2400\")\n"
			+ "dataset_1_2 = dssFile.get(\"/BASIN/UPPER/FLOW/01MAR2020/1DAY/OBS/\", \"01MAR2020 2400\", \"03MAR2020 2400\")\n"
			+ "dssFile.done()\n"), script);
		assertTrue(script.contains("vp = plotLayout.addViewport(1)\nvp.addCurve(\"Y1\", dataset_1_1)\nvp.addCurve(\"Y1\", dataset_1_2)\n"), script);
		// The Y axis spans the lowest value of LOWER, 10, to the highest value of UPPER, 50.
		assertTrue(script.contains("y1Axis.setScaleLimits(10.0, 50.0)\n"), script);
		assertTrue(script.contains("line_1_2 = plot.getCurve(dataset_1_2)\nline_1_2.setLineColor(\"black\")\n"), script);
		assertEquals(List.of(List.of(file + ":/BASIN/LOWER/FLOW/01MAR2020/1DAY/OBS/ [10.0, 20.0, 30.0]",
			file + ":/BASIN/UPPER/FLOW/01MAR2020/1DAY/OBS/ [30.0, 40.0, 50.0]")), run(py, plot));

		SwingUtilities.invokeLater(generate::doClick);
		HostFixture.chooseFile(py);
		// Generating again onto the existing file asks before replacing it.
		assertEquals("rebuild.py already exists!\n Do you want to replace it?", answer(null, "No"));
	}

	@Test
	void scriptRebuildsAPlotOfTwoViewports() throws Exception
	{
		String file = _dir.resolve("two.dss").toString();
		HostFixture.write(file, HostFixture.series("/BASIN/UPPER/FLOW//1DAY/OBS/", "01Mar2020 2400", 1440, 30, 40, 50),
			HostFixture.series("/BASIN/UPPER/STAGE//1DAY/OBS/", "01Mar2020 2400", 1440, 3, 4, 5, 6));
		ListSelection host = HostFixture.start(file);
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		start.set("02Mar2020 2400");
		end.set("04Mar2020 2400");
		// Reading from 02Mar2020 2400 to 04Mar2020 2400 drops the first day. Flow keeps 40 and 50,
		// its last two values, and stage keeps 4, 5 and 6.
		Vector flow = new Vector(List.of(host.read("/BASIN/UPPER/FLOW//1DAY/OBS/", start, end)));
		Vector stage = new Vector(List.of(host.read("/BASIN/UPPER/STAGE//1DAY/OBS/", start, end)));
		// Passing two vectors to plot gives one viewport each, so the expected curves are two
		// lists of one curve.
		SwingUtilities.invokeAndWait(() -> host.plot(new Vector[] { flow, stage }));
		G2dDialog plot = waitForWindow(G2dDialog.class);
		JMenuItem generate = find(plot.getJMenuBar().getMenu(0), JMenuItem.class, "Generate Jython Script...");

		SwingUtilities.invokeLater(generate::doClick);
		File py = _dir.resolve("two.py").toFile();
		HostFixture.chooseFile(py);
		for (int i = 0; i < 100 && !py.exists(); i++) Thread.sleep(50);
		assertEquals(List.of(List.of(file + ":/BASIN/UPPER/FLOW/02MAR2020/1DAY/OBS/ [40.0, 50.0]"),
			List.of(file + ":/BASIN/UPPER/STAGE/02MAR2020/1DAY/OBS/ [4.0, 5.0, 6.0]")), run(py, plot));
	}

	@Test
	void scriptHoldsAPlaceForAPairedDataCurve() throws Exception
	{
		String file = _dir.resolve("paired.dss").toString();
		HostFixture.write(file, HostFixture.series("/BASIN/UPPER/FLOW//1DAY/OBS/", "01Mar2020 2400", 1440, 30, 40),
			HostFixture.paired("/BASIN/UPPER/FREQ-FLOW///OBS/", new double[] { 1, 2 }, new double[] { 10, 20 }));
		ListSelection host = HostFixture.start(file);
		click(host, "Plot", "/BASIN/UPPER/");
		G2dDialog plot = waitForWindow(G2dDialog.class);
		SwingUtilities.invokeLater(find(plot.getJMenuBar().getMenu(0), JMenuItem.class, "Generate Jython Script...")::doClick);
		File py = _dir.resolve("paired.py").toFile();
		HostFixture.chooseFile(py);
		for (int i = 0; i < 100 && !py.exists(); i++) Thread.sleep(50);
		String script = Files.readString(py.toPath());
		// The time series is read from the file, but the paired record gets no read line. Its
		// dataset gets a placeholder, and the script still refers to its curve in viewport 2.
		assertTrue(script.contains("dataset_1_1 = dssFile.get(\"/BASIN/UPPER/FLOW/01MAR2020/1DAY/OBS/\", \"01MAR2020 2400\", \"02MAR2020 2400\")\n"
			+ "dssFile.done()\ndataset_2_1 = ### Read or generate from unknown source\n"), script);
		assertTrue(script.contains("line_2_1 = plot.getCurve(dataset_2_1)\n"), script);
	}

	/**
	 * Runs the script as the client's script editor does and returns the curves of the plot it
	 * shows (file:pathname and values, by viewport), after checking they are those of the plot
	 * the script was written from.
	 */
	private static List<List<String>> run(File py, G2dDialog from) throws Exception
	{
		// The script text serves as the failure message, so a failed run shows what was executed;
		// a return of 0 is taken as success.
		assertEquals(0, ScriptEngine.engine().execute(py.getPath(), null, py.getName()), Files.readString(py.toPath()));
		Plot rebuilt = waitForWindow(Plot.class);
		List<List<String>> curves = curves(rebuilt);
		// Equality with the source plot's curves is the main check. The returned list lets each
		// test also pin the expected values.
		assertEquals(curves(from), curves);
		return curves;
	}

	private static List<List<String>> curves(G2dDialog plot)
	{
		List<List<String>> curves = new ArrayList<>();
		for (Viewport viewport : plot.getPlotpanel().getViewports())
		{
			List<String> inViewport = new ArrayList<>();
			for (G2dGlyph glyph : viewport.getGlyphVector())
			{
				// Each glyph is cast to TimeSeriesDataSet, so this listing works only on plots of
				// time series; any other glyph makes the cast throw.
				TimeSeriesContainer tsc = ((TimeSeriesDataSet) glyph.getG2dObject()).getData();
				inViewport.add(tsc.fileName + ":" + tsc.fullName + " " + Arrays.toString(tsc.values));
			}
			curves.add(inViewport);
		}
		return curves;
	}
}
