// Stand-in for the outside plotting library's plot panel (hec.gfx2d.G2dPanel): a column of viewports.
package hec.gfx2d;

import java.awt.GridLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

public class G2dPanel extends JPanel
{
	Vector _viewports = new Vector();
	/** The legend's settings: the viewports draw the curves' names. */
	LegendPanel _legend = new LegendPanel();
	private final G2dPanelProp _properties = new G2dPanelProp();

	public G2dPanel()
	{
		super(new GridLayout(0, 1));
	}

	/**
	 * Puts all data objects into one viewport; line properties go to the objects by order, and an
	 * object without one gets the default style.
	 */
	public void buildComponents(Vector dataObjects, List lineProperties)
	{
		Viewport viewport = new Viewport();
		for (int i = 0; i < dataObjects.size(); i++)
		{
			G2dLineProperties props = lineProperties != null && i < lineProperties.size()
				? (G2dLineProperties) lineProperties.get(i) : new G2dLineProperties();
			viewport.addCurve((G2dObject) dataObjects.get(i), props);
			_legend.addItem((G2dObject) dataObjects.get(i));
		}
		_viewports.add(viewport);
		_properties.plotPropVector.add(new G2dPlotProp());
		add(viewport);
		revalidate();
	}

	public G2dPanelProp getProperties()
	{
		return _properties;
	}

	public Viewport[] getViewports()
	{
		return (Viewport[]) _viewports.toArray(new Viewport[0]);
	}

	public int getHorizontalViewportSpacing()
	{
		return 5;
	}
}
