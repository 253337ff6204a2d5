// Stand-in for the outside class hec.gfx2d.PlotDefaultsManager: keeps the plot defaults in use.
package hec.gfx2d;

public class PlotDefaultsManager
{
	private static hec.gfx2d.PlotDefaults _defaults;

	public static hec.gfx2d.PlotDefaults getDefaults()
	{
		return _defaults;
	}
	public static java.lang.String getFileName(java.lang.Class a0)
	{
		return null;
	}
	public static void setDefaults(hec.client.HecPlotDefaults defaults)
	{
		_defaults = defaults;
	}
	public static void setDefaults(hec.gfx2d.PlotDefaults defaults)
	{
		_defaults = defaults;
	}
}
