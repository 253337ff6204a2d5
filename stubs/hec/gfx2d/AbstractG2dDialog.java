// Stand-in for the outside class hec.gfx2d.AbstractG2dDialog: a plot window of data sets, with File menu items that export and import plot templates.
package hec.gfx2d;

import java.util.Vector;

import javax.swing.JMenuItem;

public class AbstractG2dDialog extends hec.gfx2d.G2dDialog
{
	public hec.gfx2d.G2dPanel _gfxPanel;
	public java.lang.Object _timewindow;
	public AbstractG2dDialog(java.awt.Frame a0, java.lang.String a1, boolean a2)
	{
		super(a0, a1, a2);
	}
	/** A plot of the data sets: plot curves, or time series containers. */
	public AbstractG2dDialog(java.awt.Frame a0, java.lang.String a1, boolean a2, java.util.Vector a3)
	{
		super(a0, a1, a2);
		_gfxPanel = _plotpanel;
		Vector curves = new Vector();
		for (Object o : a3)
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
	public AbstractG2dDialog(java.awt.Frame a0, java.lang.String a1, boolean a2, java.util.Vector a3, hec.gfx2d.G2dPanelProp a4)
	{
		this(a0, a1, a2, a3);
		_gfxPanel.resetProperties(a4);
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
	public void exportProperties()
	{
	}
	public void importProperties()
	{
	}
	public void updateUnitSystem(java.lang.Object a0)
	{
	}
}
