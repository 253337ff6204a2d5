// Stand-in for the outside class hec.gfx2d.PlotDefaultsManager: keeps the plot defaults in use and names their files.
package hec.gfx2d;

public class PlotDefaultsManager
{
	private static PlotDefaults _defaults;

	public static hec.gfx2d.PlotDefaults getDefaults()
	{
		return _defaults;
	}
	/** The defaults file of a plot component class: its simple name with ".defaults". */
	public static java.lang.String getFileName(java.lang.Class plotCompClass)
	{
		return plotCompClass == null ? null : plotCompClass.getSimpleName() + ".defaults";
	}
	public static void setDefaults(hec.gfx2d.PlotDefaults defaults)
	{
		_defaults = defaults;
	}
}
