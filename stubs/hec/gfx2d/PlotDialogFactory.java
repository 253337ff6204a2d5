// Stand-in for the outside class hec.gfx2d.PlotDialogFactory: the members the project calls.
package hec.gfx2d;

public class PlotDialogFactory
{
	public static void registerPlotDialogCreator(hec.client.HecPlotDialogCreator a0)
	{
	}
}
