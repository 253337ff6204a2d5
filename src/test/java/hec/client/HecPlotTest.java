/*
 * Checks the client's plot windows in two ways. The first test registers the client's popup-plot
 * and plot-dialog creators, builds a plot from two in-memory series on the event thread, and
 * checks three popup cases: a panel already in a window, a thumbnail copy, and an empty panel that
 * is refused with a message. The second drives the whole client app through scripted steps against
 * a DSS file of four records. It then checks the printed CURVES lines and the plot template file
 * that the app exported.
 */
package hec.client;

import static hec.client.ClientScreensTest.onEdt;
import static hec.test.OptionPaneAnswerer.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dMarkerLine;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotDialogFactory;
import hec.io.TimeSeriesContainer;
import hec.test.OptionPaneAnswerer;
import hec.test.SampleDssFile;

import java.nio.file.Files;
import java.nio.file.Path;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Plots: the plot factory and the popup plot make the client's HecG2dDialog, as ClientApp registers them; a plot of
 * a group of records reads them from the open workspace's record store, and its styles go out to and come back from
 * a plot template.
 */
class HecPlotTest
{
	@Test
	void factoryAndPopupPlotsAreHecDialogsWithTheRecordsAndMarkersAndAnEmptyPopupIsRefused() throws Exception
	{
		// The factory call below gets its dialog from the creator registered here.
		G2dPanel.registerPopupPlotCreator(new HecPopupPlotCreator());
		PlotDialogFactory.registerPlotDialogCreator(new HecPlotDialogCreator());
		// Each series is hourly, because series() places its values at 0, 60 and 120 minutes.
		Vector records = new Vector(List.of(series("/B/FLOW-OBS/", 1, 2, 3), series("/B/FLOW-SIM/", 2, 2, 4)));
		G2dDialog plot = onEdt(() -> PlotDialogFactory.getPlotDialogCreator().createPlotDialog(null, "Flow", false, records));
		assertTrue(plot instanceof HecG2dDialog);
		// Two records go in, so the panel holds two plot objects.
		assertEquals(2, plot.getPlotpanel().getPlotObjects().size());
		assertNotNull(find(plot.getJMenuBar().getMenu(0), AbstractButton.class, "Export Plot Template..."));
		assertNotNull(find(plot.getJMenuBar().getMenu(0), AbstractButton.class, "Import Plot Template..."));

		// a panel already in a plot window pops up that window; a thumbnail pops up a new plot
		assertEquals(plot, onEdt(() -> new HecPopupPlotCreator().createPopupPlot(plot.getPlotpanel())));
		// The thumbnail is built and popped up on the event thread, like any other Swing work.
		HecG2dDialog popup = onEdt(() -> {
			G2dPanel thumb = new G2dPanel();
			thumb.buildComponents(new Vector(plot.getPlotpanel().getPlotObjects()));
			thumb.getViewports()[0].setAxisMarkers(List.of(new G2dMarkerLine()));
			return (HecG2dDialog) new HecPopupPlotCreator().createPopupPlot(thumb);
		});
		assertEquals(plot.getPlotpanel().getPlotObjects(), popup.getPlotpanel().getPlotObjects());
		assertTrue(popup.getPlotpanel().getProperties().hasToolbar);
		assertEquals(1, popup.getPlotpanel().getViewports()[0].getAxisMarkers().size());

		// Starting at the plot rather than null means a null afterwards shows that the creator
		// returned null, not that it never ran.
		AtomicReference<G2dDialog> none = new AtomicReference<>(plot);
		// invokeLater is used because the refusal shows a modal message that blocks the event
		// thread until it is answered from this thread.
		SwingUtilities.invokeLater(() -> none.set(new HecPopupPlotCreator().createPopupPlot(new G2dPanel())));
		assertEquals("There is no data to plot", OptionPaneAnswerer.answer(null, "OK"));
		// An empty task run through onEdt waits until the queue has passed the refused popup, so
		// the reference holds its result before it is read.
		onEdt(() -> null);
		assertNull(none.get());
		SwingUtilities.invokeAndWait(() -> {
			plot.dispose();
			popup.dispose();
		});
	}

