package hec.script;

import hec.dssgui.PlotUtilities;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dPlotProp;
import hec.io.DataContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Plots made by scripts: a layout of viewports with their curves, shown in a plot window. The
 * window is the plot library's (G2dDialog), so its viewports, axes and curves are set through
 * the library's own objects.
 */
public class Plot extends G2dDialog
{
	protected Plot()
	{
		// No owner window, and not modal, so the script carries on once the plot is shown.
		super(null, "Plot", false);
	}

	public static PlotLayout newPlotLayout()
	{
		return new PlotLayout();
	}

	public static Plot newPlot()
	{
		return new Plot();
	}

	/** Puts the layout's viewports, each with its curves, into this plot. */
	public void configurePlotLayout(PlotLayout layout)
	{
		// Viewports are added in the layout's order, top to bottom; an empty layout adds none.
		for (ViewportLayout viewport : layout._viewports)
		{
			Vector curves = new Vector();
			for (DataContainer data : viewport._curves)
			{
				curves.add(PlotUtilities.createPlotDataObject(data));
			}
			// Each call adds one viewport row.
			getPlotpanel().buildComponents(curves, null);
			List<G2dPlotProp> rows = getPlotpanel().getProperties().plotPropVector;
			// The newest row is taken to be last in plotPropVector, so the weight lands on the
			// viewport just built.
			rows.get(rows.size() - 1).rowweight = viewport._weight;
		}
	}

	public void showPlot()
	{
		setVisible(true);
	}

	/** @return the curve of that record, or null */
	public G2dLine getCurve(DataContainer data)
	{
		// Looked up by the container's fullName.
		return getCurve(data.fullName);
	}

	/** The viewports of a plot, top to bottom. */
	public static class PlotLayout
	{
		/**
		 * Kept in the order added.
		 */
		private final List<ViewportLayout> _viewports = new ArrayList<>();

		/** @param weight the viewport's share of the plot's height */
		public ViewportLayout addViewport(int weight)
		{
			ViewportLayout viewport = new ViewportLayout(weight);
			_viewports.add(viewport);
			return viewport;
		}
	}

	/** The records a viewport shows. */
	public static class ViewportLayout
	{
		private final int _weight;
		private final List<DataContainer> _curves = new ArrayList<>();

		ViewportLayout(int weight)
		{
			_weight = weight;
		}

		/** @param axis "Y1", the one y axis of the plot's viewports */
		public void addCurve(String axis, DataContainer data)
		{
			_curves.add(data);
		}
	}
}
