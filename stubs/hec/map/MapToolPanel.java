// Stand-in for the outside class hec.map.MapToolPanel: the members the project calls.
package hec.map;

public class MapToolPanel extends javax.swing.JPanel
{
	public MapToolPanel(hec.map.MapPanel a0)
	{
	}
	public MapToolPanel()
	{
	}
	public void addToolButton(javax.swing.JToggleButton a0, hec.map.ButtonGifStrings a1)
	{
	}
	public void forceSelectButton(int a0)
	{
	}
	public void forceSelectButton(java.lang.Object a0)
	{
	}
	public java.lang.Object getSelectedButton()
	{
		return null;
	}
}
