// Stand-in for the outside class hec.gfx2d.AbstractG2dDialog: a plot window of data sets, with File menu items that export and import plot templates.
package hec.gfx2d;

import java.util.Vector;

import javax.swing.JMenuItem;

public abstract class AbstractG2dDialog extends hec.gfx2d.G2dDialog
{
	public hec.gfx2d.G2dPanel _gfxPanel;
	public java.lang.Object _timewindow;
	public AbstractG2dDialog(java.awt.Frame owner, java.lang.String title, boolean modal)
	{
		super(owner, title, modal);
	}
	/** A plot of the data sets: plot curves, or time series containers. */
	public AbstractG2dDialog(java.awt.Frame owner, java.lang.String title, boolean modal, java.util.Vector dataSets)
	{
		super(owner, title, modal);
		_gfxPanel = _plotpanel;
		Vector curves = new Vector();
		for (Object o : dataSets)
		{
			if (o instanceof hec.io.TimeSeriesContainer)
			{
				hec.io.TimeSeriesContainer tsc = (hec.io.TimeSeriesContainer) o;
				double[] x = new double[tsc.numberValues];
				for (int i = 0; i < x.length; i++)
					x[i] = tsc.times[i];
				o = new G2dObject(tsc.fullName, x, java.util.Arrays.copyOf(tsc.values, x.length), true);
			}
			curves.add(o);
		}
		_gfxPanel.buildComponents(curves, DataTypeFactory.getFactory().getLineProperties(curves));
		makeMenus();
	}
	public AbstractG2dDialog(java.awt.Frame owner, java.lang.String title, boolean modal, java.util.Vector dataSets, hec.gfx2d.G2dPanelProp props)
	{
		this(owner, title, modal, dataSets);
		_gfxPanel.resetProperties(props);
	}
	public hec.gfx2d.G2dPanel getPlotpanel()
	{
		return _gfxPanel;
	}
	/** Adds Export and Import Plot Template items to the File menu. */
	public void makeMenus()
	{
		JMenuItem export = new JMenuItem("Export Plot Template...");
		export.addActionListener(e -> exportProperties());
		JMenuItem importItem = new JMenuItem("Import Plot Template...");
		importItem.addActionListener(e -> importProperties());
		getJMenuBar().getMenu(0).insert(export, 0);
		getJMenuBar().getMenu(0).insert(importItem, 1);
	}
	public abstract void exportProperties();

	public abstract void importProperties();

	/**
	 * Shows the plot in the program's unit system. This stand-in plots the values in the units it
	 * was given and a template holds no units, so a plot or panel is left as it is.
	 */
	public void updateUnitSystem(java.lang.Object plotOrPanel)
	{
	}
}
