// Stand-in for the outside class hec.gfx2d.PlotDefaultsManager: the members the project calls.
package hec.gfx2d;

public class PlotDefaultsManager
{
	public static hec.gfx2d.PlotDefaults getDefaults()
	{
		return null;
	}
	public static java.lang.String getFileName(java.lang.Class a0)
	{
		return null;
	}
	public static void setDefaults(hec.client.HecPlotDefaults a0)
	{
	}
	public static void setDefaults(hec.gfx2d.PlotDefaults a0)
	{
	}
}
