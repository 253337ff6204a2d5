// Stand-in for the outside plotting library's plot panel (hec.gfx2d.G2dPanel): a column of viewports.
package hec.gfx2d;

import java.awt.GridLayout;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

public class G2dPanel extends JPanel
{
	Vector _viewports = new Vector();
	/** The legend's settings: the viewports draw the curves' names. */
	LegendPanel _legend = new LegendPanel();
	private G2dPanelProp _properties = new G2dPanelProp();

	public G2dPanel()
	{
		super(new GridLayout(0, 1));
	}

	public void buildComponents(Vector dataObjects)
	{
		buildComponents(dataObjects, null);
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

	private static PopupPlotCreator _popupPlotCreator;

	/** The data objects of all viewports. */
	public List getPlotObjects()
	{
		List objects = new java.util.ArrayList();
		for (Object v : _viewports)
		{
			objects.addAll(((Viewport) v)._curves);
		}
		return objects;
	}



	/** Takes the settings; their curve styles go to the curves in order. */
	public void resetProperties(G2dPanelProp properties)
	{
		_properties = properties;
		Iterator<G2dLineProperties> styles = properties.curveProperties.iterator();
		for (Object v : _viewports)
		{
			for (int i = 0; i < ((Viewport) v)._props.size() && styles.hasNext(); i++)
			{
				((Viewport) v)._props.get(i).set(styles.next());
			}
		}
		repaint();
	}

	/** Tool bar settings of a full plot: none beyond the defaults here. */
	public static java.util.Properties createDefaultToolbarProperties()
	{
		return new java.util.Properties();
	}

	public String getTitle()
	{
		return getName();
	}

	/** The program's maker of the plot that a thumbnail plot pops up. */
	public static void registerPopupPlotCreator(PopupPlotCreator creator)
	{
		_popupPlotCreator = creator;
	}

	/** The settings, with the current styles of the curves. */
	public G2dPanelProp getProperties()
	{
		_properties.curveProperties = new Vector<>();
		for (Object v : _viewports)
		{
			for (G2dLineProperties p : ((Viewport) v)._props)
			{
				_properties.curveProperties.add((G2dLineProperties) p.clone());
			}
		}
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
