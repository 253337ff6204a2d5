// Stand-in for the outside plotting library's plot window (hec.gfx2d.G2dDialog): shows the curves it is given.
package hec.gfx2d;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JDialog;

public class G2dDialog extends JDialog
{
	/** Whether curves get dashed styles of their own; this stand-in keeps the setting only. */
	static boolean _useLineStyles = true;
	G2dPanel _plotpanel = new G2dPanel();

	public G2dDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		setContentPane(_plotpanel);
		setSize(700, 450);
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
}
