// Stand-in for the outside class hec.gfx2d.PlotDefaultsManager: the members the project calls.
package hec.gfx2d;

public class PlotDefaultsManager
{
	private static PlotDefaults _defaults;

	public static hec.gfx2d.PlotDefaults getDefaults()
	{
		return _defaults;
	}
	/** The defaults file of a plot component class: its simple name with ".defaults". */
	public static java.lang.String getFileName(java.lang.Class a0)
	{
		return a0 == null ? null : a0.getSimpleName() + ".defaults";
	}
	public static void setDefaults(hec.client.HecPlotDefaults a0)
	{
		_defaults = a0;
	}
	public static void setDefaults(hec.gfx2d.PlotDefaults a0)
	{
		_defaults = a0;
	}
}
