/*
 * Opens the raw data viewer on a selected time series and a selected paired record, and checks the
 * text each viewer shows. It then uses the find dialog and the go-to-line action of one viewer.
 * The viewers open asynchronously, so the test polls for up to ten seconds until it finds two
 * showing viewers, then reads their text.
 */
package hec.plugins.dssvue.rawDataViewer;

import static hec.test.OptionPaneAnswerer.answer;
import static hec.test.OptionPaneAnswerer.find;
import static hec.test.PluginHost.paired;
import static hec.test.PluginHost.series;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.test.OptionPaneAnswerer;
import hec.test.PluginHost;

import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Display ▸ "Raw Data..." from the host. */
class RawDataViewerTest
{
	@TempDir
	Path _dir;

	@AfterEach
	void close() throws Exception
	{
		PluginHost.closeAll();
	}

	@Test
	void eachSelectedRecordGetsAViewerOfItsFields() throws Exception
	{
		PluginHost run = new PluginHost(_dir, series("/R/GAGE/FLOW//1HOUR/OBS/", "01Jan2020 0100", 60, 1.5, 2.5),
			paired("/R/A/STAGE-FLOW///OBS/", new double[] { 1, 2 }, new double[] { 10, 20 }));
		run.select("FLOW", "STAGE-FLOW");
		run.click("Raw Data...");
		List<String> texts = new ArrayList<>();
		// The list is rebuilt from scratch on each pass, so a viewer counted on an earlier pass or
		// closed meanwhile does not inflate the count. The loop exits on reaching two viewers or
		// after 10000 ms.
		for (long end = System.currentTimeMillis() + 10000; texts.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(50))
		{
			SwingUtilities.invokeAndWait(() -> {
				texts.clear();
				for (Window w : Window.getWindows())
				{
					if (w instanceof RawDataViewer && w.isShowing()) texts.add(find((RawDataViewer) w, RSyntaxTextArea.class, null).getText());
				}
			});
		}
		assertEquals(2, texts.size());
		String ts = texts.stream().filter(t -> t.startsWith("hec.io.TimeSeriesContainer\n")).findFirst().orElseThrow();
		// Each field is a "name:value" line. Arrays give their length, then one " [i]=value" line
		// per element.
		assertTrue(ts.contains("\nvalues:\n Length:2\n [0]=1.5\n [1]=2.5\n"), ts);
		// The stored pathname has its D part filled in from the data's start date.
		assertTrue(ts.contains("\nfullName:/R/GAGE/FLOW/01JAN2020/1HOUR/OBS/\n"), ts);
		assertTrue(texts.stream().anyMatch(t -> t.startsWith("hec.io.PairedDataContainer\n") && t.contains("\nxunits:FT\n")));

		// Either of the two viewers will do for the find and go-to-line checks.
		RawDataViewer viewer = OptionPaneAnswerer.waitForWindow(RawDataViewer.class);
		RSyntaxTextArea area = find(viewer, RSyntaxTextArea.class, null);
		SwingUtilities.invokeLater(viewer::displayFindDialog);
		answer("fullName", "OK");
		String[] found = new String[2];
		SwingUtilities.invokeAndWait(() -> found[0] = area.getSelectedText());
		SwingUtilities.invokeLater(() -> area.getActionMap().get("GoToLine").actionPerformed(null));
		answer("3", "OK");
		SwingUtilities.invokeAndWait(() -> found[1] = "" + area.getCaretLineNumber());
		assertArrayEquals(new String[] { "fullName", "2" }, found);
	}
}
