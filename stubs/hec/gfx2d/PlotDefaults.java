// Stand-in for the outside class hec.gfx2d.PlotDefaults: the members the project calls.
package hec.gfx2d;

public interface PlotDefaults
{
	default java.util.Map getDefaultsTable()
	{
		return null;
	}
	default boolean loadPlotComponentDefaults(java.lang.Class a0)
	{
		return false;
	}
}
