// Stand-in for the outside class hec.gfx2d.AbstractPlotDefaults: the members the project calls.
package hec.gfx2d;

public class AbstractPlotDefaults implements hec.gfx2d.PlotDefaults
{
	public static java.util.Map PROGRAM_DEFAULTS = new java.util.HashMap();
	public java.util.Map m_plotDefaultsTable;
	public java.util.Map getDefaultsTable()
	{
		return m_plotDefaultsTable;
	}
	public void loadDefaults(java.io.BufferedReader a0, java.lang.Class a1)
	{
	}
}