	@Test
	void aGroupOfWorkspaceRecordsIsPlottedAndItsStylesGoThroughATemplateThatIsNotOverwrittenUnasked(@TempDir Path home) throws Exception
	{
		// The DSS file sits at ws/base/Basin, under the watershed folder that the watershed step
		// opens.
		Path dss = home.resolve("ws/base/Basin/Basin.dss");
		Files.createDirectories(dss.getParent());
		String[] paths = { "/B/G/FLOW-OBS/01JAN2020/1HOUR/OBS/", "/B/G/FLOW-SIM/01JAN2020/1HOUR/SIM/", "/B/G/STAGE/01JAN2020/1HOUR/OBS/",
				"/B/G/STAGE/01JAN2020/1HOUR/SIM/" };
		// The same sample flow is written under four pathnames: two flows and two stages, each
		// with OBS and SIM.
		for (String path : paths)
		{
			TimeSeriesContainer tsc = SampleDssFile.flow();
			tsc.fullName = path;
			SampleDssFile.write(dss.toString(), tsc);
		}
		// The plot step's fields are the title, the time window, the file and the pathnames. For
		// example, 01JAN2020 0100 to 02JAN2020 2400 spans 47 hours, which matches the "over 47h"
		// checked below.
		String flows = "Flows|01JAN2020 0100, 02JAN2020 2400|" + dss + "|" + paths[0] + "|" + paths[1];
		// The template is exported twice under one name, so the second export asks to replace it
		// and "No" keeps the first. Stages has no time window, and the import step then applies
		// the saved colours to it.
		String out = ClientMainWindowTest.run(home, "accept", "watershed:" + home.resolve("ws") + ",Basin,1,-8", "plot:" + flows + "|/B/G/FLOW/NONE//",
				"curves:Flows|" + paths[0] + "|" + paths[1], "plotmenu:Flows|Export Plot Template...", "field:Name:=flows", "button:OK",
				"plotmenu:Flows|Export Plot Template...", "field:Name:=flows", "button:OK", "pane:No",
				"plot:Stages||" + dss + "|" + paths[2] + "|" + paths[3], "curves:Stages|" + paths[2] + "|" + paths[3],
				"plotmenu:Stages|Import Plot Template...", "field:Name:=flows", "button:OK", "curves:Stages|" + paths[2] + "|" + paths[3], "exit", "pane:No");
		assertTrue(out.contains("CURVES Flows 2 over 47h " + paths[0] + "=blue " + paths[1] + "=red"), out);
		assertTrue(out.contains("PANE flows already exists!\n Do you want to replace it?"), out);
		// With no window, Stages spans its 72 hourly values, 0100 on the first day to 2400 on the
		// third, which is 71 hours. Its curves are black before the import.
		assertTrue(out.contains("CURVES Stages 2 over 71h " + paths[2] + "=black " + paths[3] + "=black\n"), out);
		// After the import, the stage curves take the flow template's blue and red in curve order.
		assertTrue(out.contains("CURVES Stages 2 over 71h " + paths[2] + "=blue " + paths[3] + "=red\n"), out);
		// try-with-resources closes the stream that Files.walk returns.
		try (java.util.stream.Stream<Path> files = Files.walk(home.resolve(".hec/preferences")))
		{
			Path template = files.filter(f -> f.endsWith("plots/flows.template")).findFirst().orElseThrow();
			// The template holds the toolbar flag and one line per curve, in curve order.
			assertEquals(List.of("hasToolbar=false", "curve=true|#0000ff|1.0|false|0|", "curve=true|#ff0000|1.0|false|0|"), Files.readAllLines(template));
		}
	}

	private static TimeSeriesContainer series(String name, double... values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = name;
		tsc.values = values;
		tsc.numberValues = values.length;
		tsc.times = new int[values.length];
		for (int i = 0; i < values.length; i++)
		{
			// Times are in minutes, so i hours after zero.
			tsc.times[i] = 60 * i;
		}
		return tsc;
	}
}
