// Stand-in for the outside class hec.map.MapPanel: the members the project calls.
package hec.map;

public class MapPanel extends javax.swing.JPanel
{
	public void addMaps(java.util.List a0)
	{
	}
	public hec.map.MapGlyph findGlyphOfClass(java.lang.String a0)
	{
		return null;
	}
	public hec.map.WorldRect getCurrentExtents()
	{
		return null;
	}
	public void paintMap()
	{
	}
	public void printStatus(java.lang.String a0)
	{
	}
	public void removeAllMaps()
	{
	}
	public void resetManagerMaps(java.util.Vector a0)
	{
	}
	public java.lang.Object resetManagerOrder(java.util.List a0)
	{
		return null;
	}
	public hec.map.MapScale scale()
	{
		return null;
	}
	public void setMapTools(java.lang.Object a0)
	{
	}
	public void setPaintEnabled(boolean a0)
	{
	}
	public void setUserInterface(hec.client.HecClientFrame a0)
	{
	}
	public void showAll()
	{
	}
	public void updateExtents()
	{
	}
	public hec.map.MapCanvas viewport()
	{
		return null;
	}
	public void waitforPaintComplete()
	{
	}
}
