/*
 * Builds a plot holding two viewports and checks that DisplayUtilities finds the viewport and
 * curve belonging to a math object or pathname. It also checks what createDisplayObject returns
 * for a time series and for a math object without one. The series helper gives each container
 * hourly times so the values line up with their 1HOUR pathnames.
 */
package hec.hecmath;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.Viewport;
import hec.io.TimeSeriesContainer;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class DisplayUtilitiesTest
{
	private static TimeSeriesContainer series(String path, double... values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = path;
		tsc.values = values;
		tsc.times = new int[values.length];
		// Times are minute values 60, 120, 180 and so on, one per value.
		for (int i = 0; i < values.length; i++) tsc.times[i] = 60 * (i + 1);
		tsc.numberValues = values.length;
		return tsc;
	}

	@Test
	void findsTheCurveAndViewportOfADataSet() throws Exception
	{
		TimeSeriesMath flow = new TimeSeriesMath(series("/A/B/FLOW//1HOUR/C/", 1, 2, 3));
		TimeSeriesMath stage = new TimeSeriesMath(series("/A/B/STAGE//1HOUR/C/", 4, 5));
		// A real dialog is built here and disposed at the end.
		G2dDialog plot = new G2dDialog(null, "plot", false);
		Vector<Object> first = new Vector<>();
		first.add(new TimeSeriesDataSet((TimeSeriesContainer) DisplayUtilities.createDisplayObject(flow)));
		// Each buildComponents call here adds a viewport, so flow lands in viewport 0 and stage in
		// viewport 1.
		plot.getPlotpanel().buildComponents(first, null);
		Vector<Object> second = new Vector<>();
		second.add(new TimeSeriesDataSet((TimeSeriesContainer) DisplayUtilities.createDisplayObject(stage)));
		plot.getPlotpanel().buildComponents(second, null);
		Viewport[] viewports = plot.getPlotpanel().getViewports();
		assertSame(viewports[1], DisplayUtilities.getViewport(plot, stage));
		// The curve for flow is the first glyph of the first viewport.
		assertSame(viewports[0].getGlyphVector().get(0), DisplayUtilities.getCurve(plot, flow));
		// The display object carries the same values as the math object it came from.
		assertArrayEquals(new double[] { 4, 5 }, ((TimeSeriesContainer) DisplayUtilities.createDisplayObject(stage)).values);
		// A pathname that is not plotted gives null rather than an exception.
		assertNull(DisplayUtilities.getCurve(plot, "/A/B/ELEV//1HOUR/C/"));
		// A TextMath has no time series, so no display object is made.
		assertNull(DisplayUtilities.createDisplayObject(new TextMath()));
		plot.dispose();
	}
}
