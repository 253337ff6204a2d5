// Stand-in for the outside interface hec.gfx2d.PlotDefaults: the plot component defaults in use (the client's HecPlotDefaults implements it).
package hec.gfx2d;

public interface PlotDefaults
{
	java.util.Map getDefaultsTable();

	boolean loadPlotComponentDefaults(java.lang.Class plotCompClass);
}
