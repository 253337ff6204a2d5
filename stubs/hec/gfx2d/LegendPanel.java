// Stand-in for the outside plotting library's legend (hec.gfx2d.LegendPanel): the curves' names under the plot.
package hec.gfx2d;

import java.awt.FlowLayout;

import javax.swing.JPanel;

public class LegendPanel extends JPanel
{
	private final LegendPanelProp _properties = new LegendPanelProp();
	private final G2dLabel _title = new G2dLabel(""), _left = new G2dLabel(""), _right = new G2dLabel("");

	LegendPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT));
	}

	/** Shows an item for the curve. */
	void addItem(G2dObject curve)
	{
		_properties.legendItemPropVec.add(new G2dLabelDrawProp());
		add(new G2dLabel(curve._name));
		revalidate();
	}

	public LegendPanelProp getProperties()
	{
		return _properties;
	}

	public G2dLabel getTitleLabel()
	{
		return _title;
	}

	public G2dLabel getLeftLabel()
	{
		return _left;
	}

	public G2dLabel getRightLabel()
	{
		return _right;
	}
}
