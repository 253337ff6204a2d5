// Stand-in for the outside class hec.map.MapCanvas: the members the project calls.
package hec.map;

public class MapCanvas extends javax.swing.JPanel
{
	public hec.map.MapMouseAdapter getMapMouseAdapter()
	{
		return null;
	}
	public void setDrawGrids(boolean a0)
	{
	}
}
