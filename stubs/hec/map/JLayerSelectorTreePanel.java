// Stand-in for the outside class hec.map.JLayerSelectorTreePanel: the members the project calls.
package hec.map;

public class JLayerSelectorTreePanel extends javax.swing.JPanel
{
	public hec.appInterface.FileOpener _fileOpener;
	public rma.swing.event.ReflectMultiListener _listener;
	public hec.map.MapPanel _mapPanel;
	public java.awt.Window _parentForDialogs;
	public javax.swing.JButton buttonAdd;
	public javax.swing.JButton buttonImportImage;
	public javax.swing.JTree layersTree;
	public javax.swing.JMenu mapsMenu;
	public JLayerSelectorTreePanel(javax.swing.JFrame a0, rma.lang.Modifiable a1, java.awt.Window a2, boolean a3, hec.map.MapPanel a4)
	{
		_parentForDialogs = a2;
		_mapPanel = a4;
	}
	protected void buildControls(boolean a0, boolean a1)
	{
	}
	protected void buildMenus(boolean a0, boolean a1)
	{
	}
	protected void closeChildDialogs()
	{
	}
	public void closing()
	{
	}
	public boolean isOnTop()
	{
		return false;
	}
	public void lock()
	{
	}
	public void pathSelected(java.lang.Object a0)
	{
	}
	public void unlock()
	{
	}
}
