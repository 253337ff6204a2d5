// Stand-in for the outside class hec.map.JLayerSelector: the members the project calls.
package hec.map;

public class JLayerSelector extends javax.swing.JFrame implements rma.lang.Modifiable
{
	public hec.map.JLayerSelectorTreePanel _layersPanel;
	public java.lang.Object _onTop;
	public JLayerSelector(javax.swing.JFrame a0, boolean a1, hec.map.MapPanel a2)
	{
	}
	public JLayerSelector()
	{
	}
	public java.lang.Object cancel()
	{
		return null;
	}
	public void closeChildDialogs()
	{
	}
	public boolean isModified()
	{
		return false;
	}
	public void modeChanged()
	{
	}
	public boolean ok()
	{
		return false;
	}
	public void setLocation(java.lang.String a0)
	{
	}
	public void setMapPanel(hec.map.MapPanel a0)
	{
	}
	public void setSize(java.lang.String a0)
	{
	}
	public void setSystemClosable(boolean a0)
	{
	}
	public void updateTitle()
	{
	}
}
