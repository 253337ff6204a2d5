// Stand-in for the outside class hec.gfx2d.G2dAxisPropertiesPanel: a plot's axis tab (empty here).
package hec.gfx2d;

public class G2dAxisPropertiesPanel extends rma.swing.DefaultJPanel
{
	public G2dAxisPropertiesPanel()
	{
		setName("Axis");
	}
}
