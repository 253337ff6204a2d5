// Stand-in for the outside class hec.gfx2d.G2dScalePropertiesPanel: a plot's scale tab (empty here).
package hec.gfx2d;

public class G2dScalePropertiesPanel extends rma.swing.DefaultJPanel
{
	public G2dScalePropertiesPanel()
	{
		setName("Scale");
	}
}
