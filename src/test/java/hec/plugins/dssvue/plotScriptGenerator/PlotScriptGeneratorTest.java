package hec.plugins.dssvue.plotScriptGenerator;

import static hec.test.HostFixture.click;
import static hec.test.OptionPaneAnswerer.answer;
import static hec.test.OptionPaneAnswerer.find;
import static hec.test.OptionPaneAnswerer.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dssgui.ListSelection;
import hec.gfx2d.G2dDialog;
import hec.test.HostFixture;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.python.core.CompileMode;
import org.python.core.CompilerFlags;
import org.python.core.Py;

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
		HostFixture.write(file, HostFixture.series("/BASIN/UPPER/FLOW//1DAY/OBS/", "01Mar2020 2400", 1440, 30, 40, 50),
			HostFixture.series("/BASIN/LOWER/FLOW//1DAY/OBS/", "01Mar2020 2400", 1440, 10, 20, 30));
		ListSelection host = HostFixture.start(file);
		click(host, "Plot", "/FLOW/");
		G2dDialog plot = waitForWindow(G2dDialog.class);
		JMenuItem generate = find(plot.getJMenuBar().getMenu(0), JMenuItem.class, "Generate Jython Script...");

		SwingUtilities.invokeLater(generate::doClick);
		HostFixture.chooseFile(_dir.resolve("rebuild").toFile());
		File py = _dir.resolve("rebuild.py").toFile();
		for (int i = 0; i < 100 && !py.exists(); i++) Thread.sleep(50);
		String script = Files.readString(py.toPath());
		assertTrue(script.startsWith("from hec.script import *\nfrom hec.heclib.dss import *\n"), script);
		assertTrue(script.contains("dssFile = HecDss.open(\"" + file + "\")\n"
			+ "dataset_1_1 = dssFile.get(\"/BASIN/LOWER/FLOW/01MAR2020/1DAY/OBS/\", \"01MAR2020 2400\", \"03MAR2020 2400\")\n"
			+ "dataset_1_2 = dssFile.get(\"/BASIN/UPPER/FLOW/01MAR2020/1DAY/OBS/\", \"01MAR2020 2400\", \"03MAR2020 2400\")\n"
			+ "dssFile.done()\n"), script);
		assertTrue(script.contains("vp = plotLayout.addViewport(1)\nvp.addCurve(\"Y1\", dataset_1_1)\nvp.addCurve(\"Y1\", dataset_1_2)\n"), script);
		assertTrue(script.contains("y1Axis.setScaleLimits(10.0, 50.0)\n"), script);
		assertTrue(script.contains("line_1_2 = plot.getCurve(dataset_1_2)\nline_1_2.setLineColor(\"black\")\n"), script);
		Py.compile_flags(script, "rebuild.py", CompileMode.exec, new CompilerFlags());

		SwingUtilities.invokeLater(generate::doClick);
		HostFixture.chooseFile(py);
		assertEquals("rebuild.py already exists!\n Do you want to replace it?", answer(null, "No"));
	}
}
