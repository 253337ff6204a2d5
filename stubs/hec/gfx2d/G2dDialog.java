// Stand-in for the outside plotting library's plot window (hec.gfx2d.G2dDialog): shows the curves it is given.
package hec.gfx2d;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/** A plot window: a frame (the owner only places it, modal is not kept) with a File menu. */
public class G2dDialog extends JFrame
{
	/** Whether curves get dashed styles of their own; this stand-in keeps the setting only. */
	static boolean _useLineStyles = true;
	G2dPanel _plotpanel = new G2dPanel();
	private final G2dTitle _title = new G2dTitle("");

	public G2dDialog(Frame owner, String title, boolean modal)
	{
		super(title);
		setContentPane(_plotpanel);
		setSize(700, 450);
		setLocationRelativeTo(owner);
		JMenu file = new JMenu("File");
		JMenuItem close = new JMenuItem("Close");
		close.addActionListener(e -> dispose());
		file.add(close);
		JMenuBar bar = new JMenuBar();
		bar.add(file);
		setJMenuBar(bar);
	}

	/** A plot of the time series containers in data. */
	public G2dDialog(Frame owner, String title, boolean modal, Vector data)
	{
		this(owner, title, modal);
		Vector curves = new Vector();
		for (Object o : data)
		{
			hec.io.TimeSeriesContainer tsc = (hec.io.TimeSeriesContainer) o;
			double[] x = new double[tsc.numberValues];
			for (int i = 0; i < x.length; i++)
				x[i] = tsc.times[i];
			curves.add(new G2dObject(tsc.fullName, x, java.util.Arrays.copyOf(tsc.values, x.length), true));
		}
		_plotpanel.buildComponents(curves, null);
	}

	public static void setUseLineStyles(boolean useLineStyles)
	{
		_useLineStyles = useLineStyles;
	}

	public G2dPanel getPlotpanel()
	{
		return _plotpanel;
	}

	public Viewport getViewport(int index)
	{
		return (Viewport) _plotpanel._viewports.get(index);
	}

	public Vector getViewports()
	{
		return _plotpanel._viewports;
	}

	/** The plot dialogs now showing. */
	public static java.util.Vector getVisibleDialogs()
	{
		java.util.Vector v = new java.util.Vector();
		for (java.awt.Window w : java.awt.Window.getWindows())
		{
			if (w instanceof G2dDialog && w.isShowing())
			{
				v.add(w);
			}
		}
		return v;
	}

	/** @return the curve of the data object of that name, or null */
	public G2dLine getCurve(String name)
	{
		for (Viewport viewport : getPlotpanel().getViewports())
		{
			for (G2dGlyph glyph : viewport.getGlyphVector())
			{
				if (glyph.getG2dObject()._name.equals(name)) return (G2dLine) glyph;
			}
		}
		return null;
	}

	public LegendPanel getLegend()
	{
		return _plotpanel._legend;
	}

	/** The title is not shown by this stand-in. */
	public boolean isPlotTitleVisible()
	{
		return false;
	}

	public G2dTitle getPlotTitle()
	{
		return _title;
	}
}
