// Stand-in for the outside plotting library's plot-window factory (hec.gfx2d.PlotDialogFactory).
package hec.gfx2d;

import java.util.Vector;

/** Hands out the registered plot-window maker; without one, a maker of plain G2dDialogs. */
public class PlotDialogFactory
{
	private static PlotDialogCreator _creator;

	public static void registerPlotDialogCreator(PlotDialogCreator creator)
	{
		_creator = creator;
	}

	public static PlotDialogCreator getPlotDialogCreator()
	{
		if (_creator != null) return _creator;
		return (parent, title, modal, dataObjects) -> {
			G2dDialog dialog = new G2dDialog(parent, title, modal);
			dialog.getPlotpanel().buildComponents(dataObjects != null ? dataObjects : new Vector());
			return dialog;
		};
	}
}
