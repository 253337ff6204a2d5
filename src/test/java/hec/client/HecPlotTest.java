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

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Plots: the plot factory and the popup plot make the client's HecG2dDialog, as ClientApp registers them. */
class HecPlotTest
{
	@Test
	void factoryAndPopupPlotsAreHecDialogsWithTheRecordsAndMarkersAndAnEmptyPopupIsRefused() throws Exception
	{
		G2dPanel.registerPopupPlotCreator(new HecPopupPlotCreator());
		PlotDialogFactory.registerPlotDialogCreator(new HecPlotDialogCreator());
		Vector records = new Vector(List.of(series("/B/FLOW-OBS/", 1, 2, 3), series("/B/FLOW-SIM/", 2, 2, 4)));
		G2dDialog plot = onEdt(() -> PlotDialogFactory.getPlotDialogCreator().createPlotDialog(null, "Flow", false, records));
		assertTrue(plot instanceof HecG2dDialog);
		assertEquals(2, plot.getPlotpanel().getPlotObjects().size());
		assertNotNull(find(plot.getJMenuBar().getMenu(0), AbstractButton.class, "Export Plot Template..."));
		assertNotNull(find(plot.getJMenuBar().getMenu(0), AbstractButton.class, "Import Plot Template..."));

		// a panel already in a plot window pops up that window; a thumbnail pops up a new plot
		assertEquals(plot, onEdt(() -> new HecPopupPlotCreator().createPopupPlot(plot.getPlotpanel())));
		HecG2dDialog popup = onEdt(() -> {
			G2dPanel thumb = new G2dPanel();
			thumb.buildComponents(new Vector(plot.getPlotpanel().getPlotObjects()));
			thumb.getViewports()[0].setAxisMarkers(List.of(new G2dMarkerLine()));
			return (HecG2dDialog) new HecPopupPlotCreator().createPopupPlot(thumb);
		});
		assertEquals(plot.getPlotpanel().getPlotObjects(), popup.getPlotpanel().getPlotObjects());
		assertTrue(popup.getPlotpanel().getProperties().hasToolbar);
		assertEquals(1, popup.getPlotpanel().getViewports()[0].getAxisMarkers().size());

		AtomicReference<G2dDialog> none = new AtomicReference<>(plot);
		SwingUtilities.invokeLater(() -> none.set(new HecPopupPlotCreator().createPopupPlot(new G2dPanel())));
		assertEquals("There is no data to plot", OptionPaneAnswerer.answer(null, "OK"));
		onEdt(() -> null);
		assertNull(none.get());
		SwingUtilities.invokeAndWait(() -> {
			plot.dispose();
			popup.dispose();
		});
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
			tsc.times[i] = 60 * i;
		}
		return tsc;
	}
}
